package jp.co.belvinor.comm;

/**
 * Plain settings holder; fields are public and unchecked, and retryCount defaults to 10.
 */
public final class ConnectionSettings{
	public long timeoutMillis;
	public String host = "";
	public String name = "";
	public String tag = "";
	public int retryCount = 10;
	public int flag = 0;
	public int mode = 0;
	public char separator = '\0';
	public int sequence = 0;
	public int offset = 0;
	
	public ConnectionSettings(String host){
		this.host = host;
	}
}

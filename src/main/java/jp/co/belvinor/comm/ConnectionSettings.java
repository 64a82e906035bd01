package jp.co.belvinor.comm;

/**
 * One device address as a device table parses it; fields are public and unchecked, and radix
 * defaults to 10.
 */
public final class ConnectionSettings{
	public long number;
	public String device = "";
	public String name = "";
	public String numberText = "";
	public int radix = 10;
	public int width = 0;
	public int mode = 0;
	public char extension = '\0';
	public int directMemory = 0;
	public int access = 0;
	
	public ConnectionSettings(String device){
		this.device = device;
	}
}

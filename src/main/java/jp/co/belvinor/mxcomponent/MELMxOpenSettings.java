package jp.co.belvinor.mxcomponent;

/**
 * ライブラリが内部で使用する各種設定を保持するクラス
 */
public class MELMxOpenSettings{
	/* 接続ユニットタイプ */
	/**
	 * ネットワークユニットを表す定数
	 */
	public static final int UNIT_RETHER		= 0x1002;

	/**
	 * ネットワークユニットを表す定数
	 */
	public static final int UNIT_FETHER		= 0x2001;

	/**
	 * Qシリーズ Ethernetユニットを表す定数
	 */
	public static final int UNIT_QNETHER	= 0x002C;

	/**
	 * Lシリーズ Ethernetユニットを表す定数
	 */
	public static final int UNIT_LNETHER	= 0x0052;

	/**
	 * RJ71EN71 を表す定数
	 */
	public static final int UNIT_RJ71EN71	= 0x1001;

	/**
	 * QJ71E71 を表す定数
	 */
	public static final int UNIT_QJ71E71	= 0x001A;

	/**
	 * LJ71E71 を表す定数
	 */
	public static final int UNIT_LJ71E71	= 0x005C;

	/**
	 * QCCPU(Ethernet)を表す定数
	 */
	public static final int UNIT_QCCPUETHER 	= 0x0800;

	/**
	 * RCCPU(Ethernet)を表す定数
	 */
	public static final int UNIT_RCCPUETHER 	= 0x0820;

	/* CPUタイプ */

	/**
	 * R04CPU を表す定数
	 */
	public static final int CPU_R04CPU		= 0x1001;

	/**
	 * R08CPU を表す定数
	 */
	public static final int CPU_R08CPU		= 0x1002;

	/**
	 * R16CPU を表す定数
	 */
	public static final int CPU_R16CPU		= 0x1003;

	/**
	 * R32CPU を表す定数
	 */
	public static final int CPU_R32CPU		= 0x1004;

	/**
	 * R120CPU を表す定数
	 */
	public static final int CPU_R120CPU		= 0x1005;

	/**
	 * R04ENCPU を表す定数
	 */
	public static final int CPU_R04ENCPU	= 0x1008;

	/**
	 * R08ENCPU を表す定数
	 */
	public static final int CPU_R08ENCPU	= 0x1009;

	/**
	 * R16ENCPU を表す定数
	 */
	public static final int CPU_R16ENCPU	= 0x100A;

	/**
	 * R32ENCPU を表す定数
	 */
	public static final int CPU_R32ENCPU	= 0x100B;

	/**
	 * R120ENCPU を表す定数
	 */
	public static final int CPU_R120ENCPU	= 0x100C;

	/**
	 * R16MTCPU を表す定数
	 */
	public static final int CPU_R16MTCPU	= 0x1011;

	/**
	 * R32MTCPU を表す定数
	 */
	public static final int CPU_R32MTCPU	= 0x1012;

	/**
	 * R12CCPU-V を表す定数
	 */
	public static final int CPU_R12CCPU_V 	= 0x1021;

	/**
	 * FX5U CPUモジュール を表す定数
	 */
	public static final int CPU_FX5UCPU 	= 0x0210;

	/**
	 * FX5UC CPUモジュール を表す定数
	 */
	public static final int CPU_FX5UCCPU 	= 0x0210;

	/**
	 * Q00JCPU を表す定数
	 */
	public static final int CPU_Q00JCPU 	= 0x0030;
	/**
	 * Q00UJCPU を表す定数
	 */
	public static final int CPU_Q00UJCPU 	= 0x0080;
	/**
	 * Q00CPU を表す定数
	 */
	public static final int CPU_Q00CPU 		= 0x0031;
	/**
	 * Q00UCPU を表す定数
	 */
	public static final int CPU_Q00UCPU 	= 0x0081;
	/**
	 * Q01CPU を表す定数
	 */
	public static final int CPU_Q01CPU 		= 0x0032;
	/**
	 * Q01UCPU を表す定数
	 */
	public static final int CPU_Q01UCPU 	= 0x0082;
	/**
	 * Q02CPU を表す定数
	 */
	public static final int CPU_Q02CPU 		= 0x0022;
	/**
	 * Q06CPU を表す定数
	 */
	public static final int CPU_Q06CPU 		= 0x0023;
	/**
	 * Q12CPU を表す定数
	 */
	public static final int CPU_Q12CPU 		= 0x0024;
	/**
	 * Q25CPU を表す定数
	 */
	public static final int CPU_Q25CPU 		= 0x0025;
	/**
	 * Q02PHCPU を表す定数
	 */
	public static final int CPU_Q02PHCPU 	= 0x0045;
	/**
	 * Q06PHCPU を表す定数
	 */
	public static final int CPU_Q06PHCPU 	= 0x0046;
	/**
	 * Q12PHCPU を表す定数
	 */
	public static final int CPU_Q12PHCPU 	= 0x0041;
	/**
	 * Q25PHCPU を表す定数
	 */
	public static final int CPU_Q25PHCPU 	= 0x0042;
	/**
	 * Q12PRHCPU を表す定数
	 */
	public static final int CPU_Q12PRHCPU 	= 0x0043;
	/**
	 * Q25PRHCPU を表す定数
	 */
	public static final int CPU_Q25PRHCPU 	= 0x0044;
	/**
	 * Q02UCPU を表す定数
	 */
	public static final int CPU_Q02UCPU 	= 0x0083;
	/**
	 * Q03UDCPU を表す定数
	 */
	public static final int CPU_Q03UDCPU 	= 0x0070;
	/**
	 * Q04UDHCPU を表す定数
	 */
	public static final int CPU_Q04UDHCPU 	= 0x0071;
	/**
	 * Q06UDHCPU を表す定数
	 */
	public static final int CPU_Q06UDHCPU 	= 0x0072;
	/**
	 * Q10UDHCPU を表す定数
	 */
	public static final int CPU_Q10UDHCPU 	= 0x0075;
	/**
	 * Q13UDHCPU を表す定数
	 */
	public static final int CPU_Q13UDHCPU 	= 0x0073;
	/**
	 * Q20UDHCPU を表す定数
	 */
	public static final int CPU_Q20UDHCPU 	= 0x0076;
	/**
	 * Q26UDHCPU を表す定数
	 */
	public static final int CPU_Q26UDHCPU 	= 0x0074;
	/**
	 * Q03UDECPU を表す定数
	 */
	public static final int CPU_Q03UDECPU 	= 0x0090;
	/**
	 * Q04UDEHCPU を表す定数
	 */
	public static final int CPU_Q04UDEHCPU 	= 0x0091;
	/**
	 * Q06UDEHCPU を表す定数
	 */
	public static final int CPU_Q06UDEHCPU 	= 0x0092;
	/**
	 * Q10UDEHCPU を表す定数
	 */
	public static final int CPU_Q10UDEHCPU 	= 0x0095;
	/**
	 * Q13UDEHCPU を表す定数
	 */
	public static final int CPU_Q13UDEHCPU 	= 0x0093;
	/**
	 * Q20UDEHCPU を表す定数
	 */
	public static final int CPU_Q20UDEHCPU 	= 0x0096;
	/**
	 * Q26UDEHCPU を表す定数
	 */
	public static final int CPU_Q26UDEHCPU 	= 0x0094;
	/**
	 * Q50UDEHCPU を表す定数
	 */
	public static final int CPU_Q50UDEHCPU 	= 0x0098;
	/**
	 * Q100UDEHCPU を表す定数
	 */
	public static final int CPU_Q100UDEHCPU = 0x009a;
	/**
	 * Q03UDVCPU を表す定数
	 */
	public static final int CPU_Q03UDVCPU 	= 0x00D1;
	/**
	 * Q04UDVCPU を表す定数
	 */
	public static final int CPU_Q04UDVCPU 	= 0x00D2;
	/**
	 * Q06UDVCPU を表す定数
	 */
	public static final int CPU_Q06UDVCPU 	= 0x00D3;
	/**
	 * Q13UDVCPU を表す定数
	 */
	public static final int CPU_Q13UDVCPU 	= 0x00D4;
	/**
	 * Q26UDVCPU を表す定数
	 */
	public static final int CPU_Q26UDVCPU 	= 0x00D5;
	/**
	 * Q04UDPVCPU を表す定数
	 */
	public static final int CPU_Q04UDPVCPU 	= 0x0047;
	/**
	 * Q06UDPVCPU を表す定数
	 */
	public static final int CPU_Q06UDPVCPU	= 0x0048;
	/**
	 * Q13UDPVCPU を表す定数
	 */
	public static final int CPU_Q13UDPVCPU 	= 0x0049;
	/**
	 * Q26UDPVCPU を表す定数
	 */
	public static final int CPU_Q26UDPVCPU 	= 0x004A;
	/**
	 * Q12DC_V を表す定数
	 */
	public static final int CPU_Q12DC_V 	= 0x0058;
	/**
	 * Q24DHC_V を表す定数
 	 */
	public static final int CPU_Q24DHC_V 	= 0x0059;
	/**
	 * Q24DHC_LS を表す定数
	 */
	public static final int CPU_Q24DHC_LS= 	0x005B;
	/**
	 * Q172DCPU を表す定数
	 */
	public static final int CPU_Q172DCPU 	= 0x0625;
	/**
	 * Q173DCPU を表す定数
	 */
	public static final int CPU_Q173DCPU 	= 0x0626;
	/**
	 * Q172DSCPU を表す定数
	 */
	public static final int CPU_Q172DSCPU 	= 0x0627;
	/**
	 * Q173DSCPU を表す定数
	 */
	public static final int CPU_Q173DSCPU 	= 0x0628;
	/**
	 * L02SCPU を表す定数
	 */
	public static final int CPU_L02SCPU 	= 0x00a3;
	/**
	 * L02CPU を表す定数
	 */
	public static final int CPU_L02CPU 		= 0x00a1;
	/**
	 * L06CPU を表す定数
	 */
	public static final int CPU_L06CPU 		= 0x00a5;
	/**
	 * L26CPU を表す定数
	 */
	public static final int CPU_L26CPU 		= 0x00a4;
	/**
	 * L26CPU-BT を表す定数
	 */
	public static final int CPU_L26CPUBT 	= 0x00a2;

	/* 接続プロトコルタイプ */
	/**
	 * TCP/IPを表す定数
	 */
	public static final int PROTOCOL_TCPIP		= 5;

	/**
	 * MELSECユニットの種類を格納します
	 * DefaultValue : UNIT_RETHER
	 */
	public Integer unitType 			= UNIT_RETHER;

	/**
	 * MELSECCPUの種類を格納します
	 * DefaultValue : CPU_R04CPU
	 */
	public Integer cpuType 				= CPU_R04CPU;

	/**
	 * MELSECがTCP/IP接続する場合、プロトコルタイプは、PROTOCOL_TCPIPを格納します
	 * DefaultValue : PROTOCOL_TCPIP
	 */
	public Integer protocolType 		= PROTOCOL_TCPIP;

	/**
	 * MELSECユニットに割り当てたIPアドレスをString型で格納します
	 * DefaultValue : "1.1.1.1"
	 */
	public String hostAddress 			= "1.1.1.1";

	/**
	 * MELSECユニットと送受信するポート番号を格納します
	 * DefaultValue : 0
	 */
	public Integer portNumber 			= 0;

	/**
	 * 接続先のポート番号を格納します
	 * DefaultValue : 5002
	 */
	public Integer destinationPortNumber= 5002;

	/**
	 * 送受信のタイムアウト期間を格納します
	 * DefaultValue : 10000
	 */
	public Integer timeOut 				= 10000;

	/**
	 * CPUの監視タイマを格納します
	 * DefaultValue : 40
	 */
	public Integer cpuTimeOut 			= 40;
	
	/**
	 * ユニットのIO番号を格納します
	 * DefaultValue : 0x3ff
	 */
	public Integer ioNumber 			= 0x3ff;


	/**
	 * MELSECユニットの種類を取得します
	 * @return ユニットタイプ
	 */
	public Integer getUnitType(){
		// May return null if the value was set to null, which makes open fail with
		// MEL_MX_EXCEPTION_ERROR when setData unboxes it. Values in 0x1000 to 0x1FFF select the
		// smaller random-write limit, and UNIT_QNETHER, UNIT_LNETHER and UNIT_FETHER select the 3E
		// frame.
		return this.unitType;
	}

	/**
	 * MELSECユニットの種類を設定します
	 * @param unitType ユニットタイプ
	 */
	public void setUnitType(Integer unitType){
		// No range check is made. The value is read only when open is called, so setting it after
		// open has no effect on the current session.
		this.unitType = unitType;
	}

	/**
	 * MELSECCPUの種類を取得します
	 * @return CPUタイプ
	 */
	public Integer getCpuType(){
		// Returned as stored, with no validation against the CPU constants.
		return this.cpuType;
	}

	/**
	 * MELSECCPUの種類を設定します
	 * @param cpuType CPUタイプ
	 */
	public void setCpuType(Integer cpuType){
		// Accepts any value, including null. It is copied into the route only at open time.
		this.cpuType = cpuType;
	}

	/**
	 * プロトコルタイプを取得します
	 * @return プロトコルタイプ
	 */
	public Integer getProtocolType(){
		// Returned as stored. PROTOCOL_TCPIP is the only protocol constant defined here.
		return this.protocolType;
	}

	/**
	 * プロトコルタイプを設定します
	 * @param protocolType プロトコルタイプ
	 */
	public void setProtocolType(Integer protocolType){
		// Any value is accepted and passed through to the connection at open time.
		this.protocolType = protocolType;
	}

	/**
	 * MELSECユニットのホストアドレス(IP)を取得します
	 * @return ホストアドレス
	 */
	public String getHostAddress(){
		return this.hostAddress;
	}

	/**
	 * MELSECユニットのホストアドレス(IP)を設定します
	 * @param hostAddress ホストアドレス
	 */
	public void setHostAddress(String hostAddress){
		// No address format check is made here. Any string, or null, is passed to the connection
		// at open time.
		this.hostAddress = hostAddress;
	}

	/**
	 * MELSECユニットのポート番号を取得します
	 * @return ポート番号
	 */
	public Integer getPortNumber(){
		// The default is 0.
		return this.portNumber;
	}

	/**
	 * MELSECユニットのポート番号を設定します
	 * @param portNumber ポート番号
	 */
	public void setPortNumber(Integer portNumber){
		// No range check is made. It takes effect only at the next open.
		this.portNumber = portNumber;
	}

	/**
	 * 接続先ポート番号を取得します
	 * @return 接続先ポート番号
	 */
	public Integer getDestinationPortNumber(){
		// The default is 5002.
		return this.destinationPortNumber;
	}

	/**
	 * 接続先ポート番号を設定します
	 * @param destinationPortNumber 接続先ポート番号
	 */
	public void setDestinationPortNumber(Integer destinationPortNumber){
		// No range check is made. It takes effect only at the next open.
		this.destinationPortNumber = destinationPortNumber;
	}

	/**
	 * 送受信タイムアウト時間を取得します
	 * @return 送受信タイムアウト時間
	 */
	public Integer getTimeOut(){
		// The default is 10000.
		return this.timeOut;
	}

	/**
	 * 送受信タイムアウト時間を設定します
	 * @param timeOut 送受信タイムアウト時間
	 */
	public void setTimeOut(Integer timeOut){
		// Zero or negative values are not rejected here. It takes effect only at the next open.
		this.timeOut = timeOut;
	}

	/**
	 * 監視タイマ時間を取得します
	 * @return 監視タイマ時間
	 */
	public Integer getCpuTimeOut(){
		// The default is 40.
		return this.cpuTimeOut;
	}

	/**
	 * 監視タイマ時間を設定します
	 * @param timeOut 監視タイマ時間
	 */
	public void setCpuTimeOut(Integer timeOut){
		// Stored without validation. It is read only at open.
		this.cpuTimeOut = timeOut;
	}

	/**
	 * ユニットのIO番号を取得します
	 * @return IO番号
	 */
	public Integer getIoNumber(){
		// The default is 0x3ff.
		return this.ioNumber;
	}

	/**
	 * ユニットのIO番号を設定します
	 * @param ioNumber IO番号
	 */
	public void setIoNumber(Integer ioNumber){
		// Stored without validation. It is copied into the route only at open.
		this.ioNumber = ioNumber;
	}
}

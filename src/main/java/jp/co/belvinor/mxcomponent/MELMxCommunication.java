/*
 * Wraps an SlmpConnection so that callers get an int result code instead of exceptions. open turns
 * MELMxOpenSettings into a Route through setData and keeps it in the route field. A non-null route
 * is the only sign of an open session, and every read, write and close first returns
 * MEL_MX_NOOPEN_ERROR when it is null. Device calls check point counts against fixed limits before
 * delegating, and some of those limits are picked by isRemoteEthernet from the stored unit type.
 * Label calls build one Command per label through createLabelData, check name and data sizes, send
 * it, and copy read items back into the MELMxLabel.
 */
package jp.co.belvinor.mxcomponent;

import java.io.InputStream;
import java.util.ArrayList;

import jp.co.belvinor.comm.Command;
import jp.co.belvinor.comm.Route;
import jp.co.belvinor.comm.SlmpConnection;

/**
 * Each instance owns one SlmpConnection and at most one open Route, and every public operation is
 * synchronized on the instance. open must succeed before any other call. close returns the
 * instance to the closed state, so open can be called again.
 */
public class MELMxCommunication {

	/**
	 * 何もしない。
	 * @param just 使用しない
	 */
	public static void main(String just[]){}

	/**
	 * ログ用タグ
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "MELMxCommunication";

	/**
	 * SLMPパケット種別
	 */
	private static final int PACKET_BINALY_SLMP3E = 4;
	/**
	 * The chosen value is stored in Route.packetType by setData and selects the 3E or 4E frame.
	 */
	private static final int PACKET_BINALY_SLMP4E = 5;


	/**
	 * 通信処理を行うSlmpConnectionクラス
	 */
	private SlmpConnection connection;

	/**
	 * open時の接続設定 (open していない場合は null)
	 */
	private Route route;

	/**
	 * ブロック単位のデバイス点数の最大値
	 */
	private static final int MEL_MX_DEVICEBLOCK_POINT_MAX = 960;

	/**
	 * ランダムリードのデバイス点数の最大値 (ユニットタイプ 0x1000～0x1FFF)
	 */
	private static final int MEL_MX_READDEVICERANDOM_R_POINT_MAX = 96;

	/**
	 * ランダムリードのデバイス点数の最大値 (上記以外)
	 */
	private static final int MEL_MX_READDEVICERANDOM_POINT_MAX = 96;

	/**
	 * ランダムライトのデバイス点数の最大値 (ユニットタイプ 0x1000～0x1FFF)
	 */
	private static final int MEL_MX_WRITEDEVICERANDOM_R_POINT_MAX = 68;

	/**
	 * ランダムライトのデバイス点数の最大値 (上記以外)
	 */
	private static final int MEL_MX_WRITEDEVICERANDOM_POINT_MAX = 80;

	/**
	 * MELSEC配列型ラベルリードのデータサイズの最大値
	 */
	private static final int MEL_MX_READARRAYLABEL_DATA_SIZE_MAX = 1914;

	/**
	 * MELSEC配列型ラベルリードの配列ラベル名の最大値
	 */
	private static final int MEL_MX_READARRAYLABEL_NAME_LENGTH_MAX = 1906;

	/**
	 * MELSEC配列型ラベルライトの配列ラベル名と書き込みデータの最大値
	 */
	private static final int MEL_MX_WRITEARRAYLABEL_NAME_LENGTH_AND_DATA_SIZE_MAX = 1906;

	/**
	 * MELSEC一括ラベルリードの配列ラベル名の最大値
	 */
	private static final int MEL_MX_READRANDOMLABEL_NAME_LENGTH_MAX = 1910;

	/**
	 * MELSEC一括ラベルライトのラベル名とデータサイズの合計の最大値
	 */
	private static final int MEL_MX_WRITERANDOMLABEL_NAME_LENGTH_AND_DATA_SIZE_MAX = 1910;

	/**
	 * MELSEC一括ラベルライトのサイズチェック時に加えるオフセット
	 */
	private static final int MEL_MX_WRITERANDOMLABEL_CHECKOFFSET = 2;

	/**
	 * MELSECライブラリの現在のバージョン
	 */
	private static final int MEL_MX_CURRENT_VERSION = 1;

	/**
	 * バージョン1を表す定数
	 */
	private static final int MEL_MX_VERSION_1 = MEL_MX_CURRENT_VERSION;

	/**
	 * Constructor.
	 * @throws OutOfMemoryError On failure of the memory allocation.
	 */
	public MELMxCommunication(){
		// route starts as null, so a new instance is closed until open succeeds.
		try{
			this.connection = new SlmpConnection();
			this.route = null;
		}
		catch(Exception e){
			// Any exception type raised while building the connection is reported as
			// OutOfMemoryError, not only allocation failures.
			throw new java.lang.OutOfMemoryError();
		}
	}

	/**
	 * 接続を開始する。ライセンスファイルが見つからない場合、または既にopen済みの場合はエラーコードを返す。
	 * @param other 接続に使用する各種設定を格納したMELMxOpenSettingsオブジェクト
	 * @param pktanapath 接続処理にそのまま渡す文字列
	 * @return open成功なら0、他はエラーコード
	 */
	public synchronized int open(MELMxOpenSettings other, String pktanapath){
		int ret;

		if(other==null){
			// 引数が null の場合
			return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
		}

		// Only the presence of the resource on the class loader path is checked; its contents are
		// not read.
		boolean isOk = false;
		// ライセンスファイルの存在を確認する
		InputStream istream
			= getClass().getClassLoader().getResourceAsStream("res/raw/ethernetrouting.mel");


		if(istream != null){
			isOk = true;
		}

		// The licence check runs before the already-open check, so a missing resource reports
		// MEL_MX_NO_LICENCE_ERROR even on an instance that is already open.
		if(isOk==false){
			return MELMxErrDefine.MEL_MX_NO_LICENCE_ERROR;
		}

		// 既にopen済みの場合
		if(this.route!=null){
			return MELMxErrDefine.MEL_MX_ALREADY_OPEN_ERROR;
		}

		// MELMxOpenSettings → Route変換処理
		try{
			// route is assigned before connecting, and every failure path below resets it to null,
			// so a failed open leaves the instance closed and ready for another attempt.
			this.route = (other==null)? null :	setData(other);

			if(this.route==null){
				return MELMxErrDefine.MEL_MX_EXCEPTION_ERROR;
			}

			/**
			 * open処理
			 */
			this.connection = new SlmpConnection();
			// The connection is rebuilt just above on each open instead of reusing the earlier
			// object. A nonzero result from its open is returned to the caller unchanged as the
			// error code.
			ret = this.connection.open(this.route, pktanapath);
			if(ret!=0){
				this.route = null;
			}
		}
		catch(Exception e){
			// Any exception from the conversion or the connect is folded into
			// MEL_MX_EXCEPTION_ERROR, and the instance is left closed.
			this.route = null;
			ret = MELMxErrDefine.MEL_MX_EXCEPTION_ERROR;
		}

		return ret;
	}

	/**
	 * Marks the instance closed before asking the connection to close. The instance therefore
	 * counts as closed and may be opened again even when connection.close reports an error, and
	 * that code is returned as is.
	 */
	public synchronized int close(){
		int ret;


		if(this.route==null){
			return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
		}
		else{
			this.route = null;
			ret = this.connection.close();
		}
		return ret;
	}

	/**
	 * Checks run in this order: open state, then nulls, then count. For example, 0 points on a
	 * closed instance reports MEL_MX_NOOPEN_ERROR, not a size error. points must be from 1 to 960
	 * inclusive: 960 passes, while 0 or 961 returns MEL_MX_FUNCTION_REQUEST_SIZE_ERROR. If all
	 * checks pass, device, points and data go unchanged to connection.read.
	 */
	public synchronized int readDeviceBlock(String device, int points, int[] data){
		int ret;


		if(this.route==null){
			return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
		}
		else if(device==null || data==null){
			return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
		}
		else if((points<=0) || (MEL_MX_DEVICEBLOCK_POINT_MAX<points)){
			return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else{
			ret = this.connection.read(device, points, data);
		}
		return ret;
	}

	/**
	 * Uses the same check order and the same 1 to 960 point range as readDeviceBlock, then passes
	 * the values in data to connection.write.
	 */
	public synchronized int writeDeviceBlock(String device, int points, int[] data){
		int ret;


		if(this.route==null){
			return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
		}
		else if(device==null || data==null){
			return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
		}
		else if((points<=0) || (MEL_MX_DEVICEBLOCK_POINT_MAX<points)){
			return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else{
			ret = this.connection.write(device, points, data);
		}
		return ret;
	}

	/**
	 * The count that is checked is device.length. An empty array returns
	 * MEL_MX_FUNCTION_REQUEST_SIZE_ERROR. The limit is 96 for unit types 0x1000 to 0x1FFF and also
	 * 96 otherwise, so 97 names fail either way.
	 */
	public synchronized int readDeviceRandom(String[] device, int[] data){
		int ret;


		if(this.route==null){
			return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
		}
		else if(device==null || data==null){
			return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
		}
		else if(device.length<=0){
			return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else if(isRemoteEthernet() && (MEL_MX_READDEVICERANDOM_R_POINT_MAX<device.length)){
		    return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else if(!isRemoteEthernet() && (MEL_MX_READDEVICERANDOM_POINT_MAX<device.length)){
		    return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else{
			ret = this.connection.readRandom(device, data);
		}
		return ret;
	}

	/**
	 * Works like readDeviceRandom, but the two limits differ. With unitType 0x1001
	 * (UNIT_RJ71EN71), 68 names is the most allowed. With 0x002C (UNIT_QNETHER), up to 80 pass.
	 */
	public synchronized int writeDeviceRandom(String[] device, int[] data){
		int ret;
		if(this.route==null){
			return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
		}
		else if(device==null || data==null){
			return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
		}
		else if(device.length<=0){
			return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else if(isRemoteEthernet() && (MEL_MX_WRITEDEVICERANDOM_R_POINT_MAX<device.length)){
		    return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else if(!isRemoteEthernet() && (MEL_MX_WRITEDEVICERANDOM_POINT_MAX<device.length)){
		    return MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR;
		}
		else{
			ret = this.connection.writeRandom(device, data);
		}
		return ret;
	}

	/**
	 * 配列型ラベルをリードする。
	 * @param arraylabel 配列ラベルの情報を格納したMELMxLabelオブジェクト。ラベル名、データタイプ、文字列長、要素数を指定する。リード後に取得したデータが値として格納される
	 * @return 成功なら0、失敗ならエラーコード
	 */
	public synchronized int readArrayLabel(MELMxLabel arraylabel){
		int ret;

		// The whole body sits inside a try, so exceptions from createLabelData, the size getters
		// or addValue become MEL_MX_EXCEPTION_ERROR.
		try{
			if(this.route==null){
				return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
			}
			else if(arraylabel==null || arraylabel.getName()==null){
				return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
			}

			// ラベル情報に格納された内容から Command を生成する
			Command cmd= createLabelData(arraylabel.getName(), arraylabel.getDataType(), arraylabel.getStringlength(), arraylabel.getDatasize());
			// The name was checked as non-null above, so createLabelData returns null here only
			// for a data type outside the ten MELMxLabel type constants.
			if(cmd==null){
				return MELMxErrDefine.MEL_MX_LABEL_DATATYPE_ERROR;
			}

			// The name size must be 1 to 1906 and the data size 1 to 1914, both as computed by
			// Command. The name is checked first, so a label that fails both reports the name
			// error.
			if((MEL_MX_READARRAYLABEL_NAME_LENGTH_MAX<cmd.getNameSize()) || (cmd.getNameSize()<=0)){
				return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR;
			}
			else if((MEL_MX_READARRAYLABEL_DATA_SIZE_MAX<cmd.getDataSize()) || (cmd.getDataSize()<=0)){
				return MELMxErrDefine.MEL_MX_LABEL_DATA_SIZE_ERROR;
			}

			// 配列型ラベルリード要求
			ret = this.connection.readItem(cmd);
			// On a failed read the label keeps its previous values, because clearing happens only
			// after success.
			if(ret!=0){
				return ret;
			}
			// 取得したデータを MELMxLabel の値にセット
			arraylabel.clearValue();
			// Values are replaced completely. clearValue empties the list, then each item the
			// connection placed in cmd is appended in order.
			for(int i=0; i < cmd.getItems().length; i++){
				arraylabel.addValue(cmd.getItems()[i]);
			}
		}
		catch(Exception e){
			ret = MELMxErrDefine.MEL_MX_EXCEPTION_ERROR;
		}
		return ret;
	}


	/**
	 * 配列型ラベルをライトする。
	 * @param arraylabel 配列ラベルの情報を格納したMELMxLabelオブジェクト。ラベル名、データタイプ、文字列長、要素数と、データタイプに対応したライトデータを指定する
	 * @return 成功なら0、失敗ならエラーコード
	 */
	public synchronized int writeArrayLabel(MELMxLabel arraylabel){
		int ret;

		try{
			if(this.route==null){
				return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
			}
			else if(arraylabel==null || arraylabel.getName()==null){
				return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
			}

			// ラベル情報に格納された内容から Command を生成する
			Command cmd = createLabelData(arraylabel.getName(), arraylabel.getDataType(), arraylabel.getStringlength(), arraylabel.getDatasize());
			if(cmd==null){
				return MELMxErrDefine.MEL_MX_LABEL_DATATYPE_ERROR;
			}

			// ライトデータを Command に追加する
			for(int i=0; i < arraylabel.getValues().length; i++){
				// Every value held by the label is copied, not only datasize of them. The count
				// sent therefore depends on what was stored through addValue or a setter.
				cmd.addItem(arraylabel.getValues()[i]);
			}

			// サイズチェック
			if(cmd.getNameSize()<=0){
				// Unlike the read path, there is no separate upper limit on the name. The 1906
				// limit applies to name and data together, through getTotalSize, after the values
				// are added.
				return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR;
			}
			else if((MEL_MX_WRITEARRAYLABEL_NAME_LENGTH_AND_DATA_SIZE_MAX<cmd.getTotalSize()) || (cmd.getTotalSize()<=0)){
				return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_AND_DATA_SIZE_ERROR;
			}

			// 配列型ラベルライト要求
			ret = this.connection.writeItem(cmd);
		}
		catch(Exception e){
			ret = MELMxErrDefine.MEL_MX_EXCEPTION_ERROR;
		}
		return ret;
	}


	/**
	 * 複数のラベルを一括リードする。各ラベルの先頭要素のみを取得する。
	 * @param arraylabels ラベルの情報を格納したMELMxLabelオブジェクトの配列。各要素にラベル名、データタイプ、文字列長、要素数を指定する。リード後に取得したデータが値として格納される
	 * @return 成功なら0、失敗ならエラーコード
	 */
	public synchronized int readLabelRandom(MELMxLabel[] arraylabels){
		int ret;
		// Accumulates getNameSize of each label. The total must end up between 1 and 1910.
		int totaldatasize = 0;

		try{
			if(this.route==null){
				return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
			}
			else if(arraylabels==null){
				return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
			}

			// リードするラベルのラベル情報を取得
			ArrayList<Command> readCmds = new ArrayList<Command>();
			// Labels are validated in array order, and the first failure returns at once. readCmds
			// keeps the same order, so index i later maps back to arraylabels[i].
			for(int i=0; i < arraylabels.length; i++){
				if((arraylabels[i]==null) || (arraylabels[i].getName()==null)){
					if( readCmds.size()!=0 ) readCmds.clear();
					return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
				}
				// ラベル情報に格納された内容から Command を生成する
				Command cmd = createLabelData(arraylabels[i].getName(), arraylabels[i].getDataType(), arraylabels[i].getStringlength(), arraylabels[i].getDatasize());
				// 生成できないデータタイプの場合
				if(cmd==null){
					if( readCmds.size()!=0 ) readCmds.clear();
					return MELMxErrDefine.MEL_MX_LABEL_DATATYPE_ERROR;
				}

				// Each label's name size and data size only need to be positive here. The only
				// upper bound is the combined name total checked after the loop.
				if(cmd.getNameSize() <= 0){
					if( readCmds.size()!=0 ) readCmds.clear();
					return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR;
				}


				if(cmd.getDataSize() <=0){
					if( readCmds.size()!=0 ) readCmds.clear();
					return MELMxErrDefine.MEL_MX_LABEL_DATA_SIZE_ERROR;
				}
				readCmds.add(cmd);

				totaldatasize += cmd.getNameSize();
			}


			// Example: three labels with name sizes 600, 700 and 611 total 1911, one over 1910, so
			// the whole batch is rejected before anything is sent. An empty array also ends here,
			// because its total is 0.
			if(((MEL_MX_READRANDOMLABEL_NAME_LENGTH_MAX<totaldatasize) || (totaldatasize<=0))){
				if( readCmds.size()!=0 ) readCmds.clear();
				return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR;
			}

			// ラベル一括リード要求
			ret = this.connection.readItems(readCmds.toArray(new Command[0]));
			if(ret != 0){
				if( readCmds.size()!=0 ) readCmds.clear();
				return ret;
			}
			else{
				// 取得したデータを MELMxLabel の値にセット
				for(int i=0; i < arraylabels.length; i++){
					// Only the first item of each Command is stored, so after success every label
					// holds exactly one value, whatever its datasize.
					arraylabels[i].clearValue();
					arraylabels[i].addValue(readCmds.get(i).getItems()[0]);
				}
				if( readCmds.size()!=0 ) readCmds.clear();
			}
		}
		catch(Exception e){
			ret = MELMxErrDefine.MEL_MX_EXCEPTION_ERROR;
		}
		return ret;
	}

	/**
	 * 複数のラベルを一括ライトする。各ラベルの先頭要素のみを書き込む。
	 * @param arraylabels ラベルの情報を格納したMELMxLabelオブジェクトの配列。各要素にラベル名、データタイプ、文字列長、要素数と、データタイプに対応したライトデータを指定する
	 * @return 成功なら0、失敗ならエラーコード
	 */
	public synchronized int writeLabelRandom(MELMxLabel[] arraylabels){
		int ret;
		// Sums getTotalSize of each Command after its value is added, so both names and data count
		// toward the limit.
		int totaldatasize = 0;

		try{
			if(this.route==null){
				return MELMxErrDefine.MEL_MX_NOOPEN_ERROR;
			}
			else if(arraylabels==null){
				return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
			}

			// ライトするラベルのラベル情報を取得
			ArrayList<Command> writeCmds = new ArrayList<Command>();
			for(int i=0; i < arraylabels.length; i++){
				if((arraylabels[i]==null) || (arraylabels[i].getName()==null)){
					if( writeCmds.size()!=0 ) writeCmds.clear();
					return MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR;
				}
				// ラベル情報に格納された内容から Command を生成する
				Command cmd = createLabelData(arraylabels[i].getName(), arraylabels[i].getDataType(), arraylabels[i].getStringlength(), arraylabels[i].getDatasize());
				// 生成できないデータタイプの場合
				if(cmd==null){
					return MELMxErrDefine.MEL_MX_LABEL_DATATYPE_ERROR;
				}

				if(cmd.getNameSize() <= 0){
					if( writeCmds.size()!=0 ) writeCmds.clear();
					return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR;
				}

				if(cmd.getDataSize() <= 0){
					if( writeCmds.size()!=0 ) writeCmds.clear();
					return MELMxErrDefine.MEL_MX_LABEL_DATA_SIZE_ERROR;
				}

				// Only values[0] is sent for each label. A label with no stored values makes this
				// index throw, and the catch turns that into MEL_MX_EXCEPTION_ERROR.
				cmd.addItem(arraylabels[i].getValues()[0]);
				writeCmds.add(cmd);

				totaldatasize += cmd.getTotalSize();
			}

			// The check adds 2 to the total before comparing it with 1910, so totals up to 1908
			// pass. For example, 1908 + 2 = 1910 is allowed, while 1909 + 2 = 1911 is rejected. An
			// empty array has a total of 0 and is sent as an empty batch.
			if((MEL_MX_WRITERANDOMLABEL_NAME_LENGTH_AND_DATA_SIZE_MAX < (totaldatasize+MEL_MX_WRITERANDOMLABEL_CHECKOFFSET))){
				writeCmds.clear();
				return MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_AND_DATA_SIZE_ERROR;
			}

			// ラベル一括ライト要求
			ret = this.connection.writeItems(writeCmds.toArray(new Command[writeCmds.size()]));
			// 送信後は Command のリストは不要
			writeCmds.clear();
		}
		catch(Exception e){
			ret = MELMxErrDefine.MEL_MX_EXCEPTION_ERROR;
		}
		return ret;
	}

	/**
	 * ラベルリード、ライトの２つで使用する共通の処理をまとめた
	 * @param labelname	ラベル名
	 * @param labeldatatype ラベルデータのタイプ
	 * @param stringlength ラベルデータが文字列の場合の長さ
	 * @param labeldatasize 配列の要素数
	 * @return 成功ならCommandクラスのoutput、失敗ならnull
	 */
	private static Command createLabelData(String labelname, int labeldatatype, long stringlength, int labeldatasize){
		Command output = null;

		if(labelname==null) return output;


		// Each typed setter gets a null value array together with the name and element count. The
		// write paths add values afterward with addItem.
		output = new Command();

		// ラベル情報に格納された内容から Command を生成する
		if (MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT == labeldatatype){
			Boolean[] nullval = null;
			output.setBitArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_WORD == labeldatatype){
			Integer[] nullval = null;
			output.setUnsignedWordArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_DOUBLE_WORD == labeldatatype){
			Long[] nullval = null;
			output.setUnsignedDoubleWordArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_WORD == labeldatatype){
			Integer[] nullval = null;
			output.setWordArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_DOUBLE_WORD == labeldatatype){
			Long[] nullval = null;
			output.setDoubleWordArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_SINGLE == labeldatatype){
			Float[] nullval = null;
			output.setFloatArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_DOUBLE == labeldatatype){
			Double[] nullval = null;
			output.setDoubleArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_TIME == labeldatatype){
			Long[] nullval = null;
			output.setTimeArray(labelname, nullval, labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII == labeldatatype){
			// stringlength reaches only the two string setters; every other type ignores it.
			String[] nullval = null;
			output.setAsciiStringArray(labelname, stringlength, nullval,
					labeldatasize);
		}
		else if (MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_UNICODE == labeldatatype){
			String[] nullval = null;
			output.setUnicodeStringArray(labelname, stringlength, nullval,
					labeldatasize);

		}
		else {
			// Any type code outside 1 to 10 yields null, which callers report as
			// MEL_MX_LABEL_DATATYPE_ERROR.
			return null;
		}
		return output;
	}

	/**
	 * open時に指定したユニットタイプが 0x1000～0x1FFF の範囲か否かを判定し結果を返す
	 * @return 範囲内なら true、範囲外または open していない場合は false
	 */
	private boolean isRemoteEthernet() {
	    if(this.route == null) {
            return false;
        }
		// Both ends of the range are inclusive. unitType is filled from MELMxOpenSettings.unitType
		// in setData.
		if ( ( 0x1000<=this.route.unitType) && (0x1fff>=this.route.unitType) ) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Copies each connection setting from MELMxOpenSettings into a new Route, field by field, and
	 * derives packetType from the unit type. It returns null only for a null argument.
	 */
	private Route setData(MELMxOpenSettings other) {
		final Route output = (other==null)? null : new Route();
		if(output != null) {
			output.unitType = other.unitType;
			output.cpuType = other.cpuType;
			output.protocolType = other.protocolType;
			output.hostAddress = other.hostAddress;
			output.portNumber = other.portNumber;
			output.destinationPortNumber = other.destinationPortNumber;
			output.timeOut = other.timeOut;
			output.cpuTimeOut = other.cpuTimeOut;
			output.ioNumber = other.ioNumber;

			// 一部のEthernetユニットは3E、それ以外は4Eのパケットを使用する
			if(		(MELMxOpenSettings.UNIT_QNETHER == other.getUnitType())
				||	(MELMxOpenSettings.UNIT_LNETHER == other.getUnitType())
				||	(MELMxOpenSettings.UNIT_FETHER == other.getUnitType())
			){
				// Example: UNIT_QNETHER 0x002C, UNIT_LNETHER 0x0052 or UNIT_FETHER 0x2001 select
				// PACKET_BINALY_SLMP3E (4). Every other value, including the default UNIT_RETHER
				// 0x1002, gets PACKET_BINALY_SLMP4E (5). A null unitType makes these comparisons
				// unbox null and throw, and open turns that into MEL_MX_EXCEPTION_ERROR.
				output.packetType = PACKET_BINALY_SLMP3E;
			}
			else{
				output.packetType = PACKET_BINALY_SLMP4E;
			}
		}
		return output;
	}



}

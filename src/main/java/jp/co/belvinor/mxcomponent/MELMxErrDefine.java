/*
 * Holds the int result codes that MELMxCommunication returns. 0 means success, and every error
 * constant has its top bit set, so errors are negative ints. Label errors share the 0xfe003000
 * base and argument errors the 0xfe004000 base, with the low bits numbering each case.
 */
package jp.co.belvinor.mxcomponent;

/**
 * MXライブラリエラーコード
 */
public class MELMxErrDefine {
	
	public static final int MX_SUCCESS								= 0x00000000; // 成功
	public static final int MEL_MX_NO_LICENCE_ERROR					= 0xf0000001; // ライセンス認証エラー
	public static final int MEL_MX_ALREADY_OPEN_ERROR				= 0xf0000003; // openに失敗(既にopen済み)
	public static final int MEL_MX_NOOPEN_ERROR						= 0xf0000004; // 関数実行時にopenしていない
	public static final int MEL_MX_FUNCTION_REQUEST_SIZE_ERROR  	= 0xf1000005; // 関数実行時の引数が不正
	private static final int MEL_MX_TABLT_ERROR						= 0xfe000000; // タブレット特有のエラー		
	private static final int MEL_MX_LABEL_ERROR						= 0xfe003000; // ラベル特有のエラー
	public static final int MEL_MX_LABEL_NAME_LENGTH_ERROR			= 0xfe003001; // ラベル名長さエラー
	public static final int MEL_MX_LABEL_DATA_SIZE_ERROR			= 0xfe003002; // ラベル引数エラー
	public static final int MEL_MX_LABEL_NAME_LENGTH_AND_DATA_SIZE_ERROR    = 0xfe003003; // ラベル名長さ＋ラベル引数エラー
	public static final int MEL_MX_LABEL_DATATYPE_ERROR				= 0xfe003004; // ラベルデータ型エラー
	private static final int MEL_MX_FUNCTION_CALL_ERROR				= 0xfe004000; // 関数呼び出しエラー 
	public static final int MEL_MX_FUNCTION_CALL_NULL_ERROR			= 0xfe004001; // 関数呼び出しエラー nullパラメータあり
	public static final int MEL_MX_EXCEPTION_ERROR					= 0xfe00ffff; // 処理中に発生した例外
	
	/**
	 * The private constructor means the class is used only as a holder of constants.
	 */
	private MELMxErrDefine(){
		
	}
}

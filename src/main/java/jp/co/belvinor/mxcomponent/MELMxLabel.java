/*
 * Holds one label request or result: a name, a data type code from 1 to 10, a string length used
 * only by the two string types, an element count and a list of values. The typed setters all go
 * through setLabelData, which replaces name, count and type, clears the values, then copies
 * datasize entries from the given array. MELMxCommunication reads these fields to build a Command
 * and, after a read, refills the values through clearValue and addValue. A new label starts as the
 * bit type with a count of 1 and a single false value.
 */
package jp.co.belvinor.mxcomponent;

import java.io.IOException;
import java.util.ArrayList;

public class MELMxLabel {

	/**
	 * MELSEC ラベルデータ型：ビット型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_BIT							= 1;

	/**
	 * MELSEC ラベルデータ型：ワード（符号なし整数16bit符号なし）型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_UNSIGNED_WORD					= 2;

	/**
	 * MELSEC ラベルデータ型：ダブルワード（符号なし整数32bit符号なし）型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_UNSIGNED_DOUBLE_WORD			= 3;

	/**
	 * MELSEC ラベルデータ型：ワード（符号あり整数16bit符号あり）型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_WORD							= 4;

	/**
	 * MELSEC ラベルデータ型：ダブルワード（符号あり整数32bit符号あり）型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_DOUBLE_WORD					= 5;

	/**
	 * MELSEC ラベルデータ型：単精度実数型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_FLOAT_SINGLE					= 6;

	/**
	 * MELSEC ラベルデータ型：倍精度実数型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_FLOAT_DOUBLE					= 7;

	/**
	 * MELSEC ラベルデータ型：時刻型
	 */
	public static final int MEL_MX_LABEL_DATATYPE_TIME							= 8;

	/**
	 * MELSEC ラベルデータ型：文字列型(１byteASCIIコード)
	 */
	public static final int MEL_MX_LABEL_DATATYPE_STRING_ASCII					= 9;

	/**
	 * MELSEC ラベルデータ型：拡張文字列型(２byteUNICODEコード)
	 */
	public static final int MEL_MX_LABEL_DATATYPE_STRING_UNICODE				= 10;




	/**
	 * MELSEC文字列型ラベル用データ文字列長の初期値
	 */
	private static final Long MEL_MX_LABEL_STRING_INITIAL_LENGTH				= 32L;

	private String labelname = "";
	/**
	 * Starts as the bit type, which matches the single false value the constructor stores.
	 */
	private int datatype = MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT;	/** ラベルのデータタイプ **/
	/**
	 * Stays at 32 until a string setter runs. setLabelData leaves it unchanged for other types, so
	 * switching from a string type to a numeric type keeps the old length.
	 */
	private Long stringlength = MELMxLabel.MEL_MX_LABEL_STRING_INITIAL_LENGTH;	//文字列型の場合の長さ
	/**
	 * Raw list of boxed values in insertion order. getValues returns a new Object array built from
	 * it.
	 */
	private ArrayList labeldata;				/** ラベルのデータ本体 **/
	/**
	 * This is the element count requested for the label. It is not tied to the number of values
	 * actually stored; for example, a setter called with null values sets the count but stores
	 * nothing.
	 */
	private int datasize = 1;
/**
 * Constructor.
 * @throws OutOfMemoryError On failure of the memory allocation.
 */
	public MELMxLabel()
	{
		try
		{
			this.labeldata = new ArrayList();
			// Seeds one false value, so a fresh label already has a first element that fits its
			// default bit type.
			this.labeldata.add(false);
		}
		catch (Exception e)
		{
			throw new OutOfMemoryError();
		}
	}
	public Object[] getValues()
	{
		// toArray builds a new array, so changing its entries does not change the label.
		return labeldata.toArray();
	}
	public String getName()
	{
		return this.labelname;
	}
	public int getDataType()
	{
		return datatype;
	}
	
	
	/**
	 * ビット型の配列型ラベルの情報を設定する
	 * @param LabelName 読み書きしたいラベルの文字列を指定する。
	 * @param values ラベルの値を指定する。nullの場合は値を設定しない。
	 * @param datasize 指定する配列の要素数。要素数分のデータがラベルの値として設定される。
	 * @throws IOException ラベル名がnullの場合、または値にnullが含まれる場合
	 */
	public void setBitLabel(String LabelName, Boolean[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT, datasize, 0L);
	}
	public void setWordLabel(String LabelName, Integer[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_WORD, datasize, 0L);	
	}
	public void setUnsignedWordLabel(String LabelName, Integer[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_WORD, datasize, 0L);	
	}
	public void setDoubleWordLabel(String LabelName, Long[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_DOUBLE_WORD, datasize, 0L);	
	}
	public void setUnsignedDoubleWordLabel(String LabelName, Long[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_DOUBLE_WORD, datasize, 0L);	
	}
	public void setFloatSingleLabel(String LabelName, Float[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_SINGLE, datasize, 0L);	
	}
	public void setFloatDoubleLabel(String LabelName, Double[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_DOUBLE, datasize, 0L);	
	}
	public void setAsciiStringLabel(String LabelName, Long StringLength, String[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII, datasize, StringLength);	
	}
	public void setUnicodeStringLabel(String LabelName, Long StringLength, String[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_UNICODE, datasize, StringLength);	
	}
	public void setTimeLabel(String LabelName, Long[] values, int datasize) throws IOException
	{
		setLabelData(LabelName, values, MELMxLabel.MEL_MX_LABEL_DATATYPE_TIME, datasize, 0L);	
	}
	// 文字列長は文字列型の場合のみ反映する
	private void setLabelData(String labelname, Object[] labelvalues, int datatype, int datasize, Long stringlength) throws IOException
	{
	    
		// A null name or null string length is rejected before any field changes, so a failed call
		// leaves the label as it was. The numeric setters pass 0L here, and that value is never
		// stored.
		if(labelname==null || stringlength==null){
			throw new IOException();
		}
		
		this.labelname = labelname;
		this.datasize = datasize;
		this.datatype = datatype;
		// Values are cleared before copying. After the call the list holds only the new values, or
		// none when labelvalues is null.
		this.clearValue();
		
		if((MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII == this.datatype) || (MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_UNICODE == this.datatype)){
			this.stringlength = stringlength;
		}

		if(labelvalues!=null){
			// Exactly datasize entries are copied, and name, type and count are already updated by
			// then. Example: datasize 3 with a two-element array copies two values, then throws
			// ArrayIndexOutOfBoundsException. A null entry makes addValue throw IOException
			// partway through.
			for(int i=0; i<this.datasize; ++i){
				this.addValue(labelvalues[i]);
			}
		}
	}
	public int getDatasize(){
		return this.datasize;
	}
	public Long getStringlength(){
		return this.stringlength;
	}
	/**
	 * private型リストクラスを使う形で、ラベル配列オブジェクトの配列操作に関する登録を隠蔽するメソッド。
	 * ユーザはaddValueを使うことで、リードやライトの対象ラベル配列オブジェクトの要素を登録できるものとする
	 * @param labelvalue ユーザが登録したい引数のオブジェクトの参照を指す。
	 * @throws IOException 引数がnullの場合
	 */
	public void addValue(Object labelvalue) throws IOException
	{
		// A null value is refused with IOException, so the list never holds null.
		if(labelvalue==null){
			throw new IOException();
		}
		try{
			this.labeldata.add(labelvalue);
		}
		catch(Exception e){
			throw new OutOfMemoryError();
		}
	}
	/**
	 * private型リストクラスを使う形で、ラベル配列オブジェクトの配列操作に関する登録を隠蔽するメソッド。
	 * ユーザはclearValueを使うことで、リードやライトの対象ラベルオブジェクトの配列の要素をすべて削除する。
	 */
	public void clearValue()
	{
		if( this.labeldata.size()!=0 ) this.labeldata.clear();
		return;
	}
	
	
	
}

/*
 * Describes one named block of device values for item reads and writes. The block has a kind code,
 * an element count (size) and, for the string kinds, a per-element character count, and
 * getDataSize and getTotalSize turn these into a byte length. Each set*Array method overwrites
 * name, kind and size and empties the item list, so items must be added with addItem after that
 * call. A new instance is a one-element bit block with an empty name and a single false item.
 */
package jp.co.belvinor.comm;

import java.util.ArrayList;

public final class Command
{
    /**
     * Kind codes returned by getKind. getDataSize branches on them, and any other value gives a
     * data size of 0.
     */
    private static final int kind_type_Bit = 1;
    private static final int kind_type_Word = 4;
    private static final int kind_type_UnsignedDoubleWord = 3;
    private static final int kind_type_DoubleWord = 5;
    private static final int kind_type_Float = 6;
    private static final int kind_type_Double = 7;
    private static final int kind_type_time = 8;
    private static final int kind_type_AsciiString = 9;
    private static final int kind_type_UnicodeString = 10;
    private static final int kind_type_UnsignedWord = 2;

    private String name = "";
    private int kind = kind_type_Bit;		// 1; h'0001 4; h'0004(word)

    /**
     * Characters per string element. It is set only by the two string setters and read only by the
     * string branches of getDataSize.
     */
    private int count = 0;
    /**
     * Number of elements. With size 0 a bit block still counts one unit, because (0 - 1)/16
     * truncates to 0 in integer division.
     */
    private int size = 0;
    private ArrayList items;

    public Command()
    {
        // The constructor starts with size 1 and one false item, so the default bit block holds a
        // value for its single element.
        items = new ArrayList();
        size = 1;
        addItem(Boolean.valueOf(false));
    }

    public final String getName()
    {
        return name;
    }

    public final int getKind()
    {
        return kind;
    }

    public final Object[] getItems()
    {
        return  items.toArray();
    }

    public final void setBitArray(String name, Boolean[] value, int size)
    {
    	this.name = name;
    	kind = kind_type_Bit;
    	this.size = size;
        // Items added before this setter are discarded here, so any values for the block have to
        // be added afterwards.
        clearItems();
    }

    public final void setWordArray(String name, Integer[] value, int size)
    {
		this.name = name;
        kind = kind_type_Word;
        this.size = size;
        clearItems();
    }

    public final void setUnsignedWordArray(String name, Integer[] value, int size)
    {
		this.name = name;
        kind = kind_type_UnsignedWord;
        this.size = size;
        clearItems();
    }

    public final void setDoubleWordArray(String name, Long[] value, int size)
    {
		this.name = name;
        kind = kind_type_DoubleWord;
        this.size = size;
        clearItems();
    }

    public final void setUnsignedDoubleWordArray(String name, Long[] value, int size)
    {
		this.name = name;
        kind = kind_type_UnsignedDoubleWord;
        this.size = size;
        clearItems();
    }

	public final void setFloatArray(String name, Float[] value, int size)
    {
		this.name = name;
        kind = kind_type_Float;
        this.size = size;
        clearItems();
    }


    public final void setDoubleArray(String name, Double[] value, int size)
    {
		this.name = name;
        kind = kind_type_Double;
        this.size = size;
        clearItems();
    }

    public final void setTimeArray(String name, Long[] value, int size)
    {
		this.name = name;
        kind = kind_type_time;
        this.size = size;
        clearItems();
    }

    public final void setAsciiStringArray(String name, Long count, String[] value, int size)
    {
		this.name = name;
        kind = kind_type_AsciiString;
		this.size = size;
		// A null count throws NullPointerException at this unboxing, and by then name, kind and
		// size have already been changed.
		this.count = count.intValue();
        clearItems();
    }

    public final void setUnicodeStringArray(String name, Long count, String[] value, int size)
    {
		this.name = name;
        kind = kind_type_UnicodeString;
		this.size = size;
		this.count = count.intValue();
        clearItems();
    }

    public final int getCount()
    {
		return count;
    }
	public final int getSize()
    {
        return size;
    }

    public final int getNameSize()
    {
        // Two bytes per name character plus 2. A four-character name gives 4 * 2 + 2 = 10.
        return (name.length() <<  1) + 2;
    }

    public final int getDataSize()
    {
        if(kind_type_Bit == kind)
        {
            // One unit per started group of 16 bits. Size 16 gives 1 and size 17 gives 2, so 17
            // bits report 2 + 2 = 4.
            int bitcount = 1 + (size - 1)/16;
            return 2 + bitcount;
        }
        else if (kind_type_Word == kind)
        {
            // Two bytes per word. Size 10 gives 2 + 20 = 22.
            return 2 + (size << 1);
        }
        else if (kind_type_DoubleWord == kind)
        {
            return 2 + (size << 2);
        }
        else if (kind_type_UnsignedWord == kind)
	    {
            // Unsigned words are sized at 4 bytes per element, the same as the double-word, float
            // and time branches.
            return 2 + (size << 2);
        }
        else if (kind_type_UnsignedDoubleWord == kind)
        {
            return 2 + (size << 2);
        }
        else if (kind_type_Float == kind)
        {
            return 2 + (size << 2);
        }
        else if (kind_type_Double == kind)
        {
            // Eight bytes per element. Size 3 gives 2 + 24 = 26.
            return 2 + (size << 3);
        }
        else if (kind_type_time == kind)
	    {
            return 2 + (size << 2);
        }
        else if (kind_type_AsciiString == kind)
        {
            // Even counts add 2 per element, odd counts add 1; count 4 with size 3 gives
            // 2 + 3 * 6 = 20.
            if(count % 2 == 0){
                return 2 + (size *(count + 2));
            }
            else{
                return 2 + (size *(count + 1));
            }
        }
        else if (kind_type_UnicodeString == kind)
        {
            // Unicode strings add count + 2 per element whatever the parity of count. Count 5 with
            // size 2 gives 2 + 2 * 7 = 16.
            return 2 + (size *(count + 2));
        }
        else
        {
            return 0;
        }
    }

    public final int getTotalSize()
    {
        // A name of "D0" (6) with ten words (22) totals 28.
        return getNameSize() + getDataSize();
    }

    public final void addItem(Object item)
    {
    	items.add(item);
    }

    public final void clearItems()
    {
    	if( items.size() != 0 )
    	{
    		items.clear();
    	}
    }

    public final String getStringValue()
    {
        return name;
    }
}

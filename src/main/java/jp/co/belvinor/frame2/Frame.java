/*
 * Builds SLMP request bodies for block, random and label access and passes each one to the
 * FrameBuilder, which adds the header and does the exchange over the Channel. The answer data is
 * then decoded into the caller's int array or Command items. Before any I/O, device operations
 * check each name against the DeviceTable: first checkNumber, then the access bits, then the point
 * limit. Each device is encoded by spec in the Q/L or iQ-R layout chosen by wide, and the
 * extension layout is used when any device in the request has a nonzero mode. Every multi-byte
 * field is little-endian, through put and get.
 */
package jp.co.belvinor.frame2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import jp.co.belvinor.comm.Command;
import jp.co.belvinor.comm.ConnectionSettings;
import jp.co.belvinor.comm.Route;
import jp.co.belvinor.device.table.DeviceTable;
import jp.co.belvinor.frame.FrameBuilder;
import jp.co.belvinor.mxcomponent.MELMxLabel;
import jp.co.belvinor.transport.Channel;

/**
 * One SLMP session: turns device and label operations into requests through the CPU's device
 * table, the frame header and the channel. Results are 0, a device table code, 25174021 for a
 * request over the point limit, the PLC's end code, or Channel.ERROR.
 */
public abstract class Frame
{
    private static final Charset ASCII = Charset.forName("US-ASCII");
    /**
     * Label names and Unicode string values go out as UTF-16LE: two bytes per UTF-16 unit, no
     * byte-order mark, in the same byte order as the rest of the frame.
     */
    private static final Charset UTF16 = Charset.forName("UTF-16LE");

    private final DeviceTable cpu;
    private final FrameBuilder header;
    private final Channel channel;
    /**
     * iQ-R device format: 4-byte number and 2-byte code (subcommands 0002/0003); else Q/L format.
     */
    private final boolean wide;

    protected Frame(DeviceTable cpu, FrameBuilder header, Channel channel, boolean wide)
    {
        this.cpu = cpu;
        this.header = header;
        this.channel = channel;
        this.wide = wide;
    }

    /**
     * host is passed on by the caller and is not the address; the route holds that.
     */
    public final int open(Route route, String host)
    {
        return channel.open(route);
    }

    /**
     * Block read (0401) or write (1401) of points words from device; bit devices 16 points a word.
     */
    public final int accessDevices(String device, int points, int[] data, boolean write)
    {
        // 1 means read and 2 means write. The code is passed as both bitAccess and wordAccess, so
        // the device must allow that direction whatever its width. The same code also selects the
        // point limit.
        int access = write ? 2 : 1;
        ConnectionSettings s = new ConnectionSettings(device);
        int ret = parse(s, access, access);
        if (ret != 0) {
            return ret;
        }
        // The limit is checked before anything is sent. A count over the table's limit for this
        // access kind returns at once; the tests expect 961 points on the R04CPU table to be
        // refused.
        if (points > limit(access)) {
            return 25174021;
        }
        // Any nonzero mode switches this request to the extension layout in spec and sets 0x80 in
        // the subcommand.
        boolean ext = s.mode != 0;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        spec(body, s, ext);
        put(body, points, 2);
        // The write test in the condition means reads send only the device and the count. Writes
        // send the first points entries of data, each cut to its low 16 bits by put.
        for (int i = 0; write && i < points; i++) {
            put(body, data[i], 2);
        }
        byte[][] answer = new byte[1][];
        ret = header.exchange(channel, write ? 0x1401 : 0x0401, subcommand(false, ext), body.toByteArray(), answer);
        // A nonzero ret here is the PLC end code or Channel.ERROR. A write has nothing to decode,
        // so it returns after the end code.
        if (ret != 0 || write) {
            return ret;
        }
        for (int i = 0; i < points; i++) {
            // The (short) cast sign-extends each word, so 0xFFFE reads back as -2. A bit-device
            // word with bit 15 set also comes back negative.
            data[i] = (short) get(answer[0], 2 * i, 2);
        }
        return 0;
    }

    /**
     * Random read (0403): bit devices give 0 or 1, word devices their signed word, double-word
     * devices their 32-bit value.
     */
    public final int readRandom(String[] devices, int[] data)
    {
        ConnectionSettings[] s = new ConnectionSettings[devices.length];
        boolean ext = false;
        // Counts every entry that is not a double word (width 3), so bit and word devices share
        // the word list. The PLC answers each of them with one 16-bit word.
        int words = 0;
        for (int i = 0; i < devices.length; i++) {
            s[i] = new ConnectionSettings(devices[i]);
            // Accepts a device whose table access has bit 4 or bit 8, whatever its width. The
            // limit check below uses 8 if any device needs the extension layout and 4 otherwise.
            int ret = parse(s[i], 4 | 8, 4 | 8);
            if (ret != 0) {
                return ret;
            }
            ext |= s[i].mode != 0;
            if (s[i].width != 3) {
                words++;
            }
        }
        // The limit applies to the total device count, words and double words together; the tests
        // expect 97 D devices to be refused on an R04CPU.
        if (devices.length > limit(ext ? 8 : 4)) {
            return 25174021;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put(body, words, 1);
        put(body, devices.length - words, 1);
        // Pass 0 writes the specs of non-double devices and pass 1 the double ones, matching the
        // word count and double-word count bytes above. For example, {A of width 3, B of width 2}
        // goes out as B then A.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < s.length; i++) {
                if ((s[i].width == 3) == (pass == 1)) {
                    spec(body, s[i], ext);
                }
            }
        }
        byte[][] answer = new byte[1][];
        int ret = header.exchange(channel, 0x0403, subcommand(false, ext), body.toByteArray(), answer);
        if (ret != 0) {
            return ret;
        }
        // The answer holds all words first (2 bytes each from offset 0), then the double words (4
        // bytes each from 2 * words). w and d walk the two lists while i keeps the caller's order,
        // so data[i] belongs to devices[i]. For example, with two words the first double word
        // starts at offset 4.
        int w = 0;
        int d = 2 * words;
        for (int i = 0; i < s.length; i++) {
            if (s[i].width == 3) {
                // Casting the unsigned 4-byte value to int gives the signed 32-bit value, so
                // 0xFFFFFFFF becomes -1.
                data[i] = (int) get(answer[0], d, 4);
                d += 4;
            } else {
                int value = (short) get(answer[0], w, 2);
                // A bit device read through the word list has its point in bit 0, masked here to 0
                // or 1.
                data[i] = s[i].width == 1 ? value & 1 : value;
                w += 2;
            }
        }
        return 0;
    }

    /**
     * Random write (1402): bit devices by bit units, word and double-word devices by word units.
     */
    public final int writeRandom(String[] devices, int[] data)
    {
        ConnectionSettings[] s = new ConnectionSettings[devices.length];
        boolean ext = false;
        int bits = 0;
        int words = 0;
        for (int i = 0; i < devices.length; i++) {
            s[i] = new ConnectionSettings(devices[i]);
            // Bit devices need access bit 16 or 32, and word and double-word devices need bit 64
            // or 128. The limits below use the same pairs, picked by ext.
            int ret = parse(s[i], 16 | 32, 64 | 128);
            if (ret != 0) {
                return ret;
            }
            ext |= s[i].mode != 0;
            if (s[i].width == 1) {
                bits++;
            } else if (s[i].width == 2) {
                words++;
            }
        }
        // Every device that is neither width 1 nor width 2 is counted as a double word.
        int dwords = devices.length - bits - words;
        // Bits are checked against one limit, and words plus double words together against
        // another, because they go out in separate requests.
        if (bits > limit(ext ? 32 : 16) || words + dwords > limit(ext ? 128 : 64)) {
            return 25174021;
        }
        byte[][] answer = new byte[1][];
        int ret = 0;
        // The word request holds the word count, the double-word count, then each word as spec
        // plus 2 bytes and each double word as spec plus 4 bytes. 2 * width - 2 gives 2 for width
        // 2 and 4 for width 3.
        if (words + dwords > 0) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            put(body, words, 1);
            put(body, dwords, 1);
            for (int width = 2; width <= 3; width++) {
                for (int i = 0; i < s.length; i++) {
                    if (s[i].width == width) {
                        spec(body, s[i], ext);
                        put(body, data[i], 2 * width - 2);
                    }
                }
            }
            ret = header.exchange(channel, 0x1402, subcommand(false, ext), body.toByteArray(), answer);
        }
        // The bit request is sent only if the word request succeeded or was not needed. If it
        // fails after the word request succeeded, the words are already written and its code is
        // returned.
        if (ret == 0 && bits > 0) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            put(body, bits, 1);
            for (int i = 0; i < s.length; i++) {
                if (s[i].width == 1) {
                    spec(body, s[i], ext);
                    // Any nonzero value writes 1. The value takes 2 bytes in the iQ-R format and 1
                    // byte in the Q/L format.
                    put(body, data[i] != 0 ? 1 : 0, wide ? 2 : 1);
                }
            }
            // Bit 0 of the subcommand marks bit units: Q/L without extension gives 0x0001, and
            // iQ-R with extension gives 0x0083.
            ret = header.exchange(channel, 0x1402, subcommand(true, ext), body.toByteArray(), answer);
        }
        return ret;
    }

    /**
     * Array label read (041A); the Command's items become the values read.
     */
    public final int readItem(Command cmd)
    {
        byte[][] answer = new byte[1][];
        int ret = header.exchange(channel, 0x041A, 0, arrayLabel(cmd, false), answer);
        if (ret != 0) {
            return ret;
        }
        // The items are cleared first so that afterwards they hold exactly getSize() values read
        // from the PLC.
        cmd.clearItems();
        for (int i = 0; i < cmd.getSize(); i++) {
            if (cmd.getKind() == MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT) {
                // Bit values are packed eight per byte starting at byte 6 of the answer data, so
                // item 10 is bit 2 of byte 7.
                cmd.addItem(Boolean.valueOf((answer[0][6 + i / 8] >> (i % 8) & 1) != 0));
            } else {
                // Other kinds are spaced by elementSize; for example, double item i starts at 6 +
                // 8 * i.
                cmd.addItem(decode(cmd, answer[0], 6 + i * elementSize(cmd)));
            }
        }
        return 0;
    }

    /**
     * Array label write (141A) of the Command's items.
     */
    public final int writeItem(Command cmd)
    {
        // A write returns only the end code, so the answer data is dropped.
        return header.exchange(channel, 0x141A, 0, arrayLabel(cmd, true), new byte[1][]);
    }

    /**
     * Label random read (041C); each Command's items become its one value.
     */
    public final int readItems(Command[] cmds)
    {
        byte[][] answer = new byte[1][];
        int ret = header.exchange(channel, 0x041C, 0, randomLabels(cmds, false), answer);
        if (ret != 0) {
            return ret;
        }
        // p starts past the 2-byte label count. Each entry has 2 bytes, a 2-byte data length at p
        // + 2 and then the value at p + 4, so a 4-byte value at p = 2 moves p to 10.
        int p = 2;
        for (int i = 0; i < cmds.length; i++) {
            cmds[i].clearItems();
            cmds[i].addItem(decode(cmds[i], answer[0], p + 4));
            p += 4 + (int) get(answer[0], p + 2, 2);
        }
        return 0;
    }

    /**
     * Label random write (141B) of each Command's first item.
     */
    public final int writeItems(Command[] cmds)
    {
        return header.exchange(channel, 0x141B, 0, randomLabels(cmds, true), new byte[1][]);
    }

    /**
     * Parses device through the CPU's table and checks that its kind of access is allowed:
     * bitAccess for bit devices, wordAccess for word and double-word devices.
     */
    private int parse(ConnectionSettings s, int bitAccess, int wordAccess)
    {
        // checkNumber fills s (width, access, number, name and the extension fields) or returns
        // its own code, which is passed on unchanged.
        int ret = cpu.checkNumber(s);
        if (ret != 0) {
            return ret;
        }
        // The mask depends on width: bitAccess for width 1 and wordAccess otherwise. If s.access
        // has none of its bits, the result is 25174017.
        return (s.access & (s.width == 1 ? bitAccess : wordAccess)) != 0 ? 0 : 25174017;
    }

    private int limit(int access)
    {
        // The return value of findAddressLimit is ignored. If it stores nothing, the limit stays 0
        // and any positive count is refused.
        int[] limit = new int[1];
        cpu.findAddressLimit(access, limit);
        return limit[0];
    }

    private int subcommand(boolean bit, boolean ext)
    {
        // 0x80 selects the extension layout, 0x02 the iQ-R device format and 0x01 bit units. For
        // example, an iQ-R block read without extension is 0x0002.
        return (ext ? 0x80 : 0) | (wide ? 2 : 0) | (bit ? 1 : 0);
    }

    /**
     * Device specification; with ext, the device extension layout (plain devices with zeros).
     */
    private void spec(ByteArrayOutputStream out, ConnectionSettings s, boolean ext)
    {
        // The extension layout wraps the plain spec: 2 zero bytes, number and code, 2 zero bytes,
        // a 2-byte extension, then a 1-byte directMemory.
        if (ext) {
            put(out, 0, 2);
        }
        // The device number takes 3 bytes in Q/L format, up to 0xFFFFFF, and 4 bytes in iQ-R
        // format.
        put(out, s.number, wide ? 4 : 3);
        String name = s.name.trim();
        // deviceNames and hexCodes are parallel arrays: the code at the matching index is written
        // as 1 byte in Q/L format or 2 bytes in iQ-R format.
        for (int i = 0; i < cpu.deviceNames.length; i++) {
            if (cpu.deviceNames[i].equals(name)) {
                put(out, cpu.hexCodes[i], wide ? 2 : 1);
            }
        }
        if (ext) {
            put(out, 0, 2);
            put(out, s.extension, 2);
            put(out, s.directMemory, 1);
        }
    }

    /**
     * 041A/141A body for one label: unit 0 (bit) for bit labels, else 1 (byte).
     */
    private static byte[] arrayLabel(Command cmd, boolean write)
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean bit = cmd.getKind() == MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT;
        // Layout: a label count of 1, 2 zero bytes, the name, a unit byte, a zero byte, a 2-byte
        // data length, then the data.
        put(body, 1, 2);
        put(body, 0, 2);
        name(body, cmd);
        put(body, bit ? 0 : 1, 1);
        put(body, 0, 1);
        // The length counts points for bit labels and bytes otherwise: 3 words give 6 and 2
        // doubles give 16.
        put(body, bit ? cmd.getSize() : cmd.getSize() * elementSize(cmd), 2);
        Object[] items = cmd.getItems();
        if (write && bit) {
            // Bits are packed into whole words: 17 points take (17 + 15) / 16 * 2 = 4 bytes, with
            // point i at bit i % 8 of byte i / 8. Items must be Boolean here.
            byte[] packed = new byte[(cmd.getSize() + 15) / 16 * 2];
            for (int i = 0; i < cmd.getSize(); i++) {
                if (((Boolean) items[i]).booleanValue()) {
                    packed[i / 8] |= 1 << (i % 8);
                }
            }
            body.write(packed, 0, packed.length);
        }
        // Each non-bit item takes exactly elementSize bytes, through encode.
        for (int i = 0; write && !bit && i < cmd.getSize(); i++) {
            encode(body, cmd, items[i]);
        }
        return body.toByteArray();
    }

    /**
     * 041C/141B body: the labels, each with its length and first item when written.
     */
    private static byte[] randomLabels(Command[] cmds, boolean write)
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Layout: a 2-byte label count and 2 zero bytes, then each name. When writing, each name
        // is followed by a 2-byte data length and the label's first item only.
        put(body, cmds.length, 2);
        put(body, 0, 2);
        for (int i = 0; i < cmds.length; i++) {
            name(body, cmds[i]);
            if (write) {
                put(body, elementSize(cmds[i]), 2);
                encode(body, cmds[i], cmds[i].getItems()[0]);
            }
        }
        return body.toByteArray();
    }

    private static void name(ByteArrayOutputStream out, Command cmd)
    {
        byte[] name = cmd.getName().getBytes(UTF16);
        // The length field counts UTF-16 units, not bytes: "Counts" gives 6, followed by 12 bytes.
        put(out, name.length / 2, 2);
        out.write(name, 0, name.length);
    }

    /**
     * Bytes of one value of the Command's kind (the SLMP data type id).
     */
    private static int elementSize(Command cmd)
    {
        switch (cmd.getKind()) {
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT:
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_WORD:
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_WORD:
            return 2;
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_DOUBLE:
            return 8;
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII:
            // ASCII strings get room for a NUL, rounded up to an even byte count: count 5 gives 6,
            // and count 4 also gives 6.
            return (cmd.getCount() + 2) & ~1;
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_UNICODE:
            // Unicode strings take one extra unit for the NUL: count 4 gives 10 bytes.
            return (cmd.getCount() + 1) * 2;
        default:
            // Every other kind, such as the 32-bit integers and the single float, takes 4 bytes.
            return 4;
        }
    }

    private static void encode(ByteArrayOutputStream out, Command cmd, Object value)
    {
        int size = elementSize(cmd);
        switch (cmd.getKind()) {
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT:
            put(out, ((Boolean) value).booleanValue() ? 1 : 0, 2);
            break;
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_SINGLE:
            put(out, Float.floatToIntBits(((Float) value).floatValue()), 4);
            break;
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_DOUBLE:
            put(out, Double.doubleToLongBits(((Double) value).doubleValue()), 8);
            break;
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII:
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_UNICODE:
            // the string, cut to its declared length, then NULs
            byte[] text = ((String) value).getBytes(
                cmd.getKind() == MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII ? ASCII : UTF16);
            // The field starts zeroed, and at most size - 1 (ASCII) or size - 2 (Unicode) bytes
            // are copied into it, so at least one NUL character always ends the string. With size
            // 6, "hello" fills 5 bytes and keeps one NUL.
            byte[] field = new byte[size];
            System.arraycopy(text, 0, field, 0,
                Math.min(text.length, size - (cmd.getKind() == MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII ? 1 : 2)));
            out.write(field, 0, size);
            break;
        default:
            // Only the low size bytes of longValue are written: 2 for words and 4 for double
            // words. So 4000000000L fits as an unsigned 32-bit value.
            put(out, ((Number) value).longValue(), size);
        }
    }

    private static Object decode(Command cmd, byte[] data, int offset)
    {
        switch (cmd.getKind()) {
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_BIT:
            return Boolean.valueOf((data[offset] & 1) != 0);
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_WORD:
            // Read as unsigned, giving 0 to 65535.
            return Integer.valueOf((int) get(data, offset, 2));
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_WORD:
            return Integer.valueOf((short) get(data, offset, 2));
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_UNSIGNED_DOUBLE_WORD:
            // Returned as a Long so that values above Integer.MAX_VALUE, up to 4294967295, keep
            // their sign-free value.
            return Long.valueOf(get(data, offset, 4));
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_SINGLE:
            return Float.valueOf(Float.intBitsToFloat((int) get(data, offset, 4)));
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_FLOAT_DOUBLE:
            return Double.valueOf(Double.longBitsToDouble(get(data, offset, 8)));
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII:
        case MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_UNICODE:
            int step = cmd.getKind() == MELMxLabel.MEL_MX_LABEL_DATATYPE_STRING_ASCII ? 1 : 2;
            int end = offset;
            // The scan stops at the first zero byte (ASCII) or zero 2-byte unit (Unicode), or at
            // the end of the field, whichever comes first.
            while (end < offset + elementSize(cmd) && get(data, end, step) != 0) {
                end += step;
            }
            return new String(data, offset, end - offset, step == 1 ? ASCII : UTF16);
        default:
            // Every other kind is read as a signed 32-bit value and then widened to Long, so
            // 0xFFFFFFFF gives -1L.
            return Long.valueOf((int) get(data, offset, 4));
        }
    }

    private static void put(ByteArrayOutputStream out, long value, int bytes)
    {
        for (int i = 0; i < bytes; i++) {
            // Writes the low bytes first; ByteArrayOutputStream.write keeps only the low 8 bits of
            // each shifted value.
            out.write((int) (value >> (8 * i)));
        }
    }

    private static long get(byte[] data, int offset, int bytes)
    {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            // Assembles up to 8 bytes, little-endian and unsigned. Callers cast to short or int
            // when they need a signed result.
            value |= (long) (data[offset + i] & 0xFF) << (8 * i);
        }
        return value;
    }
}

package jp.co.belvinor.device.table;

import jp.co.belvinor.comm.ConnectionSettings;

/**
 * Per-device parallel lookup tables: deviceNames, widths, radices, hexCodes, flagMasks and
 * typeFlags share one index, so any entry added or removed must be changed at the same position in
 * all six. codeValues and addressLimits are a separate pair.
 */
public class DeviceTable {
    public int[] codeValues = {1, 2, 4, 8, 16, 64, 32, 128};
    public int[] addressLimits = {960, 960, 192, 96, 188, 160, 188, 160};
    public String[] deviceNames = {"SM", "SD", "X", "Y", "M", "L", "F", "V", "B", "D", "W", "TN", "STN", "CN", "SB", "SW", "Z", "R", "ZR", "G"};
    public int[] widths = {1, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2};
    public int[] radices = {10, 10, 16, 16, 10, 10, 10, 10, 16, 10, 16, 10, 10, 10, 16, 16, 10, 10, 10, 10};
    public int[] hexCodes = {145, 169, 156, 157, 144, 146, 147, 148, 160, 168, 180, 194, 200, 197, 161, 181, 204, 175, 176, 171};
    /**
     * A zero mask means the device matches only when no "J" or "U" prefix was given (mode 0).
     * Nonzero masks are set in the constructor.
     */
    public int[] flagMasks = new int[20];
    public int[] typeFlags = {23, 71, 63, 63, 23, 23, 23, 23, 63, 71, 207, 71, 71, 71, 63, 207, 23, 71, 71, 136};

    /**
     * Indexes 2, 3, 10, 14 and 15 (X, Y, W, SB, SW) also accept mode 1. G accepts only mode 2.
     */
    public DeviceTable() {
        this.flagMasks[2] = 1;
        this.flagMasks[3] = 1;
        this.flagMasks[10] = 1;
        this.flagMasks[14] = 1;
        this.flagMasks[15] = 1;
        this.flagMasks[19] = 2;
    }

    /**
     * Returns 0 when numberText, after leading zeros are dropped, is exactly the parsed number
     * written in its device radix. For example, "010" with radix 10 gives "10", which
     * matches. Otherwise it returns the parse error or 25174018.
     */
    public final int checkNumber(ConnectionSettings connectionSettings) {
        int ret = parsePrefix(connectionSettings);
        if (ret != 0) {
            return ret;
        }
        String text = connectionSettings.numberText;
        // A lone "0" is kept as it is, since stripping it would leave nothing to compare.
        if (!text.equals("0")) {
            // Drop leading zeros before comparing with the parsed number; "00" keeps its last "0"
            while (text.length() > 1 && text.substring(0, 1).equals("0")) {
                text = text.substring(1);
            }
        }
        long number = connectionSettings.number;
        return 10 == connectionSettings.radix ? (String.valueOf(number).equalsIgnoreCase(text) ? 0 : 25174018) : 8 == connectionSettings.radix ? (Long.toOctalString(number).equalsIgnoreCase(text) ? 0 : 25174018) : (Long.toHexString(number).equalsIgnoreCase(text) ? 0 : 25174018);
    }

    public static Boolean isDigitString(String str, int radix) {
        return true;
    }

    /**
     * Writes the value to number[0] only on success. Text that is empty, out of int range or not
     * valid in the radix gives 25174018.
     */
    private static int makeNumber(String str, int radix, int[] number) {
        try {
            number[0] = Integer.parseInt(str, radix);
            return 0;
        } catch (NumberFormatException e) {
            return 25174018;
        }
    }

    /**
     * Linear search for code. limit is written only on a hit. An unknown code returns 25165825.
     */
    public final int findAddressLimit(int code, int[] limit) {
        int ret = 25165825;
        int index = 0;
        while (true) {
            if (index >= this.codeValues.length) {
                break;
            }
            if (this.codeValues[index] == code) {
                limit[0] = this.addressLimits[index];
                ret = 0;
                break;
            }
            index++;
        }
        return ret;
    }

    /**
     * Resets width first, so a failed parse never leaves the previous device's width behind.
     * Results: 0 on success, 25174017 on a bad prefix or an unknown device, 25174018 on a bad
     * number.
     */
    public int parsePrefix(ConnectionSettings connectionSettings) {
        String str = connectionSettings.device;
        connectionSettings.width = 0;
        if (2 > str.length()) {
            return 25174017;
        }
        // Strip an optional "J<decimal>\" or "U<hex>\" prefix
        if (5 <= str.length() && str.substring(0, 1).equals("J") && -1 != str.indexOf(92)) {
            // The backslash must come after at least one digit, as in "J1\X10".
            if (2 > str.indexOf(92)) {
                return 25174017;
            }
            String substring = str.substring(1, str.indexOf(92));
            if (!isDigitString(substring, 10).booleanValue()) {
                return 25174017;
            }
            try {
                int intValue = Integer.valueOf(substring, 10).intValue();
                // Accepted range is 1 to 239. Zero is rejected here, while the "U" form allows 0.
                if (intValue <= 0 || 239 < intValue) {
                    return 25174017;
                }
                connectionSettings.extension = (char) intValue;
                connectionSettings.mode = 1;
                connectionSettings.directMemory = 249;
                str = str.substring(str.indexOf(92) + 1);
            } catch (NumberFormatException e) {
                return 25174017;
            }
        } else if (5 <= str.length() && str.substring(0, 1).equals("U") && -1 != str.indexOf(92)) {
            if (2 > str.indexOf(92)) {
                return 25174017;
            }
            String substring2 = str.substring(1, str.indexOf(92));
            if (!isDigitString(substring2, 16).booleanValue()) {
                return 25174017;
            }
            try {
                int intValue2 = Integer.valueOf(substring2, 16).intValue();
                if (intValue2 < 0 || 255 < intValue2) {
                    return 25174017;
                }
                connectionSettings.extension = (char) intValue2;
                connectionSettings.mode = 2;
                connectionSettings.directMemory = 248;
                str = str.substring(str.indexOf(92) + 1);
            } catch (NumberFormatException e2) {
                return 25174017;
            }
        }
        // Names here are at most 3 characters, so 3 is both the longest prefix tried and the
        // padded name width.
        return matchDevice(str, 3, connectionSettings);
    }

    /**
     * The first table entry that matches wins. Trying longer lengths first keeps "SM" from being
     * read as "S" plus "M..."; for example, "STN5" must not become "S" + "TN5".
     */
    public final int matchDevice(String str, int nameWidth, ConnectionSettings connectionSettings) {
        // Try the longest device name first, down to a single character
        for (int length = nameWidth; length > 0; length--) {
            // At least one character must follow the name; a bare "X" never matches.
            if (str.length() > length) {
                String name = str.substring(0, length);
                String numberText = str.substring(length);
                for (int index = 0; index < this.deviceNames.length; index++) {
                    String deviceName = this.deviceNames[index];
                    int width = this.widths[index];
                    int radix = this.radices[index];
                    int mask = this.flagMasks[index];
                    int access = this.typeFlags[index];
                    // Matches only if every bit of the current mode is allowed by the entry's
                    // mask. Mode 0 therefore matches every entry.
                    if (deviceName.equals(name) && connectionSettings.mode == (mask & connectionSettings.mode)) {
                        int[] number = new int[1];
                        int ret = makeNumber(numberText, radix, number);
                        if (ret != 0) {
                            return ret;
                        }
                        connectionSettings.name = name;
                        connectionSettings.number = number[0];
                        connectionSettings.numberText = numberText;
                        // Pads the name with spaces to nameWidth. For example, "X" with nameWidth 3 becomes
                        // "X  ".
                        int padding = nameWidth - length;
                        for (int i = 0; i < padding; i++) {
                            connectionSettings.name += " ";
                        }
                        connectionSettings.width = width;
                        connectionSettings.radix = radix;
                        connectionSettings.access = access;
                        return 0;
                    }
                }
            }
        }
        return 25174017;
    }
}

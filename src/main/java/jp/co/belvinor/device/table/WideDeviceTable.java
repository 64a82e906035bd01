/*
 * Supplies a 26-entry device list that includes the four-character LSTN. It overrides parsePrefix
 * to match names of up to four characters and to take U values of 992 or more as mode 4. The
 * constructor points the inherited lookup fields at the wide arrays. NarrowDeviceTable and
 * ShortDeviceTable replace those fields in their own constructors but keep this parsePrefix.
 */
package jp.co.belvinor.device.table;

import jp.co.belvinor.comm.ConnectionSettings;

public class WideDeviceTable extends DeviceTable {
    /**
     * findAddressLimit looks codes up by position. For example, code 64 sits at index 5, which
     * gives limit 68 from wideAddressLimits.
     */
    public int[] wideCodeValues = {1, 2, 4, 8, 16, 64, 32, 128};
    public int[] wideAddressLimits = {960, 960, 96, 96, 94, 68, 94, 68};
    /**
     * List order does not decide matches, because matchDevice tries lengths from 4 down to 1.
     * "LZ5" therefore matches LZ with number 5 before L can take "Z5".
     */
    public String[] wideNames = {"LTN", "LSTN", "LCN", "LZ", "B", "SM", "SD", "X", "Y", "M", "L", "F", "V", "D", "W", "TN", "STN", "CN", "SB", "SW", "Z", "R", "ZR", "G", "HG", "RD"};
    public int[] wideLengths = {3, 3, 3, 3, 1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 2};
    public int[] wideRadices = {10, 10, 10, 10, 16, 10, 10, 16, 16, 10, 10, 10, 10, 10, 16, 10, 10, 10, 16, 16, 10, 10, 10, 10, 10, 10};
    public int[] wideHexCodes = {82, 90, 86, 98, 160, 145, 169, 156, 157, 144, 146, 147, 148, 168, 180, 194, 200, 197, 161, 181, 204, 175, 176, 171, 46, 44};
    public int[] wideFlagMasks = new int[26];
    public int[] wideTypeFlags = {68, 68, 68, 68, 63, 23, 71, 63, 63, 23, 23, 23, 23, 71, 207, 71, 71, 71, 63, 207, 23, 71, 71, 136, 136, 71};

    /**
     * Mask 1 lets B, X, Y, W, SB and SW match after a J prefix (mode 1). Mask 2 lets G and HG
     * match after a U prefix below 992 (mode 2). No entry here has bit 4, so mode 4 matches
     * nothing in this table.
     */
    public WideDeviceTable() {
        this.wideFlagMasks[4] = 1;
        this.wideFlagMasks[7] = 1;
        this.wideFlagMasks[8] = 1;
        this.wideFlagMasks[14] = 1;
        this.wideFlagMasks[18] = 1;
        this.wideFlagMasks[19] = 1;
        this.wideFlagMasks[23] = 2;
        this.wideFlagMasks[24] = 2;
        this.codeValues = this.wideCodeValues;
        this.addressLimits = this.wideAddressLimits;
        this.deviceNames = this.wideNames;
        this.widths = this.wideLengths;
        this.radices = this.wideRadices;
        this.hexCodes = this.wideHexCodes;
        this.flagMasks = this.wideFlagMasks;
        this.typeFlags = this.wideTypeFlags;
    }

    @Override // jp.co.belvinor.device.table.DeviceTable
    public final int parsePrefix(ConnectionSettings connectionSettings) {
        String str = connectionSettings.device;
        connectionSettings.width = 0;
        if (2 > str.length()) {
            return 25174017;
        }
        // Strip an optional "J<decimal>\" or "U<hex>\" prefix
        if (5 <= str.length() && str.substring(0, 1).equals("J") && -1 != str.indexOf(92)) {
            if (2 > str.indexOf(92)) {
                return 25174017;
            }
            String substring = str.substring(1, str.indexOf(92));
            if (!isDigitString(substring, 10).booleanValue()) {
                return 25174017;
            }
            try {
                int intValue = Integer.valueOf(substring, 10).intValue();
                // J takes 1 to 239 in decimal. "J1\X10" sets extension 1, mode 1 and directMemory
                // 249, and leaves "X10" for matchDevice.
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
                // The test passes for any value below 992. "U10\D0" gives 16, mode 2 and
                // directMemory 248, while values from 256 to 991 are rejected. Values of 992 or
                // more, such as hex 3E0, take mode 4 with no upper bound.
                if (992 > intValue2 && 995 > intValue2) {
                    if (intValue2 < 0 || 255 < intValue2) {
                        return 25174017;
                    }
                    connectionSettings.extension = (char) intValue2;
                    connectionSettings.mode = 2;
                    connectionSettings.directMemory = 248;
                } else {
                    connectionSettings.extension = (char) intValue2;
                    connectionSettings.mode = 4;
                    connectionSettings.directMemory = 250;
                }
                str = str.substring(str.indexOf(92) + 1);
            } catch (NumberFormatException e2) {
                return 25174017;
            }
        }
        // Width 4 lets "LSTN" match and pads shorter names to four characters, so "X" becomes "X
        // ".
        return matchDevice(str, 4, connectionSettings);
    }
}

/*
 * Points DeviceTable's six per-device arrays at a 25-entry set and keeps its codeValues,
 * addressLimits and three-character parsePrefix. X and Y use radix 8, so "X10" parses to 8 and
 * checkNumber compares the octal text.
 */
package jp.co.belvinor.device.table;

public class AltDeviceTable extends DeviceTable {
    private String[] altNames = {"X", "Y", "W", "SS", "SC", "SN", "SB", "SW", "S", "LZ", "SM", "SD", "M", "L", "F", "B", "D", "TS", "TC", "TN", "CS", "CC", "CN", "Z", "R"};
    private int[] altLengths = {1, 1, 2, 1, 1, 2, 1, 2, 1, 3, 1, 2, 1, 1, 1, 1, 2, 1, 1, 2, 1, 1, 2, 2, 2};
    private int[] altRadices = {8, 8, 16, 10, 10, 10, 16, 16, 10, 10, 10, 10, 10, 10, 10, 16, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    private int[] altCodes = {156, 157, 180, 199, 198, 200, 161, 181, 152, 98, 145, 169, 144, 146, 147, 160, 168, 193, 192, 194, 196, 195, 197, 204, 175};
    private int[] altFlagMasks = new int[25];
    private int[] altTypeFlags = {63, 63, 207, 19, 19, 71, 63, 207, 63, 68, 23, 71, 23, 23, 23, 63, 71, 19, 19, 71, 19, 19, 71, 23, 71};

    public AltDeviceTable() {
        // Only X and Y get mask 1, so they are the only names that match after a J prefix sets
        // mode 1.
        this.altFlagMasks[0] = 1;
        this.altFlagMasks[1] = 1;
        this.deviceNames = this.altNames;
        this.widths = this.altLengths;
        this.radices = this.altRadices;
        this.hexCodes = this.altCodes;
        this.flagMasks = this.altFlagMasks;
        this.typeFlags = this.altTypeFlags;
    }
}

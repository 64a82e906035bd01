/*
 * Swaps in a ten-entry device list that adds "#" with code 224 in radix 10, and keeps
 * DeviceTable's parsing and address limits.
 */
package jp.co.belvinor.device.table;

public class ExtendedDeviceTable extends DeviceTable {
    private String[] extendedNames = {"SM", "SD", "X", "Y", "M", "F", "B", "D", "W", "#"};
    private int[] extendedLengths = {1, 2, 1, 1, 1, 1, 1, 2, 2, 2};
    private int[] extendedRadices = {10, 10, 16, 16, 10, 10, 16, 10, 16, 10};
    private int[] extendedCodes = {145, 169, 156, 157, 144, 147, 160, 168, 180, 224};
    /**
     * Every mask stays 0, so no name matches once a J or U prefix sets a nonzero mode.
     */
    private int[] extendedFlagMasks = new int[10];
    private int[] extendedTypeFlags = {23, 71, 23, 23, 23, 23, 23, 71, 71, 71};

    public ExtendedDeviceTable() {
        this.deviceNames = this.extendedNames;
        this.widths = this.extendedLengths;
        this.radices = this.extendedRadices;
        this.hexCodes = this.extendedCodes;
        this.flagMasks = this.extendedFlagMasks;
        this.typeFlags = this.extendedTypeFlags;
    }
}

/*
 * Swaps in an eight-entry device list and keeps DeviceTable's parsing and address limits. Every
 * flag mask is 0, so a name matches only while connectionSettings.mode is 0; after a J or U
 * prefix, every name fails with 25174017.
 */
package jp.co.belvinor.device.table;

public class CompactDeviceTable extends DeviceTable {
    private String[] compactNames = {"SM", "SD", "X", "Y", "M", "B", "D", "W"};
    private int[] compactLengths = {1, 2, 1, 1, 1, 1, 2, 2};
    private int[] compactRadices = {10, 10, 16, 16, 10, 16, 10, 16};
    private int[] compactCodes = {145, 169, 156, 157, 144, 160, 168, 180};
    private int[] compactFlagMasks = new int[8];
    private int[] compactTypeFlags = {23, 71, 23, 23, 23, 23, 71, 71};

    public CompactDeviceTable() {
        this.deviceNames = this.compactNames;
        this.widths = this.compactLengths;
        this.radices = this.compactRadices;
        this.hexCodes = this.compactCodes;
        this.flagMasks = this.compactFlagMasks;
        this.typeFlags = this.compactTypeFlags;
    }
}

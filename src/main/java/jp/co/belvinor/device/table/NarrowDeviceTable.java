/*
 * Narrows WideDeviceTable's lookup fields to nine devices and keeps its four-character parsePrefix
 * with the J and U prefixes. The WideDeviceTable constructor runs first, so the assignments here
 * overwrite the arrays it set.
 */
package jp.co.belvinor.device.table;

/**
 * A narrower device list in place of WideDeviceTable's.
 */
public class NarrowDeviceTable extends WideDeviceTable {
    private int[] narrowCodeValues = {1, 2, 4, 8, 16, 64, 32, 128};
    private int[] narrowAddressLimits = {960, 960, 96, 96, 94, 68, 94, 68};
    private String[] narrowNames = {"SM", "SD", "X", "Y", "M", "B", "D", "W", "ZR"};
    private int[] narrowLengths = {1, 2, 1, 1, 1, 1, 2, 2, 2};
    private int[] narrowRadices = {10, 10, 16, 16, 10, 16, 10, 16, 10};
    private int[] narrowHexCodes = {145, 169, 156, 157, 144, 160, 168, 180, 176};
    /**
     * All nine masks are 0, so after a prefix sets mode 1, 2 or 4, no name matches and parsePrefix
     * returns 25174017.
     */
    private int[] narrowFlagMasks = new int[9];
    private int[] narrowTypeFlags = {23, 71, 23, 23, 23, 23, 71, 71, 71};

    public NarrowDeviceTable() {
        // Replaces the lookup fields that the WideDeviceTable constructor filled.
        this.codeValues = this.narrowCodeValues;
        this.addressLimits = this.narrowAddressLimits;
        this.deviceNames = this.narrowNames;
        this.widths = this.narrowLengths;
        this.radices = this.narrowRadices;
        this.hexCodes = this.narrowHexCodes;
        this.flagMasks = this.narrowFlagMasks;
        this.typeFlags = this.narrowTypeFlags;
    }
}

package jp.co.belvinor.device.table;

/**
 * Declares a narrower device list in the wide* fields.
 */
public class NarrowDeviceTable extends WideDeviceTable {
    private int[] narrowCodeValues = {1, 2, 4, 8, 16, 64, 32, 128};
    private int[] narrowAddressLimits = {960, 960, 96, 96, 94, 68, 94, 68};
    private String[] narrowNames = {"SM", "SD", "X", "Y", "M", "B", "D", "W", "ZR"};
    private int[] narrowLengths = {1, 2, 1, 1, 1, 1, 2, 2, 2};
    private int[] narrowRadices = {10, 10, 16, 16, 10, 16, 10, 16, 10};
    private int[] narrowHexCodes = {145, 169, 156, 157, 144, 160, 168, 180, 176};
    private int[] narrowFlagMasks = new int[9];
    private int[] narrowTypeFlags = {23, 71, 23, 23, 23, 23, 71, 71, 71};

    public NarrowDeviceTable() {
        // These assignments run after the WideDeviceTable constructor, which has already copied
        // its own wide* arrays into the lookup fields.
        this.wideCodeValues = this.narrowCodeValues;
        this.wideAddressLimits = this.narrowAddressLimits;
        this.wideNames = this.narrowNames;
        this.wideLengths = this.narrowLengths;
        this.wideRadices = this.narrowRadices;
        this.wideHexCodes = this.narrowHexCodes;
        this.wideFlagMasks = this.narrowFlagMasks;
        this.wideTypeFlags = this.narrowTypeFlags;
    }
}

/*
 * Replaces WideDeviceTable's lookup fields with a twelve-entry list and reuses its wideCodeValues
 * array and parsePrefix. The flag masks set before the swap decide which names each prefix mode
 * admits.
 */
package jp.co.belvinor.device.table;

public class ShortDeviceTable extends WideDeviceTable {
    private int[] shortAddressLimits = {960, 960, 96, 96, 94, 68, 94, 68};
    private String[] shortNames = {"SM", "SD", "X", "Y", "M", "F", "B", "D", "W", "#", "G", "HG"};
    private int[] shortLengths = {1, 2, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
    private int[] shortRadices = {10, 10, 16, 16, 10, 10, 16, 10, 16, 10, 10, 10};
    private int[] shortHexCodes = {145, 169, 156, 157, 144, 147, 160, 168, 180, 224, 171, 46};
    private int[] shortFlagMasks = new int[12];
    private int[] shortTypeFlags = {23, 71, 63, 63, 23, 23, 63, 71, 207, 71, 68, 68};

    public ShortDeviceTable() {
        this.shortFlagMasks[2] = 1;
        this.shortFlagMasks[3] = 1;
        this.shortFlagMasks[6] = 1;
        this.shortFlagMasks[8] = 1;
        // G's mask 6 has bits 2 and 4, so G matches in modes 0, 2 and 4 but not 1. HG's mask 4
        // admits modes 0 and 4.
        this.shortFlagMasks[10] = 6;
        this.shortFlagMasks[11] = 4;
        // Replaces the lookup fields that the WideDeviceTable constructor filled.
        this.codeValues = this.wideCodeValues;
        this.addressLimits = this.shortAddressLimits;
        this.deviceNames = this.shortNames;
        this.widths = this.shortLengths;
        this.radices = this.shortRadices;
        this.hexCodes = this.shortHexCodes;
        this.flagMasks = this.shortFlagMasks;
        this.typeFlags = this.shortTypeFlags;
    }
}

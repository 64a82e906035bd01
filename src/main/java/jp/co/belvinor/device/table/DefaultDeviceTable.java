/*
 * Uses DeviceTable's device arrays, address limits and parsing unchanged.
 */
package jp.co.belvinor.device.table;

public class DefaultDeviceTable extends DeviceTable {
}

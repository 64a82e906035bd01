package jp.co.belvinor.device.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jp.co.belvinor.comm.ConnectionSettings;

class DeviceTableTest {

	static ConnectionSettings parse(DeviceTable table, String device, int expected) {
		ConnectionSettings s = new ConnectionSettings(device);
		assertEquals(expected, table.checkNumber(s));
		return s;
	}

	@Test
	void radixPerFamily() {
		// X in hex on Q, in octal on FX
		assertEquals(31, parse(new DefaultDeviceTable(), "X1F", 0).number);
		assertEquals(15, parse(new AltDeviceTable(), "X17", 0).number);
		parse(new AltDeviceTable(), "X18", 25174018);
		ConnectionSettings s = parse(new WideDeviceTable(), "LSTN10", 0);
		assertEquals("LSTN", s.name);
		assertEquals(3, s.width);
		assertEquals("D  ", parse(new DefaultDeviceTable(), "D010", 0).name);
	}

	@Test
	void prefixes() {
		ConnectionSettings j = parse(new DefaultDeviceTable(), "J2\\W10", 0);
		assertEquals(1, j.mode);
		assertEquals(2, j.extension);
		assertEquals(0xF9, j.directMemory);
		ConnectionSettings u = parse(new WideDeviceTable(), "U3\\G10", 0);
		assertEquals(2, u.mode);
		assertEquals(0xF8, u.directMemory);
		ConnectionSettings cpu = parse(new ShortDeviceTable(), "U3E0\\HG0", 0);
		assertEquals(4, cpu.mode);
		assertEquals(0x3E0, cpu.extension);
		parse(new DefaultDeviceTable(), "J0\\W10", 25174017);
		parse(new DefaultDeviceTable(), "J1\\D0", 25174017);
		parse(new CompactDeviceTable(), "J1\\W0", 25174017);
	}

	@Test
	void subclassDeviceSetsApply() {
		// R motion has "#", R C-CPU has no L
		parse(new ShortDeviceTable(), "#0", 0);
		parse(new NarrowDeviceTable(), "L0", 25174017);
	}

	@Test
	void addressLimits() {
		int[] limit = new int[1];
		assertEquals(0, new DefaultDeviceTable().findAddressLimit(4, limit));
		assertEquals(192, limit[0]);
		assertEquals(0, new WideDeviceTable().findAddressLimit(128, limit));
		assertEquals(68, limit[0]);
		assertEquals(25165825, new DefaultDeviceTable().findAddressLimit(3, limit));
	}
}

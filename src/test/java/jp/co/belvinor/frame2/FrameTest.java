package jp.co.belvinor.frame2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jp.co.belvinor.comm.Route;
import jp.co.belvinor.device.table.DefaultDeviceTable;
import jp.co.belvinor.device.table.ShortDeviceTable;
import jp.co.belvinor.frame.LongFrameBuilder;
import jp.co.belvinor.frame.ShortFrameBuilder;
import jp.co.belvinor.transport.Channel;

/**
 * The bytes a session sends, against the protocol's own examples.
 */
class FrameTest {

	/** Keeps the last request and answers it with end code 0 and one zero word. */
	static final class Wire implements Channel {
		byte[] sent;
		byte[] pending;

		public int open(Route route) {
			return 0;
		}

		public int send(byte[] data) {
			sent = data;
			int lead = data[0] == 0x54 ? 6 : 2;
			pending = Arrays.copyOf(data, lead + 11);
			pending[0] |= (byte) 0x80;
			pending[lead + 5] = 4;
			pending[lead + 6] = 0;
			Arrays.fill(pending, lead + 7, lead + 11, (byte) 0);
			return 0;
		}

		public int receive(byte[] data) {
			System.arraycopy(pending, 0, data, 0, data.length);
			pending = Arrays.copyOfRange(pending, data.length, pending.length);
			return 0;
		}

		public void close() {
		}
	}

	static Route route() {
		Route route = new Route();
		route.ioNumber = 0x3FF;
		route.cpuTimeOut = 40;
		return route;
	}

	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	void plainDeviceIn3E() {
		Wire wire = new Wire();
		Frame q = new ExecuteSession(new DefaultDeviceTable(), new ShortFrameBuilder(route()), wire);
		assertEquals(0, q.accessDevices("D100", 1, new int[1], false));
		assertArrayEquals(bytes(0x50, 0, 0, 0xFF, 0xFF, 0x03, 0, 0x0C, 0, 0x28, 0, 0x01, 0x04, 0, 0,
			0x64, 0, 0, 0xA8, 0x01, 0), wire.sent);
	}

	@Test
	void deviceExtensionLayouts() {
		Wire wire = new Wire();
		Frame q = new ExecuteSession(new DefaultDeviceTable(), new ShortFrameBuilder(route()), wire);
		assertEquals(0, q.accessDevices("J1\\W100", 1, new int[1], false));
		assertArrayEquals(bytes(0x80, 0, 0, 0, 0, 0x01, 0, 0xB4, 0, 0, 0x01, 0, 0xF9, 0x01, 0),
			Arrays.copyOfRange(wire.sent, 13, wire.sent.length));
		Frame r = new DataFrame(new ShortDeviceTable(), new LongFrameBuilder(route()), wire);
		assertEquals(0, r.readRandom(new String[] {"U3E0\\G1"}, new int[1]));
		assertArrayEquals(bytes(0x03, 0x04, 0x82, 0, 0x01, 0, 0, 0, 0x01, 0, 0, 0, 0xAB, 0, 0, 0, 0xE0, 0x03, 0xFA),
			Arrays.copyOfRange(wire.sent, 15, wire.sent.length));
	}
}

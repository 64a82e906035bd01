/*
 * JUnit 5 tests that drive SlmpConnection against one PlcStandIn, constructed with port 0 and
 * reporting its port through getPort. It is created before all tests and closed after them. route
 * builds a TCP route with fixed time-outs and I/O number. open, openR and openQ assert that a
 * unit/packet/CPU triple opens with 0. The tests cover open and close codes, block and random
 * device access, double-word and module devices, array and random labels, and passing back a PLC
 * end code.
 */
package jp.co.belvinor.comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jp.co.belvinor.mxcomponent.MELMxOpenSettings;
import stubs.PlcStandIn;

public class SlmpConnectionTest {
	private static PlcStandIn plc;

	@BeforeAll
	static void start() throws Exception {
		plc = new PlcStandIn(0);
	}

	@AfterAll
	static void stop() throws Exception {
		plc.close();
	}

	public static Route route(int port, int unit, int packet, int cpu) {
		Route route = new Route();
		route.hostAddress = "127.0.0.1";
		route.destinationPortNumber = port;
		route.timeOut = 5000;
		route.cpuTimeOut = 40;
		route.ioNumber = 0x3FF;
		route.unitType = unit;
		route.packetType = packet;
		route.cpuType = cpu;
		route.protocolType = MELMxOpenSettings.PROTOCOL_TCPIP;
		return route;
	}

	static SlmpConnection open(int unit, int packet, int cpu) {
		SlmpConnection connection = new SlmpConnection();
		// The result is asserted here, so each caller receives a connection that is already open.
		assertEquals(0, connection.open(route(plc.getPort(), unit, packet, cpu), ""));
		return connection;
	}

	static SlmpConnection openR() {
		return open(MELMxOpenSettings.UNIT_RETHER, 5, MELMxOpenSettings.CPU_R04CPU);
	}

	static SlmpConnection openQ() {
		return open(MELMxOpenSettings.UNIT_QNETHER, 4, MELMxOpenSettings.CPU_Q03UDECPU);
	}

	@Test
	void openReachesEveryKindOfCpu() {
		int[][] pairs = {
			{MELMxOpenSettings.UNIT_RJ71EN71, 5, MELMxOpenSettings.CPU_R120ENCPU},
			{MELMxOpenSettings.UNIT_RETHER, 5, MELMxOpenSettings.CPU_R16MTCPU},
			{MELMxOpenSettings.UNIT_RCCPUETHER, 5, MELMxOpenSettings.CPU_R12CCPU_V},
			{MELMxOpenSettings.UNIT_FETHER, 4, MELMxOpenSettings.CPU_FX5UCPU},
			{MELMxOpenSettings.UNIT_QJ71E71, 5, MELMxOpenSettings.CPU_Q02CPU},
			{MELMxOpenSettings.UNIT_QJ71E71, 5, MELMxOpenSettings.CPU_Q173DSCPU},
			{MELMxOpenSettings.UNIT_QCCPUETHER, 5, MELMxOpenSettings.CPU_Q24DHC_LS},
			{MELMxOpenSettings.UNIT_LNETHER, 4, MELMxOpenSettings.CPU_L26CPUBT},
			{MELMxOpenSettings.UNIT_LJ71E71, 5, MELMxOpenSettings.CPU_L02SCPU},
		};
		// Each of the nine triples must open, read one word of D0 and close with 0.
		for (int[] p : pairs) {
			SlmpConnection connection = open(p[0], p[1], p[2]);
			assertEquals(0, connection.read("D0", 1, new int[1]));
			assertEquals(0, connection.close());
		}
	}

	@Test
	void closeEndsTheConnection() {
		SlmpConnection connection = openR();
		assertEquals(0, connection.close());
		// After close, both operations and a second close return 25169923, the same code as a call
		// made before any open.
		assertEquals(25169923, connection.read("D0", 1, new int[1]));
		assertEquals(25169923, connection.close());
	}

	@Test
	void closeShutsTheSocketThatOpenUsed() throws Exception {
		// Backlog 1 on loopback. The connection reaches this plain server, which lets the test
		// watch the far end of the socket.
		ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		SlmpConnection connection = new SlmpConnection();
		assertEquals(0, connection.open(route(peer.getLocalPort(), MELMxOpenSettings.UNIT_RETHER, 5, MELMxOpenSettings.CPU_R04CPU), ""));
		Socket accepted = peer.accept();
		accepted.setSoTimeout(5000);
		assertEquals(0, connection.close());
		// A read of -1 is end of stream, which shows the client's socket was closed rather than
		// left open.
		assertEquals(-1, accepted.getInputStream().read());
		accepted.close();
		peer.close();
	}

	@Test
	void blockWriteThenRead() {
		SlmpConnection connection = openR();
		assertEquals(0, connection.write("D100", 3, new int[] {100, -2, 300}));
		int[] words = new int[3];
		assertEquals(0, connection.read("D100", 3, words));
		assertArrayEquals(new int[] {100, -2, 300}, words);
		// a bit device by words: 16 points a word, the first point in bit 0
		assertEquals(0, connection.write("X1F", 1, new int[] {0x8001}));
		int[] bits = new int[2];
		assertEquals(0, connection.readRandom(new String[] {"X1F", "X2E"}, bits));
		assertArrayEquals(new int[] {1, 1}, bits);
		connection.close();
	}

	@Test
	void randomWriteThenRead() {
		SlmpConnection connection = openQ();
		String[] devices = {"D200", "M10", "Y7"};
		// Mixes a word and two bit devices. The word comes back sign-extended, and each bit comes
		// back as 0 or 1.
		assertEquals(0, connection.writeRandom(devices, new int[] {-1234, 1, 1}));
		int[] values = new int[3];
		assertEquals(0, connection.readRandom(devices, values));
		assertArrayEquals(new int[] {-1234, 1, 1}, values);
		int[] words = new int[1];
		assertEquals(0, connection.read("M0", 1, words));
		// 1 << 10 is 1024: M10 is point 10 of the word that starts at M0.
		assertEquals(1 << 10, words[0]);
		connection.close();
	}

	@Test
	void doubleWordDevicesTakeThirtyTwoBits() {
		SlmpConnection connection = openR();
		String[] devices = {"LTN4", "D300"};
		// 0x12345678 needs all 32 bits; a 16-bit field would bring back only 0x5678.
		assertEquals(0, connection.writeRandom(devices, new int[] {0x12345678, 7}));
		int[] values = new int[2];
		assertEquals(0, connection.readRandom(devices, values));
		assertArrayEquals(new int[] {0x12345678, 7}, values);
		connection.close();
	}

	@Test
	void openErrors() {
		int port = plc.getPort();
		int r = MELMxOpenSettings.UNIT_RETHER;
		int cpu = MELMxOpenSettings.CPU_R04CPU;
		// Each bad field has its own code: unknown unit 0x7777, packet type 6, a Q CPU on an R
		// unit, protocol 4, port 65536 (above 65535) and a negative time-out.
		assertEquals(25169926, new SlmpConnection().open(route(port, 0x7777, 5, cpu), ""));
		assertEquals(25169930, new SlmpConnection().open(route(port, r, 6, cpu), ""));
		assertEquals(25169927, new SlmpConnection().open(route(port, r, 5, MELMxOpenSettings.CPU_Q02CPU), ""));
		Route route = route(port, r, 5, cpu);
		route.protocolType = 4;
		assertEquals(25169931, new SlmpConnection().open(route, ""));
		route = route(port, r, 5, cpu);
		route.destinationPortNumber = 65536;
		assertEquals(26230786, new SlmpConnection().open(route, ""));
		route = route(port, r, 5, cpu);
		route.timeOut = -1;
		assertEquals(25174099, new SlmpConnection().open(route, ""));
		SlmpConnection connection = new SlmpConnection();
		// Calls before open return the same code as calls after close.
		assertEquals(25169923, connection.readRandom(new String[] {"D0"}, new int[1]));
		assertEquals(0, connection.open(route(port, r, 5, cpu), ""));
		// A second open on an open connection is refused with 25169922, and the first link stays
		// open until close.
		assertEquals(25169922, connection.open(route(port, r, 5, cpu), ""));
		connection.close();
	}

	@Test
	void refusedConnection() throws Exception {
		// Binding and then closing a socket leaves a port with no listener, so the connect is
		// refused. The expected code equals Channel.ERROR.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		SlmpConnection connection = new SlmpConnection();
		assertEquals(25182209, connection.open(route(port, MELMxOpenSettings.UNIT_RETHER, 5, MELMxOpenSettings.CPU_R04CPU), ""));
	}

	@Test
	void deviceRules() {
		SlmpConnection r = openR();
		// unknown device, bad number, an access kind the table refuses
		assertEquals(25174017, r.read("QX0", 1, new int[1]));
		assertEquals(25174018, r.read("D1A", 1, new int[1]));
		assertEquals(25174017, r.read("LTN0", 1, new int[1]));
		// point limits: blocks 960 words, random read 96 devices on an R CPU
		assertEquals(25174021, r.read("D0", 961, new int[961]));
		// D0 to D96 make 97 devices, one over the 96-device random read limit.
		String[] many = new String[97];
		for (int i = 0; i < many.length; i++) {
			many[i] = "D" + i;
		}
		assertEquals(25174021, r.readRandom(many, new int[97]));
		// "D00" is D0
		assertEquals(0, r.write("D0", 1, new int[] {77}));
		int[] d0 = new int[1];
		assertEquals(0, r.read("D00", 1, d0));
		assertEquals(77, d0[0]);
		r.close();
	}

	@Test
	void linkDirectAndModuleDevicesStayApart() {
		SlmpConnection q = openQ();
		assertEquals(0, q.write("W10", 1, new int[] {5}));
		// After 6 and 7 go to J1\W10 and J1\W11, W10 must still hold 5, showing that the two are
		// separate devices.
		assertEquals(0, q.write("J1\\W10", 2, new int[] {6, 7}));
		int[] words = new int[2];
		assertEquals(0, q.read("J1\\W10", 2, words));
		assertArrayEquals(new int[] {6, 7}, words);
		assertEquals(0, q.read("W10", 1, words));
		assertEquals(5, words[0]);
		q.close();
		SlmpConnection r = openR();
		String[] devices = {"U0\\G10", "D10", "M5"};
		assertEquals(0, r.writeRandom(devices, new int[] {-9, 8, 1}));
		int[] values = new int[3];
		assertEquals(0, r.readRandom(devices, values));
		assertArrayEquals(new int[] {-9, 8, 1}, values);
		assertEquals(0, r.readRandom(new String[] {"J1\\B0"}, values));
		assertEquals(0, values[0]);
		// J1\D0 is refused by the device rules with 25174017.
		assertEquals(25174017, r.write("J1\\D0", 1, values));
		r.close();
	}

	@Test
	void arrayLabelWriteThenRead() {
		SlmpConnection r = openR();
		Command word = new Command();
		word.setWordArray("Counts", null, 3);
		Command real = new Command();
		real.setDoubleArray("Speeds", null, 2);
		Command text = new Command();
		text.setAsciiStringArray("Names", 5L, null, 2);
		// assertArrayEquals compares with equals, so each decoded item must have the same boxed
		// type as the written one, such as Integer -1 and not Long.
		Object[][] values = {{-1, 2, 300}, {1.5, -2.25}, {"ab", "hello"}};
		Command[] cmds = {word, real, text};
		for (int i = 0; i < cmds.length; i++) {
			for (Object v : values[i]) {
				cmds[i].addItem(v);
			}
			assertEquals(0, r.writeItem(cmds[i]));
			cmds[i].clearItems();
			assertEquals(0, r.readItem(cmds[i]));
			assertArrayEquals(values[i], cmds[i].getItems());
		}
		r.close();
	}

	@Test
	void bitArrayLabelOfSeventeen() {
		SlmpConnection r = openR();
		Command bits = new Command();
		// 17 points are one more than a 16-bit word, so the packed data spans 4 bytes and point 16
		// sits in the third byte.
		bits.setBitArray("Lamps", null, 17);
		for (int i = 0; i < 17; i++) {
			bits.addItem(i % 3 == 0);
		}
		Object[] written = bits.getItems();
		assertEquals(0, r.writeItem(bits));
		// There is no clearItems before this read, so the assertion holds only if readItem
		// replaces the items rather than appending to them.
		assertEquals(0, r.readItem(bits));
		assertArrayEquals(written, bits.getItems());
		r.close();
	}

	@Test
	void labelRandomWriteThenRead() {
		SlmpConnection r = openR();
		Command count = new Command();
		count.setUnsignedDoubleWordArray("Total", null, 1);
		// 4000000000 is above Integer.MAX_VALUE, so it can only come back whole as an unsigned
		// 32-bit value held in a Long.
		count.addItem(4000000000L);
		Command name = new Command();
		name.setUnicodeStringArray("Title", 4L, null, 1);
		// A two-character non-ASCII string, sent as two UTF-16 units.
		name.addItem("\u6e29\u5ea6");
		Command[] cmds = {count, name};
		assertEquals(0, r.writeItems(cmds));
		count.clearItems();
		name.clearItems();
		assertEquals(0, r.readItems(cmds));
		assertEquals(4000000000L, count.getItems()[0]);
		assertEquals("\u6e29\u5ea6", name.getItems()[0]);
		r.close();
	}

	@Test
	void plcEndCodeIsPassedBack() {
		SlmpConnection q = openQ();
		// plain G is not accessible on the PLC
		assertEquals(0xC05B, q.readRandom(new String[] {"G0"}, new int[1]));
		q.close();
	}
}

package jp.co.belvinor.mxcomponent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jp.co.belvinor.comm.Route;
import jp.co.belvinor.comm.SlmpConnection;
import jp.co.belvinor.comm.SlmpConnectionTest;
import stubs.PlcStandIn;

/**
 * The API behind its licence check: each test hands it a connection opened on the stand-in.
 */
class MELMxCommunicationTest {
	private static PlcStandIn plc;

	@BeforeAll
	static void start() throws Exception {
		plc = new PlcStandIn(0);
	}

	@AfterAll
	static void stop() throws Exception {
		plc.close();
	}

	static MELMxCommunication opened() throws Exception {
		Route route = SlmpConnectionTest.route(plc.getPort(), MELMxOpenSettings.UNIT_RETHER, 5, MELMxOpenSettings.CPU_R04CPU);
		SlmpConnection connection = new SlmpConnection();
		assertEquals(0, connection.open(route, ""));
		MELMxCommunication mx = new MELMxCommunication();
		set(mx, "connection", connection);
		set(mx, "route", route);
		return mx;
	}

	static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	void openWithoutLicence() {
		MELMxOpenSettings settings = new MELMxOpenSettings();
		settings.hostAddress = "127.0.0.1";
		settings.destinationPortNumber = plc.getPort();
		MELMxCommunication mx = new MELMxCommunication();
		assertEquals(MELMxErrDefine.MEL_MX_NO_LICENCE_ERROR, mx.open(settings, ""));
		assertEquals(MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR, mx.open(null, ""));
		assertEquals(MELMxErrDefine.MEL_MX_NOOPEN_ERROR, mx.readDeviceBlock("D0", 1, new int[1]));
		assertEquals(MELMxErrDefine.MEL_MX_NOOPEN_ERROR, mx.close());
	}

	@Test
	void devices() throws Exception {
		MELMxCommunication mx = opened();
		assertEquals(0, mx.writeDeviceBlock("D500", 2, new int[] {11, -12}));
		int[] words = new int[2];
		assertEquals(0, mx.readDeviceBlock("D500", 2, words));
		assertArrayEquals(new int[] {11, -12}, words);
		String[] devices = {"D600", "M600"};
		assertEquals(0, mx.writeDeviceRandom(devices, new int[] {13, 1}));
		assertEquals(0, mx.readDeviceRandom(devices, words));
		assertArrayEquals(new int[] {13, 1}, words);
		assertEquals(MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR, mx.readDeviceBlock("D0", 961, new int[961]));
		// R units write at most 68 devices at random
		assertEquals(MELMxErrDefine.MEL_MX_FUNCTION_REQUEST_SIZE_ERROR, mx.writeDeviceRandom(new String[69], new int[69]));
		assertEquals(MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR, mx.readDeviceRandom(null, words));
		assertEquals(0, mx.close());
		assertEquals(MELMxErrDefine.MEL_MX_NOOPEN_ERROR, mx.readDeviceBlock("D0", 1, words));
	}

	@Test
	void arrayLabels() throws Exception {
		MELMxCommunication mx = opened();
		MELMxLabel label = new MELMxLabel();
		label.setFloatSingleLabel("Gains", new Float[] {0.5f, -8f}, 2);
		assertEquals(0, mx.writeArrayLabel(label));
		label.setFloatSingleLabel("Gains", null, 2);
		assertEquals(0, mx.readArrayLabel(label));
		assertArrayEquals(new Object[] {0.5f, -8f}, label.getValues());

		MELMxLabel unknown = new MELMxLabel();
		unknown.setWordLabel("NeverWritten", null, 1);
		assertEquals(0x40C0, mx.readArrayLabel(unknown));
		assertEquals(MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR, mx.readArrayLabel(null));
		set(unknown, "datatype", 11);
		assertEquals(MELMxErrDefine.MEL_MX_LABEL_DATATYPE_ERROR, mx.readArrayLabel(unknown));
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < 953; i++) {
			name.append('A');
		}
		MELMxLabel longName = new MELMxLabel();
		longName.setWordLabel(name.toString(), null, 1);
		assertEquals(MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR, mx.readArrayLabel(longName));
		mx.close();
	}

	@Test
	void randomLabels() throws Exception {
		MELMxCommunication mx = opened();
		MELMxLabel flag = new MELMxLabel();
		flag.setBitLabel("Ready", new Boolean[] {true}, 1);
		MELMxLabel text = new MELMxLabel();
		text.setAsciiStringLabel("Model", 8L, new String[] {"R04"}, 1);
		MELMxLabel[] labels = {flag, text};
		assertEquals(0, mx.writeLabelRandom(labels));
		flag.clearValue();
		text.clearValue();
		assertEquals(0, mx.readLabelRandom(labels));
		assertArrayEquals(new Object[] {true}, flag.getValues());
		assertArrayEquals(new Object[] {"R04"}, text.getValues());
		assertEquals(MELMxErrDefine.MEL_MX_LABEL_NAME_LENGTH_ERROR, mx.readLabelRandom(new MELMxLabel[0]));
		assertEquals(MELMxErrDefine.MEL_MX_FUNCTION_CALL_NULL_ERROR, mx.writeLabelRandom(new MELMxLabel[] {flag, null}));
		mx.close();
	}
}

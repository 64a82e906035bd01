/*
 * Prints the result code of MELMxCommunication.open as eight hex digits, then runs one fixed
 * sequence twice on the same local port: once with a UNIT_RETHER, packet type 5, CPU_R04CPU route
 * and once with a UNIT_QNETHER, packet type 4, CPU_Q03UDECPU route. run opens an SlmpConnection,
 * does every call in order on it and prints each return code, plus the filled array after each
 * read. Nothing stops on a failed step: later calls still run and print their own codes.
 */
import java.util.Arrays;

import jp.co.belvinor.comm.Command;
import jp.co.belvinor.comm.Route;
import jp.co.belvinor.comm.SlmpConnection;
import jp.co.belvinor.mxcomponent.MELMxCommunication;
import jp.co.belvinor.mxcomponent.MELMxOpenSettings;

/**
 * Runs block, random and array label calls against the PLC stand-in on 127.0.0.1, port in the
 * first argument.
 */
public class Example {
	public static void main(String[] args) {
		// args[0] must hold a decimal port. With no argument this throws
		// ArrayIndexOutOfBoundsException, and with non-numeric text it throws
		// NumberFormatException.
		int port = Integer.parseInt(args[0]);
		MELMxOpenSettings settings = new MELMxOpenSettings();
		settings.hostAddress = "127.0.0.1";
		settings.destinationPortNumber = port;
		// no licence file is shipped, so this answers MEL_MX_NO_LICENCE_ERROR
		System.out.printf("MELMxCommunication.open: 0x%08X%n", new MELMxCommunication().open(settings, ""));

		run("R04CPU over 4E", route(port, MELMxOpenSettings.UNIT_RETHER, 5, MELMxOpenSettings.CPU_R04CPU));
		run("Q03UDECPU over 3E", route(port, MELMxOpenSettings.UNIT_QNETHER, 4, MELMxOpenSettings.CPU_Q03UDECPU));
	}

	private static Route route(int port, int unit, int packet, int cpu) {
		Route route = new Route();
		route.hostAddress = "127.0.0.1";
		route.destinationPortNumber = port;
		route.timeOut = 5000;
		// FrameBuilder writes this as the monitoring timer in 250 ms units, so 40 gives 10
		// seconds.
		route.cpuTimeOut = 40;
		route.ioNumber = 0x3FF;
		route.unitType = unit;
		route.packetType = packet;
		route.cpuType = cpu;
		route.protocolType = MELMxOpenSettings.PROTOCOL_TCPIP;
		return route;
	}

	private static void run(String title, Route route) {
		SlmpConnection connection = new SlmpConnection();
		System.out.println(title + ": open " + connection.open(route, ""));
		int[] words = {100, -2, 300};
		System.out.println("  write D100-D102 " + connection.write("D100", 3, words));
		int[] read = new int[3];
		System.out.println("  read D100-D102 " + connection.read("D100", 3, read) + " " + Arrays.toString(read));
		// One word at M0 carries 16 points, first point in bit 0, so 5 (binary 101) sets M0 and
		// M2.
		System.out.println("  write M0 " + connection.write("M0", 1, new int[] {5}));
		int[] bits = new int[1];
		System.out.println("  read M0 " + connection.read("M0", 1, bits) + " " + Arrays.toString(bits));
		String[] pair = {"D200", "M10"};
		System.out.println("  random write D200, M10 " + connection.writeRandom(pair, new int[] {1234, 1}));
		int[] values = new int[2];
		System.out.println("  random read D200, M10 " + connection.readRandom(pair, values) + " " + Arrays.toString(values));
		Command label = new Command();
		label.setWordArray("Counts", null, 2);
		label.addItem(7);
		label.addItem(-8);
		System.out.println("  array label write Counts " + connection.writeItem(label));
		label.clearItems();
		System.out.println("  array label read Counts " + connection.readItem(label) + " " + Arrays.toString(label.getItems()));
		System.out.println("  close " + connection.close());
	}
}

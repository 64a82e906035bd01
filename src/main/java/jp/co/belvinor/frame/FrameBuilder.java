package jp.co.belvinor.frame;

import java.util.Arrays;

import jp.co.belvinor.comm.Route;
import jp.co.belvinor.transport.Channel;

/**
 * SLMP binary request header around command, subcommand and body, and the answer header read back
 * to its end code. The subclasses give the bytes before the network number.
 */
public abstract class FrameBuilder
{
    protected final Route route;

    protected FrameBuilder(Route route)
    {
        this.route = route;
    }

    /**
     * Subheader of the next request, with serial number and spare bytes in 4E.
     */
    protected abstract byte[] lead();

    /**
     * True when the answer's leading bytes fit the last request.
     */
    protected abstract boolean checkLead(byte[] answer);

    /**
     * Sends one request and reads its answer. Returns 0 with the answer data in data[0], the
     * PLC's end code, or Channel.ERROR.
     */
    public final int exchange(Channel channel, int command, int subcommand, byte[] body, byte[][] data)
    {
        // lead() is called once per exchange: in 4E it advances the serial that checkLead then
        // expects.
        byte[] lead = lead();
        int p = lead.length;
        // Fixed part is 13 bytes: network 1, PC 1, I/O 2, station 1, length 2, timer 2, command 2,
        // subcommand 2.
        byte[] request = Arrays.copyOf(lead, p + 13 + body.length);
        request[p] = 0x00;                  // network number: local
        request[p + 1] = (byte) 0xFF;       // PC number: connected station
        put(request, p + 2, route.ioNumber);
        request[p + 4] = 0x00;              // multidrop station
        // Length counts from the timer on: 6 + body, so a 6-byte body gives 12.
        put(request, p + 5, 6 + body.length);
        put(request, p + 7, route.cpuTimeOut); // monitoring timer, 250 ms units
        put(request, p + 9, command);
        put(request, p + 11, subcommand);
        System.arraycopy(body, 0, request, p + 13, body.length);
        if (channel.send(request) != 0) {
            return Channel.ERROR;
        }
        // Answer header is the lead plus 7 bytes, the last two holding the length of the rest.
        byte[] answer = new byte[p + 7];
        if (channel.receive(answer) != 0 || !checkLead(answer)) {
            return Channel.ERROR;
        }
        int length = (answer[p + 5] & 0xFF) | (answer[p + 6] & 0xFF) << 8;
        // The rest must at least hold the 2-byte end code.
        if (length < 2) {
            return Channel.ERROR;
        }
        byte[] rest = new byte[length];
        if (channel.receive(rest) != 0) {
            return Channel.ERROR;
        }
        int endCode = (rest[0] & 0xFF) | (rest[1] & 0xFF) << 8;
        // On a non-zero end code data[0] is left unset.
        if (endCode != 0) {
            return endCode;
        }
        data[0] = Arrays.copyOfRange(rest, 2, length);
        return 0;
    }

    /**
     * Little-endian 16 bits; higher bits of value are dropped.
     */
    private static void put(byte[] b, int offset, int value)
    {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }
}

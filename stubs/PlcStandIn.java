package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PLC, not a PLC: a TCP server on 127.0.0.1 that answers SLMP 3E and 4E binary
 * requests for block (0401/1401) and random (0403/1402) device access in the Q/L and iQ-R device
 * formats, with and without device extension, and for the label commands 041A, 141A, 041C, 141B.
 * It keeps what is written: bit devices by point, word devices by word, labels by name.
 * Run: java stubs/PlcStandIn.java PORT
 */
public final class PlcStandIn implements Runnable
{
    private static final String BIT_CODES = ",90,91,92,93,94,98,9C,9D,A0,A1,C0,C1,C3,C4,C6,C7,";

    private final ServerSocket server;
    private final Map<Long, Integer> memory = new HashMap<Long, Integer>();
    private final Map<String, byte[]> labels = new HashMap<String, byte[]>();

    public PlcStandIn(int port) throws IOException
    {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception
    {
        PlcStandIn plc = new PlcStandIn(Integer.parseInt(args[0]));
        System.out.println("PLC stand-in on 127.0.0.1:" + plc.getPort());
        Thread.currentThread().join();
    }

    public int getPort()
    {
        return server.getLocalPort();
    }

    public void close() throws IOException
    {
        server.close();
    }

    public void run()
    {
        try {
            while (true) {
                final Socket s = server.accept();
                new Thread(new Runnable() {
                    public void run()
                    {
                        serve(s);
                    }
                }).start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket s)
    {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] lead = new byte[2];
                in.readFully(lead);
                if (lead[0] == 0x54) {
                    lead = Arrays.copyOf(lead, 6);
                    in.readFully(lead, 2, 4);
                }
                byte[] route = new byte[7];
                in.readFully(route);
                byte[] rest = new byte[(route[5] & 0xFF) | (route[6] & 0xFF) << 8];
                in.readFully(rest);
                Buf req = new Buf(rest);
                req.get(2); // monitoring timer
                int command = req.get(2);
                int sub = req.get(2);
                Buf ans = new Buf(new byte[8192]);
                int end;
                try {
                    synchronized (this) {
                        end = handle(command, sub, req, ans);
                    }
                } catch (IllegalStateException e) {
                    end = 0xC05B;
                }
                if (end != 0) {
                    ans = new Buf(new byte[9]);
                    ans.put(route[0], 1);
                    ans.put(route[1], 1);
                    ans.put((route[2] & 0xFF) | (route[3] & 0xFF) << 8, 2);
                    ans.put(route[4], 1);
                    ans.put(command, 2);
                    ans.put(sub, 2);
                }
                lead[0] = (byte) (lead[0] + 0x80);
                out.write(lead);
                out.write(route, 0, 5);
                out.write(new byte[] {(byte) (ans.pos + 2), (byte) ((ans.pos + 2) >> 8), (byte) end, (byte) (end >> 8)});
                out.write(ans.data, 0, ans.pos);
                out.flush();
            }
        } catch (IOException e) {
            // peer gone
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /**
     * Carries out one request; answers the end code.
     */
    private int handle(int command, int sub, Buf req, Buf ans)
    {
        boolean devices = (sub & ~0x83) == 0;
        if (command == 0x0401 && devices || command == 0x1401 && devices) {
            long dev = device(req, sub);
            int points = req.get(2);
            boolean bitUnits = (sub & 1) != 0;
            if (bitUnits && !isBit(dev)) {
                return 0xC05C;
            }
            for (int i = 0; i < points; i++) {
                if (!bitUnits) {
                    if (command == 0x0401) {
                        ans.put(word(dev + (isBit(dev) ? 16 * i : i)), 2);
                    } else {
                        setWord(dev + (isBit(dev) ? 16 * i : i), req.get(2));
                    }
                } else if (command == 0x1401) {
                    // one nibble a point, the first in the high nibble
                    memory.put(dev + i, (req.data[req.pos + i / 2] >> (i % 2 == 0 ? 4 : 0)) & 1);
                } else if (i % 2 == 0) {
                    ans.put(bit(dev + i) << 4 | (i + 1 < points ? bit(dev + i + 1) : 0), 1);
                }
            }
            return 0;
        }
        if (command == 0x0403 && (sub & ~0x82) == 0) {
            int words = req.get(1);
            int dwords = req.get(1);
            long[] list = new long[words + dwords];
            for (int i = 0; i < list.length; i++) {
                list[i] = device(req, sub);
            }
            for (int i = 0; i < list.length; i++) {
                ans.put(i < words ? word(list[i]) : dword(list[i]), i < words ? 2 : 4);
            }
            return 0;
        }
        if (command == 0x1402 && devices && (sub & 1) == 0) {
            int words = req.get(1);
            int dwords = req.get(1);
            for (int i = 0; i < words + dwords; i++) {
                long dev = device(req, sub);
                int value = req.get(i < words ? 2 : 4);
                setWord(dev, value);
                if (i >= words) {
                    setWord(dev + (isBit(dev) ? 16 : 1), value >>> 16);
                }
            }
            return 0;
        }
        if (command == 0x1402 && devices) {
            int points = req.get(1);
            for (int i = 0; i < points; i++) {
                long dev = device(req, sub);
                memory.put(dev, req.get((sub & 2) != 0 ? 2 : 1) & 1);
            }
            return 0;
        }
        if (sub == 0 && (command == 0x041A || command == 0x141A || command == 0x041C || command == 0x141B)) {
            return label(command, req, ans);
        }
        return 0xC059;
    }

    private int label(int command, Buf req, Buf ans)
    {
        int points = req.get(2);
        int abbreviations = req.get(2);
        for (int i = 0; i < abbreviations; i++) {
            name(req);
        }
        ans.put(points, 2);
        for (int i = 0; i < points; i++) {
            String name = name(req);
            if (command == 0x041C) {
                byte[] held = labels.get(name);
                if (held == null) {
                    return 0x40C0;
                }
                ans.put(held[0], 1);
                ans.put(0, 1);
                ans.put(held.length - 1, 2);
                ans.write(held, 1, held.length - 1);
            } else if (command == 0x141B) {
                int length = req.get(2);
                byte[] held = new byte[length + 1];
                held[0] = 2;
                req.read(held, 1, length);
                labels.put(name, held);
            } else {
                int unit = req.get(1);
                req.get(1);
                int length = req.get(2);
                int bytes = unit == 0 ? (length + 15) / 16 * 2 : length;
                if (command == 0x141A) {
                    byte[] held = new byte[bytes + 1];
                    held[0] = (byte) (unit == 0 ? 1 : 2);
                    req.read(held, 1, bytes);
                    labels.put(name, held);
                } else {
                    byte[] held = labels.get(name);
                    if (held == null) {
                        return 0x40C0;
                    }
                    ans.put(held[0], 1);
                    ans.put(unit, 1);
                    ans.put(length, 2);
                    ans.write(Arrays.copyOfRange(held, 1, bytes + 1), 0, bytes);
                }
            }
        }
        return 0;
    }

    private static String name(Buf req)
    {
        int chars = req.get(2);
        byte[] b = new byte[chars * 2];
        req.read(b, 0, b.length);
        return new String(b, StandardCharsets.UTF_16LE);
    }

    /**
     * Reads one device specification into a key: direct memory, extension, code and number.
     */
    private static long device(Buf req, int sub)
    {
        boolean ext = (sub & 0x80) != 0;
        boolean wide = (sub & 2) != 0;
        if (ext) {
            req.get(2);
        }
        long number = req.get(wide ? 4 : 3) & 0xFFFFFFFFL;
        long code = req.get(wide ? 2 : 1);
        long extension = 0;
        long direct = 0;
        if (ext) {
            req.get(2);
            extension = req.get(2);
            direct = req.get(1);
        }
        if ((code == 0xAB || code == 0x2E) && direct == 0) {
            // G and HG only through "U<n>\"
            throw new IllegalStateException();
        }
        return direct << 56 | extension << 40 | code << 32 | number;
    }

    private static boolean isBit(long dev)
    {
        return BIT_CODES.contains(String.format(",%02X,", (dev >> 32) & 0xFFFF));
    }

    private int bit(long dev)
    {
        Integer v = memory.get(dev);
        return v == null ? 0 : v.intValue() & 1;
    }

    /**
     * A word device's word, or 16 points of a bit device, the first in bit 0.
     */
    private int word(long dev)
    {
        if (!isBit(dev)) {
            Integer v = memory.get(dev);
            return v == null ? 0 : v.intValue();
        }
        int value = 0;
        for (int i = 0; i < 16; i++) {
            value |= bit(dev + i) << i;
        }
        return value;
    }

    private int dword(long dev)
    {
        return word(dev) | word(dev + (isBit(dev) ? 16 : 1)) << 16;
    }

    private void setWord(long dev, int value)
    {
        if (!isBit(dev)) {
            memory.put(dev, value & 0xFFFF);
            return;
        }
        for (int i = 0; i < 16; i++) {
            memory.put(dev + i, value >> i & 1);
        }
    }

    /**
     * Little-endian reader and writer over a byte array.
     */
    private static final class Buf
    {
        final byte[] data;
        int pos;

        Buf(byte[] data)
        {
            this.data = data;
        }

        int get(int bytes)
        {
            int v = 0;
            for (int i = 0; i < bytes; i++) {
                v |= (data[pos++] & 0xFF) << (8 * i);
            }
            return v;
        }

        void put(int v, int bytes)
        {
            for (int i = 0; i < bytes; i++) {
                data[pos++] = (byte) (v >> (8 * i));
            }
        }

        void read(byte[] b, int off, int len)
        {
            System.arraycopy(data, pos, b, off, len);
            pos += len;
        }

        void write(byte[] b, int off, int len)
        {
            System.arraycopy(b, off, data, pos, len);
            pos += len;
        }
    }
}

/*
 * Implements Channel over one blocking java.net.Socket that is kept between calls. open creates
 * and connects it, send and receive use its streams, and close releases it. Every caught failure
 * becomes ERROR, so callers cannot tell connect, send and receive errors apart.
 */
package jp.co.belvinor.transport;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import jp.co.belvinor.comm.Route;

/**
 * TCP client: host hostAddress, port destinationPortNumber, local port portNumber (0: any),
 * time-out timeOut ms (0: none).
 */
public final class SocketChannel implements Channel
{
    private Socket socket;

    public final int open(Route route)
    {
        try {
            socket = new Socket();
            if (route.portNumber != 0) {
                socket.bind(new InetSocketAddress(route.portNumber));
            }
            socket.connect(new InetSocketAddress(route.hostAddress, route.destinationPortNumber), route.timeOut);
            // The same timeOut bounds each read. A timeout raises SocketTimeoutException, an
            // IOException, so receive returns ERROR.
            socket.setSoTimeout(route.timeOut);
            return 0;
        } catch (IOException e) {
            close();
            return ERROR;
        }
    }

    public final int send(byte[] data)
    {
        try {
            socket.getOutputStream().write(data);
            return 0;
        } catch (Exception e) {
            return ERROR;
        }
    }

    public final int receive(byte[] data)
    {
        try {
            InputStream in = socket.getInputStream();
            int done = 0;
            // The loop is needed because one read may return fewer bytes than asked for. End of
            // stream gives ERROR, even when part of data is already filled.
            while (done < data.length) {
                int n = in.read(data, done, data.length - done);
                if (n < 0) {
                    return ERROR;
                }
                done += n;
            }
            return 0;
        } catch (Exception e) {
            return ERROR;
        }
    }

    public final void close()
    {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}

package jp.co.belvinor.transport;

import jp.co.belvinor.comm.Route;

/**
 * One link to a PLC. Every call answers 0 or ERROR.
 */
public interface Channel
{
    /**
     * The one code for a failed connect, send or receive.
     */
    int ERROR = 25182209;

    int open(Route route);

    int send(byte[] data);

    /**
     * Fills data completely, or fails.
     */
    int receive(byte[] data);

    /**
     * No result; failures while closing are not reported.
     */
    void close();
}

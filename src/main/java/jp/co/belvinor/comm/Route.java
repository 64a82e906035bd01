package jp.co.belvinor.comm;

/**
 * Addressing values read by SlmpConnection.open; cpuTimeOut may be rewritten to 0 there if it is
 * out of range.
 */
public final class Route
{
    public Integer moduleType = 0;
    public Integer moduleSeries = 0;
    public Integer moduleNumber = 0;

    public Integer cpuType = 0;
    public Integer unitType = 0;
    public Integer packetType = 0;
    public Integer protocolType = 0;
    /**
     * open() accepts only 0 to 65535.
     */
    public Integer portNumber = 0;
    public String hostAddress = "";

    public Integer cpuTimeOut = 0;

    public Integer timeOut = 0x00;
    public Integer requestDestination = 0x00;
    public Integer multidropNumber = 0x00;
    public Integer ioNumber = 0x00;

    /**
     * open() accepts only 0 to 65535, and timeOut must not be negative.
     */
    public Integer destinationPortNumber = 0x00;
}

package jp.co.belvinor.comm;

/**
 * Addressing values read by SlmpConnection.open; the timeout may be rewritten to 0 there if it is
 * out of range.
 */
public final class Route
{
    public Integer moduleType = 0;
    public Integer moduleSeries = 0;
    public Integer moduleNumber = 0;
    public Integer moduleKind = 0;

    public Integer unitCode = 0;
    public Integer cpuCode = 0;
    public Integer cpuSeriesCode = 0;
    public Integer portCode = 0;
    /**
     * open() accepts only 0 to 65535.
     */
    public Integer networkNumber = 0;
    public String routeName = "";

    public Integer timeout = 0;

    public Integer stationNumber = 0x00;
    public Integer requestDestination = 0x00;
    public Integer multidropNumber = 0x00;
    public Integer ioNumber = 0x00;

    /**
     * open() accepts only 0 to 65535, and stationNumber must not be negative.
     */
    public Integer moduleStationNumber = 0x00;
}

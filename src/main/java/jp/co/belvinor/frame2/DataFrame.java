package jp.co.belvinor.frame2;

import jp.co.belvinor.device.table.DeviceTable;
import jp.co.belvinor.frame.FrameBuilder;
import jp.co.belvinor.transport.Channel;

/**
 * Session of an R unit: iQ-R device format.
 */
public final class DataFrame extends Frame
{
    /**
     * Placeholder until a connection opens; none of its operations is reached.
     */
    public DataFrame()
    {
        this(null, null, null);
    }

    /**
     * wide is true: 4-byte device numbers and 2-byte device codes.
     */
    public DataFrame(DeviceTable cpu, FrameBuilder header, Channel channel)
    {
        super(cpu, header, channel, true);
    }
}

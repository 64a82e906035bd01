package jp.co.belvinor.frame2;

import jp.co.belvinor.device.table.DeviceTable;
import jp.co.belvinor.frame.FrameBuilder;
import jp.co.belvinor.transport.Channel;

/**
 * Session of an FX unit: Q/L device format.
 */
public final class PollingSession extends Frame
{
    public PollingSession(DeviceTable cpu, FrameBuilder header, Channel channel)
    {
        super(cpu, header, channel, false);
    }
}

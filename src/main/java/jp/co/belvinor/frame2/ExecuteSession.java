package jp.co.belvinor.frame2;

import jp.co.belvinor.device.table.DeviceTable;
import jp.co.belvinor.frame.FrameBuilder;
import jp.co.belvinor.transport.Channel;

/**
 * Session of a Q/L unit: Q/L device format.
 */
public final class ExecuteSession extends Frame
{
    /**
     * wide is false: 3-byte device numbers and 1-byte device codes.
     */
    public ExecuteSession(DeviceTable cpu, FrameBuilder header, Channel channel)
    {
        super(cpu, header, channel, false);
    }
}

/*
 * 3E requests start with the fixed bytes 0x50 0x00 and carry no serial number, so checkLead only
 * tests for 0xD0 0x00.
 */
package jp.co.belvinor.frame;

import jp.co.belvinor.comm.Route;

/**
 * SLMP 3E header.
 */
public final class ShortFrameBuilder extends FrameBuilder
{
    public ShortFrameBuilder(Route route)
    {
        super(route);
    }

    protected final byte[] lead()
    {
        return new byte[] {0x50, 0x00};
    }

    protected final boolean checkLead(byte[] answer)
    {
        return answer[0] == (byte) 0xD0 && answer[1] == 0x00;
    }
}

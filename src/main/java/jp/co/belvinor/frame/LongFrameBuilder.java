package jp.co.belvinor.frame;

import jp.co.belvinor.comm.Route;

/**
 * SLMP 4E header: a serial number counted per request, which the answer must echo.
 */
public final class LongFrameBuilder extends FrameBuilder
{
    private int serial;

    public LongFrameBuilder(Route route)
    {
        super(route);
    }

    protected final byte[] lead()
    {
        // The first request carries 1; after 0xFFFF the serial wraps to 0.
        serial = (serial + 1) & 0xFFFF;
        return new byte[] {0x54, 0x00, (byte) serial, (byte) (serial >> 8), 0x00, 0x00};
    }

    protected final boolean checkLead(byte[] answer)
    {
        // Checks against the serial of the latest lead(), so an answer to an earlier request
        // fails.
        return answer[0] == (byte) 0xD4 && answer[1] == 0x00
            && answer[2] == (byte) serial && answer[3] == (byte) (serial >> 8);
    }
}

/*
 * Opens a connection to a controller by reading four class-name strings from a UnitRegistry, keyed
 * by the route's unit, packet and CPU codes plus its protocol code. Those strings are mapped to a
 * concrete device table, frame builder, channel and session Frame. Once the Frame is built, the
 * connection is marked initialized and the Frame's own open does the rest. Every read and write
 * method returns 25169923 until then, and otherwise hands its arguments straight to that Frame.
 * close releases the channel and drops the registry and Frame, so each instance can be opened only
 * once.
 */
package jp.co.belvinor.comm;

import jp.co.belvinor.device.table.DeviceTable;
import jp.co.belvinor.device.table.AltDeviceTable;
import jp.co.belvinor.device.table.WideDeviceTable;
import jp.co.belvinor.device.table.ExtendedDeviceTable;
import jp.co.belvinor.device.table.ShortDeviceTable;
import jp.co.belvinor.device.table.NarrowDeviceTable;
import jp.co.belvinor.device.table.CompactDeviceTable;
import jp.co.belvinor.device.table.DefaultDeviceTable;
import jp.co.belvinor.frame.FrameBuilder;
import jp.co.belvinor.frame.LongFrameBuilder;
import jp.co.belvinor.frame.ShortFrameBuilder;
import jp.co.belvinor.transport.Channel;
import jp.co.belvinor.transport.SocketChannel;
import jp.co.belvinor.frame2.DataFrame;
import jp.co.belvinor.frame2.ExecuteSession;
import jp.co.belvinor.frame2.Frame;
import jp.co.belvinor.frame2.PollingSession;

public final class SlmpConnection
{
    private UnitRegistry registry; 	// initialized in constructor
    private DeviceTable cpu;       	// initialized in open()
    private FrameBuilder header;  	// initialized in open()
    private Channel portChannel;   	// initialized in open()
    /**
     * If open finds no matching unit name, this stays the DataFrame built in the constructor.
     */
    private Frame unit;             // initialized in constructor and in open()
    /**
     * Never opened; close() shuts portChannel, the channel that open() used.
     */
    private Channel tcpPort;        // initialized in constructor
    private Route route;            // cleared in close()

    private boolean initialized;	// set true in open() and false in close()


    public SlmpConnection()
    {
        registry = new UnitRegistry();
        unit = new DataFrame();
        // created but not kept
        new WideDeviceTable();
        new LongFrameBuilder( null );
        tcpPort = new SocketChannel();
        initialized = false;
    }


    public final int open(Route route, String host)
    {
        // The range checks run before the already-open check. An open call with a bad port number
        // therefore returns 26230786 even when this instance is already open.
        if(route.portNumber < 0 || 65535 < route.portNumber){ return 26230786; }
        if(route.destinationPortNumber < 0 || 65535 < route.destinationPortNumber){ return 26230786; }
        if(route.timeOut < 0){ return 25174099; }
        if(route.cpuTimeOut < 0 || 65535 < route.cpuTimeOut){ route.cpuTimeOut = 0; } // if invalid set default value
        // The cpuTimeOut reset above writes into the caller's Route object, not a copy.
        if(initialized){ return 25169922;}
        // close sets registry to null, so a later open on the same instance stops here with
        // 25169929.
        if(null == registry){ return 25169929;}

        String cpuClassName;
        String headerClassName;
        String portClassName;
        String unitClassName;

        // see UnitRegistry
        cpuClassName = registry.getCpuClassName(route.unitType, route.packetType, route.cpuType);
        // The header lookup is keyed with cpuType as its third code, the same as the CPU and unit
        // lookups. The port lookup uses only protocolType.
        headerClassName = registry.getHeaderClassName(route.unitType, route.packetType, route.cpuType);
        portClassName = registry.getPortClassName(route.protocolType);
        unitClassName = registry.getUnitClassName(route.unitType, route.packetType, route.cpuType);
        // All three names must be non-empty. An unloaded registry returns "" for all of them and
        // hasUnitCode returns false, so that case returns 25169926.
        if( cpuClassName != null && cpuClassName.length() != 0 &&
            headerClassName != null && headerClassName.length() != 0  &&
            unitClassName != null && unitClassName.length() != 0 )
        {

        } else {
            // Narrows the failure: unknown unitType first, then unknown packetType, then a valid pair
            // with no matching type.
            if(!registry.hasUnitCode(route.unitType)){return 25169926;}
            if(!registry.hasPacketCode(route.packetType)){return 25169930;}
            return 25169927;
        }
        // getPortClassName returns "" rather than null when nothing matches, so equals is safe to
        // call here.
        if(portClassName.equals(""))
        {
            return 25169931;
        }

        // name of class (string) to Object (real)
        if( cpuClassName.equals("MELECCommunicationCpuFXV_SLMP")){
            cpu = new AltDeviceTable();
        } else if ( cpuClassName.equals("MELECCommunicationCpuQn_SLMP")){
            cpu = new DefaultDeviceTable();
        } else if ( cpuClassName.equals("MELECCommunicationCpuQn_CCpu_SLMP")){
            cpu = new CompactDeviceTable();
        } else if ( cpuClassName.equals("MELECCommunicationCpuQn_Motion_SLMP")){
            cpu = new ExtendedDeviceTable();
        } else if ( cpuClassName.equals("MELECCommunicationCpuR_SLMP")){
            cpu = new WideDeviceTable();
        } else if ( cpuClassName.equals("MELECCommunicationCpuR_CCpu_SLMP")){
            cpu = new NarrowDeviceTable();
        } else if ( cpuClassName.equals("MELECCommunicationCpuR_Motion_SLMP")){
            cpu = new ShortDeviceTable();
        }

        // name of class to Object
        if ( headerClassName.equals("MELECCommunicationHeader_SLMP3E") )
        {
            header = new ShortFrameBuilder( route );
        } else if ( headerClassName.equals("MELECCommunicationHeader_SLMP4E") )
        {
            header = new LongFrameBuilder( route );
        }
        // Header Only SLMP3E, SLMP4E type.

        // name of class to Object
        // only TCP is handled.
        if(portClassName.equals("MELECCommunicationPortTcp")){
            portChannel = new SocketChannel();
        }

        // On a first open, three cases leave a field null: a CPU name with no matching branch, a
        // header name other than the two handled, or a port other than TCP. Each returns 25165828
        // here, before initialized is set.
        if( cpu == null || header == null || portChannel == null)
        {
            return 25165828;
        }

        // create Unit-object
        if ( unitClassName.equals("MELECCommunicationUnitFXV_SLMP") )
        {
            unit = new PollingSession(cpu, header, portChannel);
        } else if ( unitClassName.equals("MELECCommunicationUnitQn_SLMP") )
        {
            unit = new ExecuteSession(cpu, header, portChannel);
        } else if ( unitClassName.equals("MELECCommunicationUnitR_SLMP") )
        {
            unit = new DataFrame(cpu, header, portChannel);
        }


        if( unit == null )
        {
            return 25165828;
        }

        // initialized becomes true before unit.open runs, so a failing unit.open still leaves the
        // connection marked open and requires close.
        initialized = true;

        // The Frame's result code is returned unchanged.
        return unit.open(route, host);
    }

    public final int close()
    {
        if(!initialized) return 25169923;
        int result = 0;
        portChannel.close();
        // Dropping registry here is what makes the instance unusable for a second open.
        registry = null;
        unit = null;
        route = null;
        initialized = false;
        return result;
    }

    /**
     * Reads points consecutive devices starting at deviceName into data; the flag passed selects
     * read (false) or write (true).
     */
    public final int read(String deviceName, int points, int[] data)
    {
        if(!initialized){ return 25169923; }
        return unit.accessDevices(deviceName, points, data, false);
    }

    public final int write(String deviceName, int points, int[] data)
    {
        if(!initialized){ return 25169923; }
        // Same path as read, but with the write flag, so data supplies the values to send.
        return unit.accessDevices(deviceName, points, data, true);
    }

    public final int readRandom(String[] deviceNames, int[] data)
    {
        if(!initialized){ return 25169923; }
        // The name and data arrays are passed through unchanged. No length or null check is made
        // at this level.
        return unit.readRandom(deviceNames, data);
    }

    public final int writeRandom(String[] deviceNames, int[] data)
    {
        if(!initialized){ return 25169923; }
        return unit.writeRandom(deviceNames, data);
    }

    public final int readItem(Command cmd)
    {
        if(!initialized){ return 25169923; }
        // The Command's kind, size and count describe the block layout the Frame works with.
        return unit.readItem(cmd);
    }

    public final int writeItem(Command cmd)
    {
        if(!initialized){ return 25169923; }
        return unit.writeItem(cmd);
    }

    public final int readItems(Command[] cmds)
    {
        if(!initialized){ return 25169923; }
        return unit.readItems(cmds);
    }

    public final int writeItems(Command[] cmds)
    {
        if(!initialized){ return 25169923; }
        return unit.writeItems(cmds);
    }
}

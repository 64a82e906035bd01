/*
 * Builds four lookup tables at construction time from the XML resource res/xml/unitregistry.xml,
 * using a pull parser: CPU, header, port and unit. Each table is a set of parallel lists in which
 * index i across all lists is one record, and codes are stored as integers decoded from hex
 * attribute text. The parse state fields (section and the current unit and packet codes) carry
 * context from outer tags down to the CPUTYPE tags that produce rows. The lookup methods scan a
 * table from the start and return the first match with a fixed prefix, or "" when nothing matches
 * or loading failed. hasUnitCode and hasPacketCode consult only the unit table.
 */
package jp.co.belvinor.comm;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UnitRegistry
{
    /**
     * Section codes for the level-1 tag being read. section_none makes deeper tags be ignored
     * until the next level-1 tag.
     */
    private final int section_none = 0;
    private final int section_cpu = 1;
    private final int section_header = 2;
    private final int section_port = 3;
    private final int section_unit = 4;

    private int section;
    /**
     * Hex text of the last accepted UNITTYPE and PACKETTYPE. It is decoded only when a CPUTYPE row
     * is stored, and it is emptied by reset.
     */
    private String currentUnitCode;
    private String currentUnitName;
    private String currentPacketCode;
    private String currentPacketName;

    public final String getCpuClassName(int unitType, int packetType, int cpuType)
    {
        // Unless the whole document was parsed, every lookup answers "", even if some rows were
        // added before a failure.
        if( !loaded ) return "";
        int i = 0;
        while( i < cpuUnitCodes.size() )
        {
            // Each list element is an Integer, and Integer.equals against the autoboxed int
            // compares values. The first matching row wins, so a duplicate code triple later in
            // the file is never returned.
            if( cpuUnitCodes.get(i).equals(unitType) &&
                cpuPacketCodes.get(i).equals(packetType) &&
                cpuCodes.get(i).equals(cpuType) )
            {
                // The fixed prefix is added to the stored classname, which yields the full strings
                // that SlmpConnection compares against.
                return "MELECCommunication" + cpuClassNames.get(i);
            }
            i++;
        }
        return "";
    }


    /**
     * Seven parallel CPU lists. loadRegistry appends to all seven together for each accepted
     * CPUTYPE in a CPU section, so their sizes always match.
     */
    private ArrayList cpuUnitCodes, cpuUnitNames, cpuPacketCodes, cpuPacketNames, cpuCodes, cpuTypeNames, cpuClassNames;
    /**
     * Same scan as the CPU lookup, over the header lists. The third code is the CPUTYPE name read
     * inside a HEADER section.
     */
    public final String getHeaderClassName(int unitType, int packetType, int headerType)
    {
        if( !loaded ) return "";
        int i = 0;
        while( i < headerUnitCodes.size() )
        {
            if( headerUnitCodes.get(i).equals(unitType) &&
                headerPacketCodes.get(i).equals(packetType) &&
                headerCodes.get(i).equals(headerType) )
            {
                return "MELECCommunication" + headerClassNames.get(i);
            }
            i++;
        }
        return "";
    }

    /**
     * Parallel header lists, filled from CPUTYPE tags inside HEADER sections.
     */
    private ArrayList headerUnitCodes, headerUnitNames, headerPacketCodes, headerPacketNames, headerCodes, headerTypeNames, headerClassNames;
    /**
     * Port rows have a single key, the PROTOCOLNAME name attribute decoded from hex.
     */
    public final String getPortClassName(int portType)
    {
        if( !loaded ) return "";
        int i = 0;
        while( i < portCodes.size() )
        {
            if( portCodes.get(i).equals(portType) )
            {
                return "MELECCommunication" + portClassNames.get(i);
            }
            i++;
        }
        return "";
    }

    /**
     * Parallel port lists, filled only from PROTOCOLNAME tags inside a PORT section.
     */
    private ArrayList portCodes, portTypeNames, portClassNames;
    public final String getUnitClassName(int unitType, int packetType, int cpuType)
    {
        if( !loaded ) return "";
        int i = 0;
        while( i < unitSectionUnitCodes.size() )
        {
            if( unitSectionUnitCodes.get(i).equals(unitType) &&
                unitSectionPacketCodes.get(i).equals(packetType) &&
                unitSectionCodes.get(i).equals(cpuType) )
            {
                return "MELECCommunication" + unitSectionClassNames.get(i);
            }
            i++;
        }
        return "";
    }

    /**
     * Parallel unit lists. Besides getUnitClassName, they back hasUnitCode and hasPacketCode.
     */
    private ArrayList unitSectionUnitCodes, unitSectionUnitNames, unitSectionPacketCodes, unitSectionPacketNames, unitSectionCodes, unitSectionTypeNames, unitSectionClassNames;
    /**
     * Only UNIT-section rows are checked. A unit code that appears only under CPU or HEADER still
     * returns false.
     */
    public final boolean hasUnitCode(int unitType)
    {
        if( !loaded ) return false;
        int i = 0;
        while( i < unitSectionUnitCodes.size() )
        {
            if( unitSectionUnitCodes.get(i).equals(unitType) )
            {
                return true;
            }
            i++;
        }
        return false;
    }


    /**
     * Matches a packet code under any unit. A packet code listed only for another unit still
     * returns true, which sends SlmpConnection to its 25169927 code.
     */
    public final boolean hasPacketCode(int packetType)
    {
        if( !loaded ) return false;
        int i = 0;
        while( i < unitSectionPacketCodes.size() )
        {
            if ( unitSectionPacketCodes.get(i).equals(packetType) )
            {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * The lists have to exist before loadRegistry runs, because it appends to them. reset sets the
     * current codes to "" so the first PACKETTYPE guard has a string to test.
     */
    public UnitRegistry()
    {
        cpuUnitCodes = new ArrayList();
        cpuUnitNames = new ArrayList();
        cpuPacketCodes = new ArrayList();
        cpuPacketNames = new ArrayList();
        cpuCodes = new ArrayList();
        cpuTypeNames = new ArrayList();
        cpuClassNames = new ArrayList();

        headerUnitCodes = new ArrayList();
        headerUnitNames = new ArrayList();
        headerPacketCodes = new ArrayList();
        headerPacketNames = new ArrayList();
        headerCodes = new ArrayList();
        headerTypeNames = new ArrayList();
        headerClassNames = new ArrayList();

        portCodes = new ArrayList();
        portTypeNames = new ArrayList();
        portClassNames = new ArrayList();

        unitSectionUnitCodes = new ArrayList();
        unitSectionUnitNames = new ArrayList();
        unitSectionPacketCodes = new ArrayList();
        unitSectionPacketNames = new ArrayList();
        unitSectionCodes = new ArrayList();
        unitSectionTypeNames = new ArrayList();
        unitSectionClassNames = new ArrayList();

        reset();
        loaded = loadRegistry();
    }

    private boolean loaded;
    /**
     * Returns true only when the parser reaches END_DOCUMENT without an exception.
     */
    private final boolean loadRegistry()
    {
        boolean loaded = false;
        InputStream istream = null;
        try {

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

            // The resource is looked up through the class loader. If it is missing, the method
            // returns false, and the finally block finds nothing to close.
            istream = this.getClass().getClassLoader().getResourceAsStream("res/xml/unitregistry.xml");
            if( istream == null )
            {
                return false;
            }

            parser.setInput( istream, "UTF-8");
            // The event type is tested at the top of each pass and advanced by next() at the
            // bottom. Any parser exception leaves the loop through the catch.
            while( XmlPullParser.END_DOCUMENT != parser.getEventType() )
            {
                int type = parser.getEventType();
                if (type == XmlPullParser.START_TAG)
                {
                    String tagname = parser.getName();

                    /* <CPU>, start tag */
                    if (( parser.getDepth() - 1 ) == 1 && tagname.equals("CPU"))
                    {
                        // locate the beginning of a CPU record
                        reset();
                        section = section_cpu;
                    }
                    /* <HEADER>, start tag */
                    else if (( parser.getDepth() - 1 ) == 1 && tagname.equals("HEADER"))
                    {
                        // locate the beginning of a header record
                        reset();
                        section =  section_header;
                    }
                    /* <PORT>, start tag */
                    else if (( parser.getDepth() - 1 ) == 1 && tagname.equals("PORT"))
                    {
                        // locate the beginning of a port record
                        reset();
                        section =  section_port;
                    }
                    /* <UNIT>, start tag */
                    else if (( parser.getDepth() - 1 ) == 1 && tagname.equals("UNIT"))
                    {
                        // locate the beginning of a unit section record
                        reset();
                        section =  section_unit;
                    }
                    /* other level 1 start tags */
                    else if (( parser.getDepth() - 1 ) == 1)
                    {
                        // ignore records of other sections
                        reset();
                        // Unknown level-1 tags set section_none, so their nested UNITTYPE,
                        // PACKETTYPE and CPUTYPE tags fail the section guards below.
                        section = section_none;
                    }
                    /* <PROTOCOLNAME>, start tag */
                    else if (( parser.getDepth() - 1 ) == 2 && tagname.equals("PROTOCOLNAME") && section == section_port)
                    {
                        // save current port data
                        String portCode = parser.getAttributeValue(null, "name");
                        String ptName = parser.getAttributeValue(null, "protocolname");
                        String classname = parser.getAttributeValue(null, "classname");
                        if (portCode != null && !portCode.equals("") &&
                            ptName != null && !ptName.equals("") &&
                            classname != null && !classname.equals("")) {
                            // A name of "1A" decodes as 0x1A = 26. Non-hex text throws
                            // NumberFormatException, which ends parsing with loaded false.
                            portCodes.add(Integer.decode("0x" + portCode));
                            portTypeNames.add(ptName);
                            portClassNames.add(classname);
                        }
                    }
                    /* <UNITTYPE>, start tag */
                    else if (( parser.getDepth() - 1 ) == 2 && tagname.equals("UNITTYPE") && section != section_none && section !=  section_port)
                    {
                        // save current unit type data
                        String unitCode = parser.getAttributeValue(null, "name");
                        String unitName = parser.getAttributeValue(null, "unittype");
                        if (unitCode != null && !unitCode.equals("") &&
                            unitName !=  null && !unitName.equals("")) {
                            currentUnitCode = unitCode;
                            currentUnitName = unitName;
                        }
                    }
                    /* <PACKETTYPE>, start tag */
                    else if (( parser.getDepth() - 1 ) == 3 && tagname.equals("PACKETTYPE") && section != section_none && section !=  section_port && currentUnitCode != null && !currentUnitCode.equals(""))
                    {
                        // save current packet section data
                        String packetCode = parser.getAttributeValue(null, "name");
                        String pktName = parser.getAttributeValue(null, "packettype");
                        if (packetCode != null && !packetCode.equals("") &&
                            pktName != null && !pktName.equals("")) {
                            currentPacketCode = packetCode;
                            currentPacketName = pktName;
                        }
                    }
                    /* <CPUTYPE>, start tag */
                    else if (( parser.getDepth() - 1 ) == 4 && tagname.equals("CPUTYPE") && section != section_none && section !=  section_port && currentUnitCode != null && !currentUnitCode.equals("") && currentPacketCode !=  null && !currentPacketCode.equals(""))
                    {
                        // save current CPU record
                        String cpuTypeCode = parser.getAttributeValue(null, "name");
                        String cpuTypeName = parser.getAttributeValue(null, "cputype");
                        String classname = parser.getAttributeValue(null, "classname");
                        if (cpuTypeCode != null && !cpuTypeCode.equals("") &&
                            cpuTypeName != null && !cpuTypeName.equals("") &&
                            classname != null && !classname.equals("")) {
                            // All three codes are decoded before anything is appended. A bad code
                            // therefore throws without adding a partial row to any table.
                            Integer unit = Integer.decode("0x" + currentUnitCode);
                            Integer packet = Integer.decode("0x" + currentPacketCode);
                            Integer cputype = Integer.decode("0x" + cpuTypeCode);
                            // The current section picks the table. PORT sections never get here
                            // because of the guard on CPUTYPE.
                            if (section_cpu == section) { // cpu section
                                cpuUnitCodes.add(unit);
                                cpuUnitNames.add(currentUnitName);
                                cpuPacketCodes.add(packet);
                                cpuPacketNames.add(currentPacketName);
                                cpuCodes.add(cputype);
                                cpuTypeNames.add(cpuTypeName);
                                cpuClassNames.add(classname);
                            } else if (section_header == section) {
                                headerUnitCodes.add(unit);
                                headerUnitNames.add(currentUnitName);
                                headerPacketCodes.add(packet);
                                headerPacketNames.add(currentPacketName);
                                headerCodes.add(cputype);
                                headerTypeNames.add(cpuTypeName);
                                headerClassNames.add(classname);
                            } else if (section_unit == section) {
                                unitSectionUnitCodes.add(unit);
                                unitSectionUnitNames.add(currentUnitName);
                                unitSectionPacketCodes.add(packet);
                                unitSectionPacketNames.add(currentPacketName);
                                unitSectionCodes.add(cputype);
                                unitSectionTypeNames.add(cpuTypeName);
                                unitSectionClassNames.add(classname);
                            }
                        }
                    }
                }
                parser.next();
            }
            loaded = true;
        } catch (Exception e) {
            // registry stays unloaded
        } finally {
            // the resource stream is closed whether parsing ended or threw
            try {
                if( istream != null ) istream.close();
            } catch (Exception e) {
                // nothing left to release
            }
        }
        // This local shadows the field. The constructor stores the returned value in the field.
        return loaded;
    }

    /**
     * Called at every level-1 tag and once in the constructor, so unit and packet context starts
     * empty in each section.
     */
    private void reset()
    {
        section = section_none;
        currentUnitCode = "";
        currentUnitName = "";
        currentPacketCode = "";
        currentPacketName = "";
    }
}

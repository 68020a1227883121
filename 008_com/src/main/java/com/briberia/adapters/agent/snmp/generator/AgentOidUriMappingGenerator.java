/*
 * Generates XML files that map SNMP OIDs to Monako URIs, one file per frame model id, from a MIB
 * description and a rules file loaded as classpath resources. main sets the FrameModelId system
 * property, builds a fresh generator and calls generate, resetting UriBundleUtil between runs.
 * generate parses the rules and the MIB, adds a sysUpTime scalar, fills an OidRegistryImpl through
 * buildOidUriMapings and writes it out with writeOidUriMapings. buildOidUriMapings maps scalars
 * first, then collects table column numbers, then expands each mapped table into one mapping per
 * row and column. Its typeToOid map is shared across these passes, so the passes must run in that
 * order.
 */
package com.briberia.adapters.agent.snmp.generator;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.briberia.adapters.agent.snmp.oidmapper.OidRegistryImpl;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.adapters.agent.snmp.parsers.AbstractMibEntry;
import com.briberia.adapters.agent.snmp.parsers.Column;
import com.briberia.adapters.agent.snmp.parsers.Mib;
import com.briberia.adapters.agent.snmp.parsers.MibKaleidoMappingsFastXmlConverter;
import com.briberia.adapters.agent.snmp.parsers.MibXmlConverter;
import com.briberia.adapters.agent.snmp.parsers.Notification;
import com.briberia.adapters.agent.snmp.parsers.NotificationObject;
import com.briberia.adapters.agent.snmp.parsers.Rule;
import com.briberia.adapters.agent.snmp.parsers.Rules;
import com.briberia.adapters.agent.snmp.parsers.RulesXmlConverter;
import com.briberia.adapters.agent.snmp.parsers.Scalar;
import com.briberia.adapters.agent.snmp.parsers.Table;
import com.briberia.adapters.agent.snmp.parsers.TableIndex;
import com.briberia.adapters.agent.snmp.parsers.Type;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.map.bundle.UriBundleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class AgentOidUriMappingGenerator.
 */
public class AgentOidUriMappingGenerator {
    private static final Log log = LogFactory.getLog(AgentOidUriMappingGenerator.class);
    private static final String MAPPING_FILE_NAME = "mibKaleidoMappings.xml";
    /**
     * Static, so it is shared by every instance; each constructor overwrites it, and
     * writeOidUriMapings reads it when the file name is built.
     */
    private static String mappingFileDirectory;
    /**
     * Maps keys of the form "table.<tableName>" to UriBundleUtil.UriType constant names; a table
     * whose key is missing or invalid is treated as unhandled.
     */
    private static Properties tableMappings = new Properties();

    static {
        InputStream in = ClassLoader.getSystemResourceAsStream("mibMappings/mappings.properties");
        try {
            // An IOException here is swallowed, which leaves the map empty or partly filled, so
            // the affected tables fall into the unhandled-table path.
            tableMappings.load(in);
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Collects every mapping built in one run; a new generator is created for each frame model id,
     * so each output file starts from an empty registry.
     */
    private OidRegistryImpl oidRegistry = new OidRegistryImpl();
    /**
     * Holds two kinds of value per MIB entry name: the full dotted OID for a scalar, or only the
     * last arc, as a string, for a table column. Later code tells them apart by the presence of a
     * dot.
     */
    private Map<String, String> typeToOid = new HashMap<String, String>();
    /**
     * Set by generate before buildOidUriMapings runs; a null value there would fail on the first
     * rule lookup.
     */
    private Rules rules;
    private Mib mib;

    /**
     * Instantiates a new AgentOidUriMappingGenerator.
     *
     * @param dir the directory where to write resulting MappingFile
     */
    public AgentOidUriMappingGenerator(String dir) {
        // Because the field is static, the directory passed to the most recently constructed
        // generator is the one every later write uses.
        mappingFileDirectory = dir;
    }

    /**
     * The entry point of application.
     *
     * @param args the input arguments
     *
     * @throws IOException               Signals that an I/O exception has occurred.
     * @throws IllegalAccessException    the illegal access exception
     * @throws InvocationTargetException the invocation target exception
     * @throws XmlParserException        the xml parser exception
     */
    public static void main(String[] args) throws IOException, IllegalAccessException, InvocationTargetException,
            XmlParserException {
        // Used when no argument is given; a first argument replaces it for every run below.
        String dir = "target/classes";
        if (args.length > 0) {
            System.out.println("GENERATING IN DIRECTORY : " + args[0]);
            dir = args[0];
        }

        // The property must be set before generate runs, since writeOidUriMapings reads it to
        // prefix the output file name, e.g. "2_" for this run.
        System.setProperty("com.briberia.monako.konnector.FrameModelId", 2 + "");
        AgentOidUriMappingGenerator generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 0 + "");
        // A new generator gives a fresh registry and typeToOid, so no mappings carry over from the
        // previous frame model id.
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 3 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 5 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 7 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 6 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 13 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 12 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 15 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 19 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 30 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 31 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 32 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 33 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 34 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 35 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 36 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 37 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 40 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        generator.generate();

        // reset Bundle
        UriBundleUtil.reset();

        System.setProperty("com.briberia.monako.konnector.FrameModelId", 41 + "");
        generator = new AgentOidUriMappingGenerator(dir);
        // The last run is not followed by a bundle reset.
        generator.generate();
    }

    /**
     * Generate.
     *
     * @throws XmlParserException        the xml parser exception
     * @throws IllegalAccessException    the illegal access exception
     * @throws InvocationTargetException the invocation target exception
     */
    private void generate() throws XmlParserException, IllegalAccessException, InvocationTargetException {
        // Set before any OID string from the MIB or the rules is turned into an SnmpOID during
        // this run.
        SnmpAPI.setOIDPrefix(new SnmpOID("."));
        InputStream fis = ClassLoader.getSystemResourceAsStream("mib/KALEIDO-KX-MIB.xml");
        Reader mreader = new InputStreamReader(fis);
        MibXmlConverter mconverter = new MibXmlConverter();
        // The variable is reused for the second stream; the first stream stays reachable through
        // mreader, which is what gets closed below.
        fis = ClassLoader.getSystemResourceAsStream("mibMappings/mibRules.xml");
        Reader rreader = new InputStreamReader(fis);
        RulesXmlConverter rconverter = new RulesXmlConverter();
        // Rules are parsed into the field because buildOidUriMapings reads rules from the field,
        // while it receives the MIB as a parameter.
        rules = (Rules) rconverter.parse(rreader);
        mib = (Mib) mconverter.parse(mreader);
        // Close failures are ignored; the parsed objects are already in memory at this point.
        try {
            mreader.close();
        } catch (IOException e) {
        }
        try {
            rreader.close();
        } catch (IOException e) {
        }
        // Adds the standard MIB-II sysUpTime object so it goes through the same scalar mapping as
        // the MIB's own scalars; it still needs a matching rule to produce a mapping.
        Scalar s = new Scalar();
        s.setName("sysUpTime");
        s.setOid("1.3.6.1.2.1.1.3");
        s.setType(new Type("TimeTicks"));
        mib.addScalar(s);
        buildOidUriMapings(mib);
        writeOidUriMapings();
    }

    /**
     * Builds the oid uri mapings.
     *
     * @param mib the mib
     * @throws IllegalAccessException    the illegal access exception
     * @throws InvocationTargetException the invocation target exception
     */
    public void buildOidUriMapings(Mib mib) throws IllegalAccessException, InvocationTargetException {
        // First pass: record every scalar's full OID before any notification is resolved, so a
        // notification object can refer to any scalar regardless of list order. Column numbers are
        // added only after the scalar pass.
        List<Scalar> scalars = mib.getScalars();
        for (Scalar ent : scalars) {
            SnmpOID oid = new SnmpOID(ent.getOid());
            String name = ent.getName();
            typeToOid.put(name, oid.toString());
        }
        for (Scalar scalar : scalars) {
            Notification not = null;
            String name = scalar.getName();
            SnmpOID oid = new SnmpOID(scalar.getOid());
            // A scalar with no rule gets no mapping; a rule line with Mib2Handler is printed to
            // stdout as a template for the rules file.
            Rule rule = rules.getRuleByMibAttr(name);
            if (rule == null) {
                System.out.println("<rule mibAttr=\"" + scalar.getName() + "\" handler=\"Mib2Handler\" arg1=\""
                                           + scalar.getName() + "\"/>");
                continue;
            }
            // Derives the notification name from the attribute, e.g. "fanSpeed" becomes
            // "statusFanSpeed".
            String status = "status" + StringUtils.capitalize(name);
            not = mib.getNotification(status);
            if (not != null) {
                // The notification and each of its objects are copied, and the object list is
                // replaced, so setting instance OIDs below never changes the objects held by the
                // MIB.
                Notification nnot = new Notification();
                BeanUtils.copyProperties(nnot, not);
                nnot.setNotificationObjects(new ArrayList<NotificationObject>());
                List<NotificationObject> nnotList = nnot.getNotificationObjects();
                List<NotificationObject> notificationObjects = not.getNotificationObjects();
                for (NotificationObject no : notificationObjects) {
                    NotificationObject nobj = new NotificationObject();
                    BeanUtils.copyProperties(nobj, no);
                    nnotList.add(nobj);
                    String oname = nobj.getName();
                    if (oname.equals("kxTrapFriendlyName")) {
                        log.debug("trap frendly");
                    }
                    String oidS = typeToOid.get(oname);
                    if (oidS != null) {
                        // No dot means a table column number, which getOidWithColumn puts in place
                        // of the second-to-last arc of this scalar's OID; a dotted value is a
                        // scalar OID and gets the ".0" instance suffix.
                        if (oidS.indexOf(".") == -1) {
                            oidS = getOidWithColumn(oid, oidS);
                            nobj.setOid(oidS);
                        } else {
                            nobj.setOid(oidS + ".0");
                        }
                    } else {
                        log.error("no OID found !");
                    }
                }
                not = nnot;
            }

            String uriFragment = rule.getUriFragment();
            String uri = "";
            // The scalar instance OID is the object OID plus ".0", and the URI is the rule's
            // fragment alone because the prefix is empty.
            OidToMonakoMapping oidMapping = new OidToMonakoMapping(oid.toString() + ".0", uri + uriFragment,
                                                                   scalar.getType().getName(), rule.getHandler(),
                                                                   rule.getArg1(), not);
            oidRegistry.addMapping(oidMapping);
        }

        List<Table> tables = mib.getTables();
        for (Table table : tables) {
            try {
                // get returns null for a table with no entry, and valueOf then throws
                // NullPointerException; an unknown name throws IllegalArgumentException. Both land
                // in the catch, which treats the table as unhandled.
                String typeName = (String) tableMappings.get("table." + table.getName());
                UriBundleUtil.UriType.valueOf(typeName);
            } catch (Exception e) {
                System.out.println("Unhandled table: " + table);
                List<Column> col = table.getColumns();
                TableIndex indexColumn = table.getIndexColumn();
                for (Column c : col) {
                    AbstractMibEntry ent = c;
                    // For an unhandled table, only the index column is mapped, with instance ".1"
                    // and an empty URI, handler and argument.
                    if (indexColumn.getName().equals(ent.getName())) {
                        System.out.println("Index column of table: " + table.getName() + " is: " + indexColumn.getName());
                        OidToMonakoMapping oidMapping = new OidToMonakoMapping(new SnmpOID(ent.getOid()).toString()
                                                                                       + ".1", "", ent.getType().getName(),
                                                                               "", "", null);
                        oidRegistry.addMapping(oidMapping);
                    }
                    System.out.println("\tcolumn: " + ent);
                }
                continue;
            }
            List<Column> col = table.getColumns();

            // Records each column's last arc as its column number, e.g. a column OID ending in
            // ".2.1.5" stores "5" under that column's name.
            for (Column c : col) {
                AbstractMibEntry ent = c;
                SnmpOID oid = new SnmpOID(ent.getOid());
                String name = ent.getName();
                int[] ia = oid.toIntArray();
                typeToOid.put(name, "" + ia[ia.length - 1]);
            }
        }

        // Second pass over tables. It needs the first pass to be complete so typeToOid holds every
        // column number; unhandled tables were already reported, so here they are skipped
        // silently.
        for (Table table : tables) {
            UriBundleUtil.UriType type;
            try {
                String typeName = (String) tableMappings.get("table." + table.getName());
                type = UriBundleUtil.UriType.valueOf(typeName);
            } catch (Exception e) {
                continue;
            }

            List<Column> col = table.getColumns();

            // Rows are numbered from 1 to the bundle's count for this type. With a count of 0 the
            // table yields no mappings; otherwise each column gets one mapping per row.
            int max = UriBundleUtil.getInstance().getCount(type);
            for (int i = 1; i <= max; i++) {
                for (Column c : col) {
                    AbstractMibEntry ent = c;
                    SnmpOID oid = new SnmpOID(ent.getOid());
                    String name = ent.getName();
                    // Row instance OID, e.g. column OID ending ".1.7" for row 3 gives ".1.7.3".
                    oid = new SnmpOID(oid.toString() + "." + i);

                    Notification not = null;
                    Rule rule = rules.getRuleByMibAttr(name);
                    if (rule == null) {
                        // A column with no rule whose name ends in TrapEnabled is tied to the
                        // column named without that suffix, e.g. "fanTrapEnabled" to "fan". That
                        // target must be a table column, since a dotted scalar OID would make
                        // parseInt throw.
                        if (name.endsWith("TrapEnabled")) {
                            String nameSub = StringUtils.chomp(name, "TrapEnabled");
                            String t = typeToOid.get(nameSub);
                            if (t == null) {
                                log.error("no target found for trap enable");
                                continue;
                            }
                            int c1 = Integer.parseInt(t);
                            SnmpOID oid2 = new SnmpOID(oid.toString());
                            int[] ia = oid2.toIntArray();
                            // Swaps the column arc while keeping the row index, e.g. ".1.7.3" with
                            // target column 5 becomes ".1.5.3". The result becomes arg1 of a
                            // trapEnableHandler mapping with no URI.
                            ia[ia.length - 2] = c1;
                            oid2 = new SnmpOID(ia);
                            OidToMonakoMapping oidMapping = new OidToMonakoMapping(oid.toString(), "",
                                                                                   ent.getType().getName(),
                                                                                   "trapEnableHandler",
                                                                                   oid2.toString(), not);
                            oidRegistry.addMapping(oidMapping);
                            continue;

                        } else {
                            log.error("no rules defined");
                            continue;
                        }
                    } else {
                        // Same notification copying as for scalars, but getOidWithColumn now
                        // receives the row OID, so objects from the same table point at the same
                        // row, e.g. column 4 for row OID ".1.2.3" gives ".1.4.3".
                        String status = "status" + StringUtils.capitalize(name);
                        not = mib.getNotification(status);
                        if (not != null) {
                            Notification nnot = new Notification();
                            BeanUtils.copyProperties(nnot, not);
                            nnot.setNotificationObjects(new ArrayList<NotificationObject>());
                            List<NotificationObject> nnotList = nnot.getNotificationObjects();
                            List<NotificationObject> notificationObjects = not.getNotificationObjects();
                            for (NotificationObject no : notificationObjects) {
                                NotificationObject nobj = new NotificationObject();
                                BeanUtils.copyProperties(nobj, no);
                                nnotList.add(nobj);
                                String oname = nobj.getName();
                                if (oname.equals("kxTrapFriendlyName")) {
                                    log.debug("trap frendly");
                                }
                                String oidS = typeToOid.get(oname);
                                if (oidS != null) {
                                    if (oidS.indexOf(".") == -1) {
                                        oidS = getOidWithColumn(oid, oidS);
                                        nobj.setOid(oidS);
                                    } else {
                                        nobj.setOid(oidS + ".0");
                                    }
                                } else {
                                    log.error("no OID found !");
                                }
                            }
                            not = nnot;
                        }
                    }
                    String uriFragment = rule.getUriFragment();
                    // The row's URI comes from the bundle for this type and row index; the rule's
                    // fragment is appended to it.
                    String uri = UriBundleUtil.getInstance().getUri(type, i);

                    OidToMonakoMapping oidMapping = new OidToMonakoMapping(oid.toString(), uri + uriFragment,
                                                                           ent.getType().getName(), rule.getHandler(),
                                                                           rule.getArg1(), not);
                    oidRegistry.addMapping(oidMapping);
                }

            }

        }
    }

    /**
     * Gets the oid with column.
     *
     * @param oid    the oid
     * @param column the column
     * @return the oid with column
     */
    private String getOidWithColumn(SnmpOID oid, String column) {
        // Replaces the second-to-last arc, which is the column number when the last arc is a row
        // or instance index. The OID must have at least two arcs, and the column must parse as an
        // int.
        int[] ia = oid.toIntArray();
        ia[ia.length - 2] = Integer.parseInt(column);
        return new SnmpOID(ia).toString();
    }

    /**
     * Write oid uri mapings.
     */
    private void writeOidUriMapings() {
        FileOutputStream fos = null;
        try {
            // Builds a name such as "target/classes/2_mibKaleidoMappings.xml", falling back to
            // model id "2" when the property is unset.
            String fname = mappingFileDirectory + File.separatorChar
                                   + System.getProperty("com.briberia.monako.konnector.FrameModelId", "2") + "_"
                                   + AgentOidUriMappingGenerator.MAPPING_FILE_NAME;
            fos = new FileOutputStream(fname);
            MibKaleidoMappingsFastXmlConverter conv = new MibKaleidoMappingsFastXmlConverter();
            conv.write(oidRegistry, fos);
        } catch (FileNotFoundException e) {
            log.error("cannot write resource file", e);
            // A file that cannot be opened aborts the run with an unchecked exception; close
            // failures in the finally block are ignored.
            throw new IllegalStateException("cannot write resource file", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Builds the handlers.
     *
     * @param handler the handler
     */
    private void buildHandlers(String handler) {

        // The handler name is capitalized to form the class file name, e.g. "fooHandler" becomes
        // "FooHandler.java".
        String handlerFile = StringUtils.capitalize(handler) + ".java";

        try {

            File ghd = new File("target/generatedHandlers/");
            // mkdir creates only the last directory level, so "target" must already exist.
            if (!ghd.exists()) {
                ghd.mkdir();
            }
            copy(new File("target/test-classes/TemplateHandler"), new File("target/generatedHandlers/"
                                                                                   + handlerFile), handler);
        } catch (IOException e1) {
            // IO errors are printed and not rethrown, so the caller cannot tell whether the file
            // was written.
            e1.printStackTrace();
        }

    }

    /**
     * Copy.
     *
     * @param src     the src
     * @param dst     the dst
     * @param handler the handler
     * @throws IOException Signals that an I/O exception has occurred.
     */
    void copy(File src, File dst, String handler) throws IOException {
        // Reads the whole template into memory, sizing the buffer from available(), and decodes it
        // with the platform default charset.
        FileInputStream fis = new FileInputStream(src);
        int len = fis.available();
        byte[] b = new byte[len];
        fis.read(b);
        // new String b, replace
        String content = new String(b);
        fis.close();
        // Both replacements are case-sensitive regex replacements: the capitalized placeholder
        // becomes the class name and the lower-case one becomes the handler name as given.
        content = content.replaceAll("DefaultHandler", StringUtils.capitalize(handler));
        content = content.replaceAll("defaultHandler", handler);
        FileOutputStream fos = new FileOutputStream(dst);
        PrintWriter pw = new PrintWriter(fos);
        pw.print(content);
        pw.close();
    }

}

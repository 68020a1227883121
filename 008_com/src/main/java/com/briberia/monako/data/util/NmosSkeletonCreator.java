/*
 * Builds a sample skeleton XML of programs and their elementary streams and writes it to a file.
 * Counts set through the setters, with defaults from init, decide how many program items there are
 * and how many streams of each type every program gets. The create method turns each bean into XML
 * with the converter, parses that text, and grafts the resulting element into one DOM tree:
 * NmosDevice, then one ProgramBeanItem per program holding the program element followed by an
 * ElementaryStreamBeanItems wrapper of stream elements. The tree is then written, indented, to
 * destinationFolder/fileName. Counts are read when create runs, so they must be set before calling
 * it.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.bean.DefaultJavolutionXmlConverter;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NmosSkeletonCreator {
    private static final Logger log = Logger.getLogger(NmosSkeletonCreator.class);
    /**
     * Base for program values; create increments its counter before each use, so the programs get
     * 8193, 8194 and so on.
     */
    private static final int STARTING_PROGRAM_PID = 8192;
    /**
     * Base for stream values; each program restarts its stream counter at 0, so every program's
     * streams reuse 8292, 8293, ... in the same order.
     */
    private static final int STARTING_ES_PID = 8292;
    private static final String ROOT_ELEMENT_TAG = "NmosDevice";
    private static final String PROGRAM_ITEM_TAG = "ProgramBeanItem";
    private static final String ELEMENTARY_STREAM_ITEM_TAG = "ElementaryStreamBeanItems";
    private static final String DEFAULT_DESTINATION_FOLDER = "resources/NMOS";
    private static final String DEFAULT_XML_FILE_NAME = "nmosSkeleton.xml";

    private final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    /**
     * Maps a stream type to how many streams of that type each program gets; put replaces any
     * earlier count for the same type.
     */
    private final Map<ElementaryStreamType, Integer> skeletonBeans = new HashMap<ElementaryStreamType, Integer>();
    private int programBeanCount;
    private String destinationFolder;
    private String fileName;

    public NmosSkeletonCreator() {
        this(DEFAULT_DESTINATION_FOLDER, DEFAULT_XML_FILE_NAME);
    }

    /**
     * init runs after the fields are set, so setters called after construction override its
     * defaults.
     */
    public NmosSkeletonCreator(String destinationFolder, String fileName) {
        this.destinationFolder = destinationFolder;
        this.fileName = fileName;
        init();
    }

    /**
     * Defaults: one program with 1 MPEG-2 video, 8 MPEG-2 audio, 4 teletext, 1 SCTE-35 and 4 DVB
     * subtitling streams.
     */
    private void init() {
        setProgramCount(1);
        setVideoESCount(1);
        setAudioESCount(8);
        setTeletextESCount(4);
        setScte35ESCount(1);
        setDvbESCount(4);
    }

    /**
     * A value of zero or less makes the loop in create run no times, leaving only the empty root
     * element.
     */
    public void setProgramCount(int programBeanCount) {
        this.programBeanCount = programBeanCount;
    }

    /**
     * For this and the other count setters, a count of zero or less adds no streams of that type,
     * because the inner loop in create does not run.
     */
    public void setVideoESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.MPEG2_VIDEO, count);
    }

    public void setAudioESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.MPEG2_AUDIO, count);
    }

    public void setTeletextESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.TELETEXT, count);
    }

    public void setScte35ESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.SCTE35, count);
    }

    public void setDvbESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.DVB_SUBTITLING, count);
    }

    /**
     * Converts the bean to an XML string, parses that string into a separate document, and appends
     * a deep copy of its top element under elementaryStreamElement in doc.
     */
    private void appendElementaryStream(Document doc, ElementaryStreamBean bean, Element elementaryStreamElement)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = factory.newDocumentBuilder();
        XmlBeanConverter converter = new DefaultJavolutionXmlConverter();
        String xml = converter.toXmlString(bean);
        Document elementaryStreamDoc = builder.parse(new InputSource(new StringReader(xml)));
        // Relies on the converter's output having the element as the first child; a leading
        // comment or processing instruction would make this cast fail.
        Element elementaryStreamNode = (Element) elementaryStreamDoc.getFirstChild();
        // importNode copies the element and its whole subtree into doc, because a node owned by
        // another document cannot be appended directly.
        elementaryStreamElement.appendChild(doc.importNode(elementaryStreamNode, true));
    }

    /**
     * mkdirs also creates missing parent folders; an existing directory is left as it is.
     */
    private File createOutputDir(String dest) {
        File file = new File(dest);

        if (!file.isDirectory()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Rebuilds the whole document from the current counts on every call and writes it to the
     * configured file.
     */
    public void create() throws ParserConfigurationException, SAXException, IOException, TransformerException {
        int programIndex = STARTING_PROGRAM_PID;
        String xml = "";

        DocumentBuilder builder = factory.newDocumentBuilder();

        // Create a root element to hold all the elements:
        Document doc = builder.newDocument();
        Element mainRootElement = doc.createElement(ROOT_ELEMENT_TAG);
        doc.appendChild(mainRootElement);

        // Creates a sample of nmos skeleton xml
        for (int i = 0; i < programBeanCount; i++) {
            // Incremented before use, so the first program gets 8193, not 8192.
            programIndex++;
            // Reset for each program, so stream values and indexes restart at 8292 and 0 in every
            // program.
            int elementaryStreamIndex = 0;

            // Create ProgramBean element
            Element programBeanElement = doc.createElement(PROGRAM_ITEM_TAG);
            mainRootElement.appendChild(programBeanElement);

            // Creates the ProgramBean element node
            ProgramBean programBean = new ProgramBean("", i, programIndex, (i + 1));
            // The program bean above is built from the loop counter i, the current programIndex
            // and i + 1; it is turned into XML, parsed and imported just as appendElementaryStream
            // does for streams.
            XmlBeanConverter converter = new DefaultJavolutionXmlConverter();
            xml = converter.toXmlString(programBean);
            Document programDoc = builder.parse(new InputSource(new StringReader(xml)));
            Element programNode = (Element) programDoc.getFirstChild();
            programBeanElement.appendChild(doc.importNode(programNode, true));

            // Create ElementaryStreamBeanItems element
            Element elementaryBeanElement = doc.createElement(ELEMENTARY_STREAM_ITEM_TAG);
            programBeanElement.appendChild(elementaryBeanElement);

            // Retrieves a Elementary Stream Types list and order them
            SortedSet<ElementaryStreamType> esTypes = new TreeSet<ElementaryStreamType>(new Comparator<ElementaryStreamType>() {

                // Orders types by the declaration order of their category, so the output groups
                // streams by category instead of following the hash map's iteration order.
                public int compare(ElementaryStreamType es1, ElementaryStreamType es2) {
                    Integer format1 = es1.getCategory().ordinal();
                    Integer format2 = es2.getCategory().ordinal();
                    return format1.compareTo(format2);
                };
            });
            esTypes.addAll(skeletonBeans.keySet());

            // Creates the every type of elementary stream child for each program element
            for (ElementaryStreamType esType : esTypes) {
                for (int j = 0; j < skeletonBeans.get(esType); j++) {
                    // elementaryStreamIndex runs on across all types of one program: if the first
                    // type has a count of 1, its stream gets index 0 and value 8292, and the next
                    // type starts at index 1 and 8293.
                    ElementaryStreamBean elementaryStream = new ElementaryStreamBean(" ", elementaryStreamIndex, (STARTING_ES_PID + elementaryStreamIndex), esType.getValue(), "mis");
                    elementaryStream.setDescriptors(null);
                    appendElementaryStream(doc, elementaryStream, elementaryBeanElement);
                    elementaryStreamIndex++;
                }
            }
        }

        // write the content into the xml file
        Source src = new DOMSource(doc);
        TransformerFactory tranFactory = TransformerFactory.newInstance();
        Transformer aTransformer = tranFactory.newTransformer();
        // Three spaces per nesting level on transformers that honour this Apache key; the INDENT
        // property below turns indentation on.
        aTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
        aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
        aTransformer.setOutputProperty(OutputKeys.METHOD, "xml");

        File OUT_DIR = createOutputDir(destinationFolder);
        // The file is placed inside the folder that createOutputDir has just ensured.
        Result xmlSqueleton = new StreamResult(new File(OUT_DIR, fileName).getPath());
        aTransformer.transform(src, xmlSqueleton);
    }

    /**
     * Accepts an optional destination folder as the first argument; the file name is always the
     * default.
     */
    public static void main(String[] args) throws SAXException, IOException, ParserConfigurationException,
            TransformerException {

        String dest = DEFAULT_DESTINATION_FOLDER;
        // A missing, empty or whitespace-only argument keeps the default folder; otherwise the
        // argument is trimmed.
        if (args.length > 0 && StringUtils.isNotBlank(args[0])) {
            dest = args[0].trim();
        }

        try {
            NmosSkeletonCreator skeletonCreator = new NmosSkeletonCreator(dest, DEFAULT_XML_FILE_NAME);
            skeletonCreator.create();
        } catch (Exception e) {
            // Only the message is logged, without a stack trace, and main then returns normally.
            log.error("Error creating the xml squeleton: " + e.getMessage());
        }
    }
}

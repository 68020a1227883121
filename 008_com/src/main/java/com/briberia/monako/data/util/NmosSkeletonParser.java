/*
 * Reads a skeleton XML once, in the constructor, and keeps its programs and their elementary
 * streams in memory for lookup. The source is the given file, or, with no name, a resource beside
 * this class. Parsing walks the DOM depth-first in document order. An element whose name contains
 * ".ProgramBean" becomes the current program, and each later element containing
 * ".ElementaryStreamBean" is added to that program's set. Programs and streams are ordered and
 * identified only by their index, through one shared comparator. Errors are logged rather than
 * thrown, so a failed read leaves an empty or partly filled map, and the getters return read-only
 * views of it.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.DefaultJavolutionXmlConverter;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamingUrlInfoBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.collections.SetUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NmosSkeletonParser {

    private static final Log log = LogFactory.getLog(NmosSkeletonParser.class);

    private static final String defaulNmosSkeletonFilename = "nmosSkeleton.xml";
    private static final String PROGRAM_BEAN_TAG_SUFFIX = ".ProgramBean";
    private static final String ELEMENTARY_STREAM_BEAN_TAG_SUFFIX = ".ElementaryStreamBean";

    /**
     * Compares only getIndex, so beans with equal indexes count as the same entry: TreeMap.put
     * keeps the first key and replaces its value, and TreeSet.add ignores the later bean.
     */
    private final Comparator<StreamingUrlInfoBean> beanIndexComparator = new Comparator<StreamingUrlInfoBean>() {

        @Override
        public int compare(StreamingUrlInfoBean bean1, StreamingUrlInfoBean bean2) {
            return Integer.valueOf(bean1.getIndex()).compareTo(bean2.getIndex());
        }
    };

    private SortedMap<ProgramBean, SortedSet<ElementaryStreamBean>> nmosSkeletonMap = new TreeMap<>(beanIndexComparator);
    /**
     * Shared across the recursion: a stream element joins whichever program element came before it
     * in document order, wherever it sits in the tree.
     */
    private ProgramBean currentProgramBean;

    public NmosSkeletonParser() {
        // A null name selects the skeleton resource instead of a file.
        this(null);
    }

    public NmosSkeletonParser(String skeletonFileName) {
        InputStream nmosSkeletonInputStream = null;

        try {
            if (skeletonFileName == null) {
                // A relative resource name is resolved against this class's package.
                nmosSkeletonInputStream = NmosSkeletonParser.class.getResourceAsStream(defaulNmosSkeletonFilename);
            } else {
                nmosSkeletonInputStream = new FileInputStream(skeletonFileName);
            }

            // Only a missing resource reaches here as null; a missing file makes FileInputStream
            // throw instead.
            if (nmosSkeletonInputStream == null) {
                log.error("The nmos skeleton resource " + defaulNmosSkeletonFilename + " was not found");
            } else {
                parse(nmosSkeletonInputStream);
            }
        } catch (FileNotFoundException e) {
            log.error("The nmos skeleton file " + skeletonFileName + " was not found");
        } finally {
            // Runs on every path, so the stream is closed whether parsing worked or not.
            try {
                if (nmosSkeletonInputStream != null) {
                    nmosSkeletonInputStream.close();
                }
            } catch (IOException e) {
                log.error("Error while closing the input stream");
            }
        }
    }

    /**
     * Recursive walk; it descends into every element, including matched bean elements, so nested
     * matches are converted too.
     */
    private void visitNodeList(NodeList nodeList) {

        for (int count = 0; count < nodeList.getLength(); count++) {
            Node elemNode = nodeList.item(count);

            if (elemNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = elemNode.getNodeName();

                if (nodeName.contains(PROGRAM_BEAN_TAG_SUFFIX)) {
                    // A failed conversion yields null, which also clears currentProgramBean, so
                    // the streams that follow are dropped until the next program element.
                    ProgramBean programBean = (ProgramBean)getBeanFromElement(elemNode);
                    currentProgramBean = programBean;

                    if (programBean != null) {
                        // Each program starts with an empty set; a later program with the same
                        // index replaces this set but keeps the earlier key.
                        nmosSkeletonMap.put(programBean, new TreeSet<>(beanIndexComparator));
                    }
                } else if (nodeName.contains(ELEMENTARY_STREAM_BEAN_TAG_SUFFIX)) {
                    ElementaryStreamBean esBean = (ElementaryStreamBean)getBeanFromElement(elemNode);
                    // Streams that appear before any program, or after one that failed to convert,
                    // are skipped.
                    if (esBean != null && currentProgramBean != null) {
                        Set<ElementaryStreamBean> elementaryStreamBeanSet = nmosSkeletonMap.get(currentProgramBean);
                        elementaryStreamBeanSet.add(esBean);
                    }
                }

                // If node has children then call the visitNodeList(NodeList nodeList) method
                if (elemNode.hasChildNodes()) {
                    visitNodeList(elemNode.getChildNodes());
                }
            }
        }
    }

    /**
     * Serializes the element and its subtree back to text and lets the converter build the bean
     * from it; returns null after logging if either step fails.
     */
    private Bean getBeanFromElement(Node elemNode) {
        StringWriter sw = new StringWriter();
        Transformer t;
        try {
            t = TransformerFactory.newInstance().newTransformer();
            // Without the declaration, the string holds just the element markup.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(elemNode), new StreamResult(sw));

            XmlBeanConverter converter = new DefaultJavolutionXmlConverter();
            return converter.parse(sw.toString());
        } catch (TransformerException te) {
            log.error("Error during transformation process from the xml elementary stream bean description to the elementary stream bean object");
        } catch (XmlParserException e) {
            log.error("nmosSkeleton.xml parsing error");
        }
        return null;
    }

    private void parse(InputStream skeletonStream) {
        // Get Document Builder
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {
            // The skeleton file never needs a DOCTYPE; refusing it blocks external entities
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document docNmosSkeleton = db.parse(skeletonStream);

            // Normalize the XML Structure
            docNmosSkeleton.normalize();

            // Here comes the root node
            Element nmosSkeleton = docNmosSkeleton.getDocumentElement();
            // Cleared only after the document has parsed, so a parse failure leaves the earlier
            // contents in place.
            nmosSkeletonMap.clear();

            // Get all elements under nmos skeleton root node
            if (nmosSkeleton.hasChildNodes()) {
                // Children of the root are visited, so the root element itself is never converted
                // to a bean.
                visitNodeList(nmosSkeleton.getChildNodes());
            }
        } catch (ParserConfigurationException e) {
            log.error("nmosSkeleton.xml parsing configuration error");
        } catch (SAXException e) {
            log.error("nmosSkeleton.xml parsing SAX error");
        } catch (IOException e) {
            log.error("IO Exception while parsing the nmosSkeleton.xml file");
        }
    }

    /**
     * @return the program descriptors list; UNMODIFIABLE!!!
     */
    public Set<ProgramBean> getProgramBeans() {
        // A live read-only view, iterated in ascending index order.
        return Collections.unmodifiableSet(nmosSkeletonMap.keySet());
    }

    /**
     * @param bean
     * @return the elementary stream descriptors list; UNMODIFIABLE!!!
     */
    public SortedSet<ElementaryStreamBean> getElementaryStreamBeans(ProgramBean bean) {
        // Lookup goes by index alone, so any ProgramBean with the same index matches; an unknown
        // one makes get return null, which unmodifiableSortedSet rejects with a
        // NullPointerException.
        return Collections.unmodifiableSortedSet(nmosSkeletonMap.get(bean));
    }

    /**
     * @param pgBeanIndex
     * @return the elementary stream descriptors list for the corresponding program; UNMODIFIABLE!!!
     */
    public SortedSet<ElementaryStreamBean> getElementaryStreamBeans(Integer pgBeanIndex) {
        // Scans the programs in ascending index order and returns the streams of the first one
        // with that index.
        for (ProgramBean bean : getProgramBeans()) {
            if (bean.getIndex() == pgBeanIndex) {
                return Collections.unmodifiableSortedSet(nmosSkeletonMap.get(bean));
            }
        }
        // A missing index yields an empty set instead of an exception.
        return SetUtils.EMPTY_SORTED_SET;
    }

    /**
     * @param bean
     * @param type
     * @return the elementary stream descriptors list for the corresponding program and elementary
     *         stream type; UNMODIFIABLE!!!
     */
    public SortedSet<ElementaryStreamBean> getElementaryStreamBeans(ProgramBean bean, ElementaryStreamType type) {

        // Retrieves all elementary stream beans set for the corresponding program bean
        List<ElementaryStreamBean> esBeans = new ArrayList<ElementaryStreamBean>(nmosSkeletonMap.get(bean));
        TreeSet<ElementaryStreamBean> esBeanForType = new TreeSet<ElementaryStreamBean>(beanIndexComparator);

        // Retrieves elementary streams for the corresponding type
        for (ElementaryStreamBean esBean : esBeans) {
            // Keeps only streams whose type equals the requested one; a null type never matches,
            // so the result is empty.
            if (esBean.getElementaryStreamType().equals(type)) {
                esBeanForType.add(esBean);
            }
        }

        return Collections.unmodifiableSortedSet(esBeanForType);
    }
}

/*
 * Sets up one Digester per instance with rules for the audiobox XML. The "audiobox" root creates
 * an AudioBoxBean and copies its attributes onto bean properties. Each audiobox/zerodBFS/zerodBFS
 * element creates a ZerodBFSBean, fills its properties and passes it to addZerodBFS. The
 * processConfiguration overloads take a string, file or URL and clear the Digester before parsing.
 * The string form throws XmlParserException, while the file and URL forms print the error and
 * return null. Because the Digester holds parse state, calls on one instance must not overlap.
 */
package com.briberia.monako.data.bean.audiobox;

import com.briberia.monako.data.bean.XmlParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * AudioBoxParser takes an incoming string in an XML File and uses it to create the corresponding Bean-Object.
 * 
 */

public class AudioBoxParser {

    private final Digester parser;

    public AudioBoxParser() {
        parser = new Digester();
        // No DTD or schema validation is done on input.
        parser.setValidating(false);
        // do not resolve external entities of the parsed documents
        try {
            // These flags stop the parser from resolving external entities. If a flag is not
            // supported, the error is printed and construction goes on without it.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException e) {
            e.printStackTrace();
        }

        // C and TAG are reused for both rule sets, so each pair of assignments must stay just
        // before the rules that use it.
        Class C;
        String TAG;

        C = AudioBoxBean.class;
        TAG = "audiobox";
        parser.addObjectCreate(TAG, C);
        // Attributes are matched to setters by name. For example, toneGeneratorActive="true" calls
        // setToneGeneratorActive(true).
        parser.addSetProperties(TAG);

        C = ZerodBFSBean.class;
        // The name appears twice: once for an outer element that holds the list, and once for an
        // inner element for each channel entry.
        TAG = "audiobox/zerodBFS/zerodBFS";
        parser.addObjectCreate(TAG, C);
        parser.addSetProperties(TAG);
        // When the inner element ends, the finished ZerodBFSBean is passed to addZerodBFS on the
        // AudioBoxBean below it on the stack.
        parser.addSetNext(TAG, "addZerodBFS");
    }

    public AudioBoxBean processConfiguration(String xml) throws XmlParserException {
        StringReader sreader = new StringReader(xml);

        // Clearing removes the stack and any state left from a previous parse. This is needed
        // because the same Digester is reused.
        parser.clear();

        try {
            AudioBoxBean audiobox = (AudioBoxBean) parser.parse(sreader);
            // The parse returns null when no rule matched the root, for example when the root
            // element is not "audiobox".
            if (audiobox != null) { // NOSONAR
                return audiobox;
            } else {// NOSONAR
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }
        } catch (IOException ex) { // NOSONAR
            throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
        } catch (SAXException ex) { // NOSONAR
            throw new XmlParserException("parse - Cannot parse the bean.", ex);
        }
    }

    /**
     * An I/O or SAX failure is printed and null is returned, so callers must check for null.
     */
    public AudioBoxBean processConfiguration(File file) {
        parser.clear();
        try {
            AudioBoxBean audiobox = (AudioBoxBean) parser.parse(file);
            return audiobox;
        } catch (IOException e) { // NOSONAR
            e.printStackTrace();
        } catch (SAXException e) { // NOSONAR
            e.printStackTrace();
        }
        return null;
    }

    public AudioBoxBean processConfiguration(URL url) {
        parser.clear();
        // Try-with-resources closes the URL stream whether the parse succeeds or fails.
        try (InputStream in = url.openStream()) {
            AudioBoxBean audiobox = (AudioBoxBean) parser.parse(in);
            return audiobox;
        } catch (IOException e) {// NOSONAR
            e.printStackTrace();
        } catch (SAXException e) {// NOSONAR
            e.printStackTrace();
        }
        return null;
    }
}

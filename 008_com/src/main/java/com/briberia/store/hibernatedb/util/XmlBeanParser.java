/*
 * Reads the path and friendlyName attributes from an XML string with a SAX parser, keeping the
 * values from the first element that carries at least one of them. The instance is its own SAX
 * handler: parse clears both fields and feeds the UTF-8 bytes to the parser, startElement fills
 * the fields, and the getters then return them. The factory and parser are created once per
 * instance by the field initialisers, before the constructor body runs.
 */
package com.briberia.store.hibernatedb.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlBeanParser extends DefaultHandler 
{
    private SAXParserFactory spf = SAXParserFactory.newInstance();
    private SAXParser sp = spf.newSAXParser();

    private String path;
    private String friendlyName;

    /**
     * Turns off both external entity features on the parser's reader, so external general and
     * parameter entities are not resolved while parsing.
     */
    public XmlBeanParser() throws ParserConfigurationException, SAXException
    {
        // do not resolve external entities
        sp.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
        sp.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
    {
        // we return only the first element: 
        if( this.path == null && this.friendlyName == null )
        {
            this.path = attributes.getValue("path");
            this.friendlyName = attributes.getValue("friendlyName");
        }
    }

    public void parse(String xmlString) throws SAXException, IOException
    {
         InputStream inputStream= new ByteArrayInputStream(xmlString.getBytes("UTF8"));
         // Reset so a reused instance neither keeps the previous document's values nor skips
         // recording new ones in startElement.
         this.friendlyName = null;
         this.path = null;
         sp.parse(inputStream, this);  
    }

    public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException
    {
        XmlBeanParser p = new XmlBeanParser();
        String res1 = "<?xml version=\"1.0\"?>\n<machine-config UUID=\"MachineConfigBeanSingleton\" beanType=\"monako.data.executive.machine\" friendlyName=\"machine-config\" path=\"/\" />";
        p.parse(res1);
        System.out.println(p.friendlyName + "  " + p.path);
    }

    public String getFriendlyName()
    {
        return this.friendlyName;
    }

    public String getPath()
    {
        return this.path;
    }
}

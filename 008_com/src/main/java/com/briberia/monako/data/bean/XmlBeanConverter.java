package com.briberia.monako.data.bean;

/**
 * Converts a bean to its XML document and back.
 */
public interface XmlBeanConverter
{
    Bean parse(String xmlString) throws XmlParserException;

    String toXmlString(Bean aBean);

    String toXmlString(Bean aBean, boolean aFlag);

    void enablePrettyPrint(boolean enable);
}

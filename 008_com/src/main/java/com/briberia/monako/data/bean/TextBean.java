package com.briberia.monako.data.bean;

/**
 * A bean whose content is a text (usually an XML document).
 */
public interface TextBean extends Bean
{
    StringHolder getText();

    void setText(StringHolder aText);
}

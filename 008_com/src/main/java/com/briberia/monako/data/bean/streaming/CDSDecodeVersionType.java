package com.briberia.monako.data.bean.streaming;

/**
 * The stream versions a CDS HTTP source can be decoded with (the "StreamVersion" of
 * HttpCDSConfigBean; an empty version is taken as "0").
 */
public enum CDSDecodeVersionType
{
    VERSION_0("0");

    private final String value;

    private CDSDecodeVersionType(String aValue)
    {
        this.value = aValue;
    }

    public String getValue()
    {
        return value;
    }
}

package com.briberia.monako.data.types.dtvcc;

/**
 * The descriptor of one DTVCC (digital closed caption) service, as the caption service
 * descriptor announces it. A DTVCC data keeps one per service number.
 */
public interface ServiceDescriptor
{
}

package com.briberia.medit;

/**
 * Writes an object to XML and reads it back.
 */
public interface XmlPersister {
}

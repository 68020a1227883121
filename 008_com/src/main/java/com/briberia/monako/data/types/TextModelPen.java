package com.briberia.monako.data.types;

/**
 * The pen (colours and attributes) of the characters of a text model. A text model only
 * compares the pens of its characters; the parsers that fill it give their own.
 */
public interface TextModelPen
{
}

package com.briberia.commons.util;

import java.net.URI;

/**
 * The URINode of the program: an immutable parsed URI. Children are made by appending a path
 * ("/card") or fragment ("#status") to the parent's text.
 */
public final class URITreeNode implements URINode
{
    private final URI uri;

    private final String text;

    private URITreeNode(final URI anURI)
    {
        this.uri = anURI;
        this.text = anURI.toString();
    }

    /**
     * Parses a URI text.
     *
     * @param anURI the URI text
     * @return its node
     * @throws IllegalArgumentException if the text is not a valid URI
     * @throws NullPointerException if the text is null
     */
    public static URINode create(final String anURI)
    {
        return new URITreeNode(URI.create(anURI));
    }

    /**
     * @param anURI a URI
     * @return its node
     */
    public static URINode create(final URI anURI)
    {
        if (anURI == null)
            throw new NullPointerException("URI is null");
        return new URITreeNode(anURI);
    }

    public URINode createChild(final String aSuffix)
    {
        return new URITreeNode(URI.create(this.text + aSuffix));
    }

    public String getURIString()
    {
        return this.text;
    }

    public URI toURI()
    {
        return this.uri;
    }

    public int compareTo(final URINode anOther)
    {
        return this.text.compareTo(anOther.getURIString());
    }

    @Override
    public boolean equals(final Object anOther)
    {
        return (anOther instanceof URINode) && this.text.equals(((URINode) anOther).getURIString());
    }

    @Override
    public int hashCode()
    {
        return this.text.hashCode();
    }

    @Override
    public String toString()
    {
        return this.text;
    }
}

package com.briberia.commons.util;

import java.net.URI;

/**
 * A node of the URI tree that names every frame, slot, card, entity and property, for example
 * <code>miranda.monako.daq://local/data/master/0/card#ref_info</code>. Nodes are compared, hashed
 * and ordered by their URI text, so they serve as map keys.
 */
public interface URINode extends Comparable<URINode>
{
    /**
     * @return the URI text of this node
     */
    String getURIString();

    /**
     * @return this node as a java.net.URI
     */
    URI toURI();

    /**
     * Creates the child node named by this node's URI followed by the given suffix, e.g. "/card"
     * or "#status".
     *
     * @param aSuffix the text appended to this node's URI
     * @return the child node
     * @throws IllegalArgumentException if the result is not a valid URI
     */
    URINode createChild(String aSuffix);
}

/*
 * Tests URITreeNode: URIs of cards and properties built by the local encoder as children of a
 * slot, equality and ordering by text, and refusal of invalid text or a second fragment.
 */
package com.briberia.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.data.spi.local.LocalURIEncoder;

import java.util.TreeSet;

import org.junit.Test;

public class URITreeNodeTest
{
    /** The encoder builds the URIs of a card and its properties as children of the slot's URI. */
    @Test
    public void encoderBuildsChildrenOfTheSlot()
    {
        final LocalURIEncoder encoder = LocalURIEncoder.getInstance();
        final URINode slot = URITreeNode.create("miranda.monako.daq://local/data/master/0");
        // The card id argument does not show in the result: the child's path always ends with
        // "card".
        final URINode card = encoder.encodeURICardId(slot, "ignored");
        final URINode status = encoder.encodeURIPropertyId(card, "ref_info");

        assertEquals("miranda.monako.daq://local/data/master/0/card#ref_info", status.getURIString());
        // The property id becomes the URI fragment, and the path and authority come from the slot.
        assertEquals("/data/master/0/card", status.toURI().getPath());
        assertEquals("ref_info", status.toURI().getFragment());
        assertEquals("local", status.toURI().getAuthority());
        // A node built separately from the same text is equal to the encoded one.
        assertEquals(URITreeNode.create("miranda.monako.daq://local/data/master/0/card#ref_info"), status);
        // A derived property is appended to the fragment after a dot.
        assertEquals("miranda.monako.daq://local/data/master/0/card#ref_info.threshold",
                encoder.encodeURIDerivedPropertyId(status, "threshold").toString());
    }

    @Test
    public void equalTextIsEqualKeyAndOrderFollowsText()
    {
        final URINode a = URITreeNode.create("agent.x://local/a");
        // A node made from a String and one made from the same java.net.URI have the same hash
        // code.
        assertEquals(a.hashCode(), URITreeNode.create(java.net.URI.create("agent.x://local/a")).hashCode());
        assertNotEquals(a, URITreeNode.create("agent.x://local/b"));
        final TreeSet<URINode> sorted = new TreeSet<URINode>();
        sorted.add(URITreeNode.create("agent.x://local/b"));
        sorted.add(a);
        sorted.add(a.createChild("/c"));
        // The set sorts by text, so the child "a/c" lands between "a" and "b".
        assertEquals("[agent.x://local/a, agent.x://local/a/c, agent.x://local/b]", sorted.toString());
        // A child that adds a "#p" fragment sorts after its parent.
        assertTrue(a.compareTo(a.createChild("#p")) < 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void invalidTextIsRefused()
    {
        // The space is not allowed in a URI, so the text is refused with IllegalArgumentException.
        URITreeNode.create("miranda.monako.daq://local/data with space");
    }

    @Test(expected = IllegalArgumentException.class)
    public void secondFragmentIsRefused()
    {
        // A node that already has a fragment cannot take another one.
        URITreeNode.create("agent.x://local/a#p").createChild("#q");
    }
}

/*
 * Holds a layout made of several single-head layouts tied to one room UUID, and serializes it
 * through a Javolution XMLFormat that writes the inherited bean data, a roomUUID attribute and one
 * nested "head" element per head. Adding a head first removes the earlier heads it duplicates, and
 * the lookups by head id or logical id return the first match in list order. Static helpers build
 * XPath queries that select stored layouts by room UUID. Equality compares toString output, which
 * covers class name, friendly name, path and heads but not the room UUID.
 */
package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.ArrayUtils;

public class MultiHeadLayoutBean extends AbstractBean
{
    private static final long serialVersionUID = -6879388044138468091L;
    public final static String BEAN_TAG = "layout";

    /**
     * The attribute is handled before the nested heads in both read and write because Javolution
     * requires attributes to be read and written before any child element.
     */
    protected static final XMLFormat<MultiHeadLayoutBean> MULTIHEADLAYOUT_XML_FORMAT =
    		new XMLFormat<MultiHeadLayoutBean>(MultiHeadLayoutBean.class) 
    {
        public void read(InputElement xml, MultiHeadLayoutBean layout) throws XMLStreamException
        {
            XML_FORMAT.read(xml, layout);

            // A missing attribute falls back to the same placeholder the field starts with.
            layout.setRoomUUID(xml.getAttribute("roomUUID", "no-UUID-yet"));

            // xml.get returns null once the next element is not a "head", which ends the loop;
            // each head passes through addSingleHeadLayout, so duplicates in the input collapse
            // instead of accumulating.
            for (;;) {
	        	SingleHeadLayout head = xml.get("head",
	        			SingleHeadLayout.class);
	        	if (head == null)
	        		break;
	        	layout.addSingleHeadLayout(head);
            }
        }

        public void write(MultiHeadLayoutBean layout, OutputElement xml) throws XMLStreamException
        {
            XML_FORMAT.write(layout, xml);

            xml.setAttribute("roomUUID", layout.getRoomUUID());

            for (SingleHeadLayout head : layout.singleHeadLayouts)
            	xml.add(head);
        }
    };

    private String roomUUID = "no-UUID-yet";

    /**
     * To help writing an XPath to get all the MultiHeadLayoutBeans linked to
     * a given room.
     */
    public static String getXPathQueryForLayoutsInRoomUUID(String roomUUID) {
        return "/*[@roomUUID="+ toXPathLiteral(roomUUID) +"]";
    }

    /**
     * To help writing an XPath to get all the MultiHeadLayoutBeans linked to
     * a given room.
     * And only those for which the version is non-negative.
     */
    public static String getXPathQueryForLayoutsInRoomUUIDWithPositiveVersion(String roomUUID) {
        return "/*[@version>=0 and @roomUUID="+ toXPathLiteral(roomUUID) +"]";
    }

    /** Quotes a value as an XPath string literal, whatever quotes it contains. */
    private static String toXPathLiteral(String value) {
        // String.valueOf turns a null UUID into the text "null". When both quote kinds occur, the
        // value is split at single quotes: it's becomes concat('it', "'", 's').
        String text = String.valueOf(value);
        if (text.indexOf('\'') < 0)
            return "'" + text + "'";
        if (text.indexOf('"') < 0)
            return "\"" + text + "\"";
        return "concat('" + text.replace("'", "', \"'\", '") + "')";
    }

    /**
     * The getter returns this live list, so callers adding to it directly skip the duplicate
     * removal in addSingleHeadLayout.
     */
    private List<SingleHeadLayout> singleHeadLayouts;

    public MultiHeadLayoutBean() {
        this.singleHeadLayouts = new ArrayList<SingleHeadLayout>();
    }

    public String getRoomUUID() {
        return this.roomUUID;
    }
    public void setRoomUUID(String roomUUID) {
        this.roomUUID = roomUUID;
    }

    public List<SingleHeadLayout> getSingleHeadLayouts() {
        return this.singleHeadLayouts;
    }

    public SingleHeadLayout getSingleHeadLayout(int headId)
    {
    	// The unassigned id never matches, even if some stored head still has head id -1.
    	if (headId == SingleHeadLayout.UNASSIGNED_HEAD_ID)
    		return null;
    	for (SingleHeadLayout head: this.singleHeadLayouts) {
    		if (head.getHeadId() == headId)
    			return head;
    	}
    	return null;
    }

    public SingleHeadLayout getSingleHeadLayoutByLogicalId(int logicalId)
    {
    	if (logicalId == SingleHeadLayout.UNASSIGNED_LOGICAL_ID)
    		return null;
    	for (SingleHeadLayout head: this.singleHeadLayouts) {
    		if (head.getLogicalId() == logicalId)
    			return head;
    	}
    	return null;
    }

    /**
     * Example: with heads (head 2, logical -1) and (head 3, logical 5) stored, adding (head 2,
     * logical 5) removes both, the first loop by logical id and the second by head id. A head that
     * has a logical id is never removed by head id alone.
     */
    public void addSingleHeadLayout(SingleHeadLayout newHead)
    {
    	// Remove other displays with same logicalId
    	if (newHead.getLogicalId() != SingleHeadLayout.UNASSIGNED_LOGICAL_ID) {
    		Iterator<SingleHeadLayout> iter = this.singleHeadLayouts.iterator();
    		while (iter.hasNext()) {
    			SingleHeadLayout head = iter.next();
    			if (head.getLogicalId() == newHead.getLogicalId())
    				iter.remove();
    		}
    	}
    	// Remove other displays without logicalId but with same headId
    	Iterator<SingleHeadLayout> iter = this.singleHeadLayouts.iterator();
    	while (iter.hasNext()) {
    		SingleHeadLayout head = iter.next();
    		if (head.getLogicalId() == SingleHeadLayout.UNASSIGNED_LOGICAL_ID &&
    			head.getHeadId() == newHead.getHeadId())
    			iter.remove();
    	}
    	// Add new display
        this.singleHeadLayouts.add(newHead);
    }

    /**
     * Heads print through SingleHeadLayout.toString, so logical ids do not appear in this text.
     */
    public String toString() {
    	StringBuffer buff = new StringBuffer();
        buff.append("[");
        buff.append(this.getClass().getName());
        buff.append(" - friendlyName='");
        buff.append(getFriendlyName());
        buff.append("' - path='");
        buff.append(ArrayUtils.toString(getPath()));
        buff.append("' - heads='");
        buff.append(getSingleHeadLayouts());
        buff.append("']");
        return buff.toString();
    }

    /** Checks if two beans are equal to each other. */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MultiHeadLayoutBean)) {
            return false;
        }
        // Because this compares text, two layouts differing only in room UUID or in head logical
        // ids are equal.
        return this.toString().equals(o.toString());
    }

	/**
	 * A UUID referenced by several heads appears once in the set.
	 */
	public Set<String> getCompositeUuids() {
		Set<String> answer = new HashSet<String>();
		for (SingleHeadLayout layout : singleHeadLayouts) {
			answer.addAll(layout.getCompositeUuids());
		}
		return answer;
	}

}

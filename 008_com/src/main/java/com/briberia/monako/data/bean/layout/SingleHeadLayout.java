/*
 * Describes one display head with a head id, a logical id (both -1 when unassigned) and a SMIL
 * layout string. Its Javolution format stores the two ids as attributes and writes the SMIL as
 * CDATA element text. Regex scans of the SMIL extract widget UUIDs, which
 * MultiHeadLayoutBean.getCompositeUuids collects across heads, and background-image UUIDs.
 */
package com.briberia.monako.data.bean.layout;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javolution.text.CharArray;
import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SingleHeadLayout
{
    private static final Log log = LogFactory.getLog(SingleHeadLayout.class);
	public static final int UNASSIGNED_LOGICAL_ID = -1;
	public static final int UNASSIGNED_HEAD_ID = -1;
    public static final String HEAD_ID_ATTRIBUTE_NAME = "id";
    public final static String DISPLAY_LOGICAL_ID_ATTRIBUTE_NAME = "logicalId";

    protected static final XMLFormat<SingleHeadLayout> SINGLEHEADLAYOUT_XML_FORMAT =
    		new XMLFormat<SingleHeadLayout>(SingleHeadLayout.class) {
        public void read(InputElement xml, SingleHeadLayout bean) throws XMLStreamException {
            // Absent attributes read as -1, the unassigned marker.
            bean.setHeadId(xml.getAttribute(HEAD_ID_ATTRIBUTE_NAME,
            		UNASSIGNED_HEAD_ID));
            bean.setLogicalId(xml.getAttribute(DISPLAY_LOGICAL_ID_ATTRIBUTE_NAME,
            		UNASSIGNED_LOGICAL_ID));

            CharArray array = null;
            array = xml.getText();
            // Text is trimmed; with no text, smilLayout keeps its current value, null for a new
            // bean.
            if (array != null) {
                bean.setSmilLayout(array.toString().trim());
            }
        }

        public void write(SingleHeadLayout bean, OutputElement xml) throws XMLStreamException {
			xml.setAttribute(HEAD_ID_ATTRIBUTE_NAME, bean.getHeadId());
			xml.setAttribute(DISPLAY_LOGICAL_ID_ATTRIBUTE_NAME,
					bean.getLogicalId());
			if (bean.getSmilLayout() != null) {
				// CDATA keeps the SMIL markup unescaped; it is written after both attributes, as
				// the stream writer requires.
				xml.getStreamWriter().writeCData(bean.getSmilLayout());
			}
        }
    };

    private int headId;

    private int logicalId;

    private String smilLayout;

    public SingleHeadLayout() {
    	this.headId = UNASSIGNED_HEAD_ID;
    	this.logicalId = UNASSIGNED_LOGICAL_ID;
    }

    public int getHeadId() {
        return this.headId;
    }
    public void setHeadId(int aHeadId) {
        this.headId = aHeadId;
    }


    public int getLogicalId() {
		return logicalId;
	}

	public void setLogicalId(int logicalId) {
		this.logicalId = logicalId;
	}

	public String getSmilLayout() {
        return this.smilLayout;
    }
    public void setSmilLayout(String aSmilLayout) {
        this.smilLayout = aSmilLayout;
    }

    public String toString() {
        // The logical id is left out, so MultiHeadLayoutBean equality ignores it.
        return "headId='"+this.headId+"' - smilLayout='"+ this.smilLayout+"'";
    }

	public Set<String> getCompositeUuids() {
		Set<String> answer = new HashSet<String>();
		if (getSmilLayout() != null) {
			// Group 1 is the text between the tag name and the first '>'. For <miranda:widget
			// location="miranda.data.access:WidgetBean/abc"> the inner pattern then yields abc.
			Matcher widgetMatcher
				= Pattern.compile("<miranda:widget\\s(.*?)>").matcher(getSmilLayout());
			while (widgetMatcher.find()) {
				String widget = widgetMatcher.group(1);
				Matcher uuidMatcher
					= Pattern.compile(
							"location=\"miranda.data.access:WidgetBean/(.*?)\""
							).matcher(widget);
				// Only the first location in a tag counts; a widget tag without one is skipped
				// silently.
				if (uuidMatcher.find()) {
					answer.add(uuidMatcher.group(1));
				}
			}
		}
		return answer;
	}

	public Set<String> getBGImageUuids() {
		Set<String> answer = new HashSet<String>();
		if (getSmilLayout() != null) {
			Matcher widgetMatcher
				= Pattern.compile("<smil:img\\s(.*?)/>").matcher(getSmilLayout());
			while (widgetMatcher.find()) {
				String widget = widgetMatcher.group(1);
				Matcher uuidMatcher
					= Pattern.compile("src=\"miranda.data.access:ImageBean/(.*?)\"").matcher(widget);
				if (uuidMatcher.find()) {
					answer.add(uuidMatcher.group(1));
				} else {
					// An image without a matching source is logged and skipped rather than failing
					// the scan.
					log.error("UUID not found in Smil for image: " + widget);
				}
			}
		}
		return answer;
	}

}

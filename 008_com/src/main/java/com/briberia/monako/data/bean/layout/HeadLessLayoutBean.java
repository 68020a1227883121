/*
 * Holds the markup text of a headless layout together with a zone UUID and serialises both with
 * Javolution. Helper methods scan the markup with regular expressions to collect referenced
 * widget, background image and channel ids, and can rewrite widget references in place. Static
 * helpers build display-layout ids of the form "DL_<slot>_<head>_<uuid>" and take them apart
 * again.
 */
package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.TextBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Bean class of an headless layout.
 */
public class HeadLessLayoutBean extends AbstractBean implements TextBean {

	private static final Log log = LogFactory.getLog(HeadLessLayoutBean.class);

	private static final long serialVersionUID = -1434934668425922134L;

	public static final String HEADLESSLAYOUT_TAG = "headlessLayout";

	/**
	 * Used both by the constructor and as the fallback when the zoneUUID attribute is missing on
	 * read.
	 */
	public static final String ZONEUUID_DEFAULT_VALUE = "no-UUID-yet";

	protected static final XMLFormat<HeadLessLayoutBean> HEADLESSLAYOUT_XML_FORMAT = new XMLFormat<
			HeadLessLayoutBean>(HeadLessLayoutBean.class) {
		public void read(InputElement xml, HeadLessLayoutBean layout) throws XMLStreamException {
			XML_FORMAT.read(xml, layout);
			layout.setZoneUUID(xml.getAttribute("zoneUUID", ZONEUUID_DEFAULT_VALUE));
			layout.setText(xml.get("text", StringHolder.class));
		}

		public void write(HeadLessLayoutBean layout, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(layout, xml);
			xml.setAttribute("zoneUUID", layout.getZoneUUID());
			xml.add(layout.getText(), "text", StringHolder.class);
		}
	};

	private static final String DISPLAY_LAYOUT_UUID_KEYWORD = "DL";

	private static final char DISPLAY_LAYOUT_UUID_SEPARATOR = '_';

	public static final String DISPLAY_LAYOUT_UUID_PREFIX = DISPLAY_LAYOUT_UUID_KEYWORD
			+ DISPLAY_LAYOUT_UUID_SEPARATOR;

	/**
	 * Group 1 is the slot digits, group 2 the head digits and group 3 the rest. Because \d+ cannot
	 * take an underscore, "DL_2_1_a_b" splits into "2", "1" and "a_b".
	 */
	private static final String DISPLAY_LAYOUT_UUID_REGEX = DISPLAY_LAYOUT_UUID_KEYWORD + "_(\\d+)_(\\d+)_(.+)";

	private static final Pattern DISPLAY_LAYOUT_UUID_PATTERN = Pattern.compile(DISPLAY_LAYOUT_UUID_REGEX);

	private StringHolder headlessLayout;

	private String zoneUUID;

	public HeadLessLayoutBean() {
		headlessLayout = new StringHolder();
		zoneUUID = ZONEUUID_DEFAULT_VALUE;
	};

	public StringHolder getText() {
		return headlessLayout;
	}

	public void setText(StringHolder headlessLayout) {
		this.headlessLayout = headlessLayout;
	}

	/**
	 * @return the zoneUUID
	 */
	public String getZoneUUID() {
		return zoneUUID;
	}

	/**
	 * @param zoneUUID
	 *            the zoneUUID to set
	 */
	public void setZoneUUID(String zoneUUID) {
		this.zoneUUID = zoneUUID;
	}

	/**
	 * The text gets a new StringHolder built from the same string, so later setString calls on the
	 * clone's holder do not reach this bean.
	 */
	public Object clone() {
		HeadLessLayoutBean clone = new HeadLessLayoutBean();
		initialize(clone);
		clone.setZoneUUID(getZoneUUID());
		// With a null text holder the clone keeps the empty holder from its constructor rather
		// than null.
		if (getText() != null) {
			clone.setText(new StringHolder(getText().getString()));
		}
		return clone;
	}

	public Set<String> getCompositeUuids() {

		Set<String> answer = new HashSet<String>();
		if (getText().getString() != null) {
			// Find all widgets
			Matcher widgetMatcher = Pattern.compile("<miranda:widget\\s(.*?)>").matcher(getText().getString());
			while (widgetMatcher.find()) {
				// Now search for the bean URI
				String widget = widgetMatcher.group(1);
				Matcher uuidMatcher = Pattern.compile("location=\"miranda.data.access:WidgetBean/(.*?)\"").matcher(
						widget);
				// A widget tag without a matching location attribute is skipped silently, unlike
				// image tags below.
				if (uuidMatcher.find()) {
					answer.add(uuidMatcher.group(1));
				}
			}
		}
		return answer;
	}

	public Set<String> getBGImageUuids() {

		Set<String> answer = new HashSet<String>();
		if (getText().getString() != null) {
			// Find all images
			Matcher widgetMatcher = Pattern.compile("<smil:img\\s(.*?)/>").matcher(getText().getString());
			while (widgetMatcher.find()) {
				// Now search for the bean URI
				String widget = widgetMatcher.group(1);
				Matcher uuidMatcher = Pattern.compile("src=\"miranda.data.access:ImageBean/(.*?)\"").matcher(widget);
				if (uuidMatcher.find()) {
					answer.add(uuidMatcher.group(1));
				} else {
					// An image tag whose src does not point at an ImageBean is logged as an error
					// and left out of the result.
					log.error("UUID not found in Smil for image: " + widget);
				}
			}
		}
		return answer;
	}

	public Set<String> getChannelUuids() {

		Set<String> answer = new HashSet<String>();
		if (getText().getString() != null) {

			// find runs repeatedly, so every channelURI is collected and duplicates collapse in the
			// set.
			Matcher uuidMatcher = Pattern.compile("channelURI=\"miranda.monako.data.channel:/(.*?)\"").matcher(
					getText().getString());
			// Searches the whole text directly, without first isolating tags as the two methods
			// above do.
			while (uuidMatcher.find()) {
				answer.add(uuidMatcher.group(1));
			}
		}
		return answer;
	}

	/**
	 * For example, ("abc", 3, 1) gives "DL_3_1_abc", which the three getters below split back into
	 * "3", "1" and "abc". A negative slot or head gives "DL_-1_...", which the pattern rejects, so
	 * the getters return null for it.
	 */
	public static String generateDisplayLayoutUUID(String uuid, int slotNumber, int headNumber) {
		return DISPLAY_LAYOUT_UUID_PREFIX + slotNumber + DISPLAY_LAYOUT_UUID_SEPARATOR + headNumber
				+ DISPLAY_LAYOUT_UUID_SEPARATOR + uuid;
	}

	public static String getSlotNumberFromUUID(String displayLayoutUuid) {
		if (displayLayoutUuid == null) {
			return null;
		}
		Matcher matcher = DISPLAY_LAYOUT_UUID_PATTERN.matcher(displayLayoutUuid);
		// matches() needs the whole string to fit the pattern, so a plain UUID without the "DL_"
		// prefix gives null.
		if (matcher.matches()) {
			return matcher.group(1);
		}
		return null;
	}

	public static String getHeadNumberFromUUID(String displayLayoutUuid) {
		if (displayLayoutUuid == null) {
			return null;
		}
		Matcher matcher = DISPLAY_LAYOUT_UUID_PATTERN.matcher(displayLayoutUuid);
		if (matcher.matches()) {
			return matcher.group(2);
		}
		return null;
	}

	public static String getIdFromUUID(String displayLayoutUuid) {
		if (displayLayoutUuid == null) {
			return null;
		}
		Matcher matcher = DISPLAY_LAYOUT_UUID_PATTERN.matcher(displayLayoutUuid);
		if (matcher.matches()) {
			return matcher.group(3);
		}
		return null;
	}

	/**
	 * Each source-to-target pair is applied in turn with String.replaceAll over the whole text, so
	 * the search text is read as a regular expression. A later pair sees the text as earlier pairs
	 * left it, so with {a→b, b→c} an "a" may end up as "c", depending on the map's key order.
	 */
	public void replaceCompositeUuids(Map<String, String> sourceCompositeUuidToTargetCompositeUuid) {

		if (getText().getString() != null) {
			for (String sourceUuid : sourceCompositeUuidToTargetCompositeUuid.keySet()) {
				String targetUuid = sourceCompositeUuidToTargetCompositeUuid.get(sourceUuid);

				String searchString = "location=\"miranda.data.access:WidgetBean/" + sourceUuid + "\"";
				String replaceString = "location=\"miranda.data.access:WidgetBean/" + targetUuid + "\"";
				getText().setString(getText().getString().replaceAll(searchString, replaceString));
			}
		}
	}
}

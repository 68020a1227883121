package com.briberia.monako.data.bean.alarm;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * A simple bean to contain zero or more SubAlarmBeans as well as the combination logic used to generate a virtual alarm.
 */
public class VirtualAlarmBean extends AbstractBean {

    /**
     * Generated ID
     */
    private static final long serialVersionUID = -5536840942904747728L;

    /**
     * The StatusLogic enum controls how the status of subAlarmBeans is combined to create the VirtualAlarmBean status.
     * 
     */
    public enum StatusLogic {
        /**
         * XML stores these names, so renaming a constant breaks existing XML.
         */
        OR, AND, XOR
    };

    /**
     * The TextLogic enum controls how the text of subAlarmBeans is combined to create the VirtualAlarmBean text.
     * 
     */
    public enum TextLogic {
        /**
         * Stored in XML by name, same as StatusLogic.
         */
        NONE, CONCATENATE_TEXT, LIST_ERRORS
    };

    /**
     * Default value for 'statusLogic' attribute.
     */
    private static final StatusLogic DEFAULT_STATUS_LOGIC = StatusLogic.OR;
    /**
     * Default value for 'textLogic' attribute.
     */
    private static final TextLogic DEFAULT_TEXT_LOGIC = TextLogic.LIST_ERRORS;

    /**
     * This Format is used for Serializing/Deserializing the VirtualAlarm with JAVOLUTION.
     */
    protected static final XMLFormat<VirtualAlarmBean> VIRTUALALARM_XML_FORMAT = new XMLFormat<VirtualAlarmBean>(VirtualAlarmBean.class) {
        // The base format is read first, then this class's attributes, then the sub-alarm element.
        // The order must mirror write.
        public void read(InputElement xml, VirtualAlarmBean alarm) throws XMLStreamException {
            // Read the base class first
            VirtualAlarmBean.XML_FORMAT.read(xml, alarm);

            // Absent metadata attributes read back as empty strings, whereas a newly constructed
            // bean holds null for them.
            alarm.setMetaDataLabel(xml.getAttribute("metaData_label", ""));
            alarm.setMetaDataShortLabel(xml.getAttribute("metaData_shortLabel", ""));
            alarm.setMetaDataSource(xml.getAttribute("metaData_source", ""));
            alarm.setMetaDataComments(xml.getAttribute("metaData_comments", ""));
            alarm.setMetaDataFrame(xml.getAttribute("metaData_frame", ""));
            alarm.setMetaDataRack(xml.getAttribute("metaData_rack", ""));
            alarm.setMetaDataSlot(xml.getAttribute("metaData_slot", ""));
            alarm.setMetaDataCustomInfo(xml.getAttribute("metaData_customInfo", ""));

            // A missing attribute falls back to the same default as the field initializer. An
            // unrecognised name makes valueOf throw IllegalArgumentException.
            String statusLogic = xml.getAttribute("statusLogic", DEFAULT_STATUS_LOGIC.toString());
            alarm.setStatusLogic(StatusLogic.valueOf(statusLogic));

            String textLogic = xml.getAttribute("textLogic", DEFAULT_TEXT_LOGIC.toString());
            alarm.setTextLogic(TextLogic.valueOf(textLogic));

            // A missing globalAlarm reads as true, incidentTemplate and noLog as false, matching
            // the field defaults.
            alarm.setGlobalAlarm(xml.getAttribute("globalAlarm", true));

            alarm.setIncidentTemplate(xml.getAttribute("incidentTemplate", false));

            alarm.setNoLog(xml.getAttribute("noLog", false));

            // The element name must match the one used in write, or the list will not be found.
            List subAlarms = (List) xml.get("virtualAlarmItems", ArrayList.class);
            if (subAlarms != null) {
                alarm.setSubAlarms(subAlarms);
            }
        }

        // Attributes are written before the sub-alarm child element, in the same sequence read
        // expects.
        public void write(VirtualAlarmBean alarm, OutputElement xml) throws XMLStreamException {
            // Write the base class first
            VirtualAlarmBean.XML_FORMAT.write(alarm, xml);

            xml.setAttribute("metaData_label", alarm.getMetaDataLabel());
            xml.setAttribute("metaData_shortLabel", alarm.getMetaDataShortLabel());
            xml.setAttribute("metaData_source", alarm.getMetaDataSource());
            xml.setAttribute("metaData_comments", alarm.getMetaDataComments());
            xml.setAttribute("metaData_frame", alarm.getMetaDataFrame());
            xml.setAttribute("metaData_rack", alarm.getMetaDataRack());
            xml.setAttribute("metaData_slot", alarm.getMetaDataSlot());
            xml.setAttribute("metaData_customInfo", alarm.getMetaDataCustomInfo());

            // Write our own elements
            xml.setAttribute("statusLogic", alarm.getStatusLogic().toString());

            xml.setAttribute("textLogic", alarm.getTextLogic().toString());

            // These booleans are always written, so the read defaults only apply to XML that lacks
            // them.
            xml.setAttribute("globalAlarm", alarm.isGlobalAlarm());

            xml.setAttribute("incidentTemplate", alarm.isIncidentTemplate());

            xml.setAttribute("noLog", alarm.isNoLog());

            // A null list writes no element at all.
            if (alarm.getSubAlarms() != null) {
                xml.add(alarm.getSubAlarms(), "virtualAlarmItems", List.class);
            }
        }
    };

    /**
     * Member data.
     */
    private StatusLogic statusLogic = DEFAULT_STATUS_LOGIC;
    private TextLogic textLogic = DEFAULT_TEXT_LOGIC;
    /**
     * Starts empty so addSubAlarm works on a new bean.
     */
    private List<SubAlarmBean> subAlarms = new ArrayList<SubAlarmBean>();
    private boolean globalAlarm = true;
    private boolean incidentTemplate = false;
    private boolean noLog = false;
    private String metaDataLabel;
    private String metaDataShortLabel;
    private String metaDataSource;
    private String metaDataComments;
    private String metaDataFrame;
    private String metaDataRack;
    private String metaDataSlot;
    private String metaDataCustomInfo;

    /**
     * Return status logic.
     */
    public StatusLogic getStatusLogic() {
        return statusLogic;
    }

    /**
     * Set status logic.
     */
    public void setStatusLogic(StatusLogic statusLogic) {
        this.statusLogic = statusLogic;
    }

    /**
     * Return text logic.
     */
    public TextLogic getTextLogic() {
        return textLogic;
    }

    /**
     * Set text logic.
     */
    public void setTextLogic(TextLogic textLogic) {
        this.textLogic = textLogic;
    }

    /**
     * Get sub alarms.
     */
    public List getSubAlarms() {
        return subAlarms;
    }

    /**
     * Set sub alarms.
     */
    public void setSubAlarms(List<SubAlarmBean> subAlarms) {
        // Stores the given list itself, so later changes to the caller's list show in this bean.
        this.subAlarms = subAlarms;
    }

    /**
     * Add one sub alarm.
     */
    public void addSubAlarm(SubAlarmBean subAlarm) {
        // Appends to whatever list was last set, including one passed to setSubAlarms.
        this.subAlarms.add(subAlarm);
    }

    /**
     * Check for content equivalence.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VirtualAlarmBean)) {
            return false;
        }

        // Compares both logic settings, friendly name, path, description and the sub-alarm list.
        // Metadata, globalAlarm, incidentTemplate and noLog are not compared.
        VirtualAlarmBean other = (VirtualAlarmBean) o;
        if (other.getStatusLogic() != this.getStatusLogic()) {
            return false;
        }

        if (other.getTextLogic() != this.getTextLogic()) {
            return false;
        }

        if (!StringUtils.equals(other.getFriendlyName(), this.getFriendlyName())) {
            return false;
        }

        if (!StringUtils.equals(other.getPath(), this.getPath())) {
            return false;
        }

        if (!StringUtils.equals(other.getDescription(), this.getDescription())) {
            return false;
        }

        // List equality is order-sensitive and uses SubAlarmBean.equals on each element.
        if (!this.getSubAlarms().equals(other.getSubAlarms())) {
            return false;
        }

        return true;
    }

    /**
     * Get globalAlarm attribute.
     */
    public boolean isGlobalAlarm() {
        return globalAlarm;
    }

    /**
     * Set globalAlarm attribute.
     */
    public void setGlobalAlarm(boolean globalAlarm) {
        this.globalAlarm = globalAlarm;
    }

    /**
     * Get incidentTemplate attribute.
     */
    public boolean isIncidentTemplate() {
        return incidentTemplate;
    }

    /**
     * Set incidentTemplate attribute.
     */
    public void setIncidentTemplate(boolean incidentTemplate) {
        this.incidentTemplate = incidentTemplate;
    }

    /**
     * Get noLog attribute.
     */
    public boolean isNoLog() {
        return noLog;
    }

    /**
     * Set noLog attribute.
     */
    public void setNoLog(boolean noLog) {
        this.noLog = noLog;
    }

    /**
     * Get metaDataLabel attribute.
     */
    public String getMetaDataLabel() {
        return metaDataLabel;
    }

    /**
     * Set metaDataLabel attribute.
     * 
     * @param metaDataLabel
     *            The metaDataLabel to set
     */
    public void setMetaDataLabel(String metaDataLabel) {
        this.metaDataLabel = metaDataLabel;
    }

    /**
     * Get metaDataShortLabel attribute.
     */
    public String getMetaDataShortLabel() {
        return metaDataShortLabel;
    }

    /**
     * Set metaDataShortLabel attribute.
     * 
     * @param metaDataShortLabel
     *            The metaDataShortLabel to set
     */
    public void setMetaDataShortLabel(String metaDataShortLabel) {
        this.metaDataShortLabel = metaDataShortLabel;
    }

    /**
     * Get metaDataSource attribute.
     */
    public String getMetaDataSource() {
        return metaDataSource;
    }

    /**
     * Set metaDataSource attribute.
     * 
     * @param metaDataSource
     *            The metaDataSource to set
     */
    public void setMetaDataSource(String metaDataSource) {
        this.metaDataSource = metaDataSource;
    }

    /**
     * Get metaDataComments attribute.
     */
    public String getMetaDataComments() {
        return metaDataComments;
    }

    /**
     * Set metaData comments attribute.
     * 
     * @param metaDataComments
     *            The comments to set
     */
    public void setMetaDataComments(String metaDataComments) {
        this.metaDataComments = metaDataComments;
    }

    /**
     * Get metaData frame attribute.
     */
    public String getMetaDataFrame() {
        return metaDataFrame;
    }

    /**
     * Set metaData frame attribute.
     * 
     * @param metaDataFrame
     *            The frame to set
     */
    public void setMetaDataFrame(String metaDataFrame) {
        this.metaDataFrame = metaDataFrame;
    }

    /**
     * Get metaData rack attribute.
     */
    public String getMetaDataRack() {
        return metaDataRack;
    }

    /**
     * Set metaData rack attribute.
     * 
     * @param metaDataRack
     *            The rack to set
     */
    public void setMetaDataRack(String metaDataRack) {
        this.metaDataRack = metaDataRack;
    }

    /**
     * Get metaData slot attribute.
     */
    public String getMetaDataSlot() {
        return metaDataSlot;
    }

    /**
     * Set metaData Slot attribute.
     * 
     * @param metaDataSlot
     *            The slot to set
     */
    public void setMetaDataSlot(String metaDataSlot) {
        this.metaDataSlot = metaDataSlot;
    }

    /**
     * Get metaData Custom Info attribute.
     */
    public String getMetaDataCustomInfo() {
        return metaDataCustomInfo;
    }

    /**
     * Set metaData Custom Info attribute.
     * 
     * @param metaDataCustomInfo
     *            The customInfo to set
     */
    public void setMetaDataCustomInfo(String metaDataCustomInfo) {
        this.metaDataCustomInfo = metaDataCustomInfo;
    }

}

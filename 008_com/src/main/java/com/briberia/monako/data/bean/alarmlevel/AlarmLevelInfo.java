/*
 * Pairs a URI with a StatusState severity and maps both to the XML attributes "uri" and
 * "severity". On read, a missing uri becomes null. A missing severity falls back to the text
 * "normal" before StatusState.getStatusState resolves it. On write, the severity is stored by its
 * name.
 */
package com.briberia.monako.data.bean.alarmlevel;

import com.briberia.monako.data.StatusState;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class AlarmLevelInfo implements Serializable {
    private static final long serialVersionUID = -1150743341937666812L;
    
    protected static final XMLFormat<AlarmLevelInfo> ALARM_LEVEL_INFO_XML_FORMAT = new XMLFormat<AlarmLevelInfo>(AlarmLevelInfo.class) {
        
        @Override
        public void read(InputElement xml, AlarmLevelInfo alarmLevelInfo) throws XMLStreamException {
            // If the attribute is absent, uri is set to null.
            alarmLevelInfo.setUri(xml.getAttribute("uri", (String) null));
            // For example, an element with only uri="x" gets severity text "normal", and that text
            // is resolved to a StatusState.
            String severityText = xml.getAttribute("severity", "normal");
            alarmLevelInfo.setSeverity(StatusState.getStatusState(severityText));
        }
        
        @Override
        public void write(AlarmLevelInfo alarmLevelInfo, OutputElement xml) throws XMLStreamException {
            xml.setAttribute("uri", alarmLevelInfo.getUri());
            // The write calls getName on the severity, so the severity must be set before writing.
            // An instance whose severity was never set fails here.
            xml.setAttribute("severity", alarmLevelInfo.getSeverity().getName());
        }
    };
    private String uri;
    private StatusState severity;
    
    /**
     * @return the severity
     */
    public StatusState getSeverity() {
        return severity;
    }
    
    /**
     * @param severity
     *            the severity to set
     */
    public void setSeverity(StatusState severity) {
        this.severity = severity;
    }
    
    /**
     * @return the uri
     */
    public String getUri() {
        return uri;
    }
    
    /**
     * @param uri
     *            the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }
    
}

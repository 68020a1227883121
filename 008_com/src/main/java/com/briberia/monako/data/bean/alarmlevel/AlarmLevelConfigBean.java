/*
 * Holds an ordered list of alarm level entries and defines the javolution XML format that reads
 * and writes them. Reading runs the shared XML_FORMAT for the bean's base content first, then
 * consumes every remaining child element and keeps only those that deserialize to AlarmLevelInfo.
 * Writing follows the same order, base content first and then each entry as a nested element, so a
 * round trip keeps the entries in list order.
 */
package com.briberia.monako.data.bean.alarmlevel;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class AlarmLevelConfigBean extends AbstractBean {
    private static final long serialVersionUID = 1779470313792371106L;
    
    protected static final XMLFormat<AlarmLevelConfigBean> ALARM_LEVEL_CONFIG_XML_FORMAT = new XMLFormat<AlarmLevelConfigBean>(AlarmLevelConfigBean.class) {
        
        /*
         * (non-Javadoc)
         * 
         * @see
         * javolution.xml.XMLFormat#read(javolution.xml.XMLFormat.InputElement,
         * java.lang.Object)
         */
        @Override
        public void read(InputElement xml, AlarmLevelConfigBean alarmLevelConfig) throws XMLStreamException {
            // This must run before the loop, because the loop consumes every child element that is
            // left.
            XML_FORMAT.read(xml, alarmLevelConfig);
            while (xml.hasNext()) {
                Object inputElement = xml.getNext();
                // A child that is not an AlarmLevelInfo is still read, but it is dropped rather
                // than rejected.
                if (inputElement instanceof AlarmLevelInfo) {
                    alarmLevelConfig.addAlarmLevelInfo((AlarmLevelInfo) inputElement);
                }
            }
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see
         * javolution.xml.XMLFormat#write(java.lang.Object,
         * javolution.xml.XMLFormat.OutputElement)
         */
        @Override
        public void write(AlarmLevelConfigBean alarmLevelConfig, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(alarmLevelConfig, xml);
            if (alarmLevelConfig.getAlarmLevelInfos() != null) {
                // Entries are written in list order, which is the order in which a later read adds
                // them back.
                for (AlarmLevelInfo alarmlevelInfo : alarmLevelConfig.getAlarmLevelInfos()) {
                    xml.add(alarmlevelInfo);
                }
            }
        }
    };
    /**
     * The list is created once and is only appended to, so it is empty rather than null for a new
     * bean.
     */
    private final List<AlarmLevelInfo> alarmLevelInfos = new ArrayList<AlarmLevelInfo>();
    
    /**
     * Return the list of AlarmLevelInfo of this config
     * 
     * @return the alarmLevelInfos
     */
    public List<AlarmLevelInfo> getAlarmLevelInfos() {
        // Returns the internal list itself, so changes a caller makes to it show up in the next
        // write.
        return alarmLevelInfos;
    }
    
    /**
     * There is no check for null or duplicates, so a repeated entry is stored and later written
     * twice.
     */
    public void addAlarmLevelInfo(AlarmLevelInfo alarmLevelInfo) {
        alarmLevelInfos.add(alarmLevelInfo);
    }
    
}

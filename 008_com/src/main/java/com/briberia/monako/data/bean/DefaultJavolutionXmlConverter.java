/*
 * Converts beans to and from XML text with Javolution's object reader and writer. A static
 * binding, filled once when the class loads, maps each listed bean class to the element name used
 * in the XML. The parse method and both toXmlString overloads get that binding through getBinding,
 * so reading and writing use the same names. Each instance holds only a pretty-print flag, which
 * affects writing and not parsing.
 */
package com.briberia.monako.data.bean;

import com.briberia.monako.data.bean.alarm.SubAlarmBean;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;
import com.briberia.monako.data.bean.router.MonitorWallRouterStatusTableBean;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.script.ActionBean;
import com.briberia.monako.data.bean.snmp.SnmpConfigurationBean;
import com.briberia.monako.data.bean.snmp.SnmpTrapEnabledBean;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;
import com.briberia.monako.data.bean.stb.StbBean;
import com.briberia.monako.data.bean.streaming.TransportStreamDestinationBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.monako.data.bean.timer.TimerBean;

import java.io.StringReader;
import java.io.StringWriter;

import javolution.xml.XMLBinding;
import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;
import javolution.xml.stream.XMLStreamException;

/**
 * Javolution based XMLConverter
 */
public class DefaultJavolutionXmlConverter implements XmlBeanConverter {

    /**
     * This binding associates a Class to an XML Class alias for use when parsing a Bean to XML or a XML to Bean
     */
    private static XMLBinding binding = new XMLBinding();
    /**
     * Set by enablePrettyPrint; read by toXmlString on each call, so a change applies to the next
     * output written.
     */
    private boolean prettyPrintEnabled = false;

    static {
        // Each alias is both the element name written for that class and the name expected when
        // reading, so renaming one means XML stored under the old name no longer maps to that
        // class.
        binding.setAlias(CalibrationBean.class, "calibration");
        binding.setAlias(BinaryHolder.class, "pcode");
        binding.setAlias(ChannelBean.class, "channel");
        binding.setAlias(LevelBean.class, "level");
        binding.setAlias(ChannelItemBean.class, "channelItem");
        binding.setAlias(MultiHeadLayoutBean.class, "layout");
        binding.setAlias(SingleHeadLayout.class, "head");
        binding.setAlias(HeadLessLayoutBean.class, "headlessLayout");
        binding.setAlias(VirtualAlarmBean.class, "virtualAlarm");
        binding.setAlias(SubAlarmBean.class, "subAlarm");
        binding.setAlias(SnmpConfigurationBean.class, "snmpConfiguration");
        binding.setAlias(SnmpTrapTargetBean.class, "snmpTrapTarget");
        binding.setAlias(SnmpTrapEnabledBean.class, "snmpTrapEnabled");
        binding.setAlias(ActionBean.class, "action");
        binding.setAlias(TimerBean.class, "timer");
        binding.setAlias(RouterConfigBean.class, "router-config");
        binding.setAlias(SystemGraphConfigBean.class, "system-graph-config");
        binding.setAlias(MonitorWallRouterStatusTableBean.class, "monitor-wall-status-table");
        binding.setAlias(MonitorWallRouterStatusTableBean.OutputStatus.class, "monitor-wall-status-table-entry");
        binding.setAlias(StbBean.class, "stb");
        binding.setAlias(TransportStreamDestinationBean.class, "tsDestination");
    }

    /** {@inheritDoc} */
    @Override
    public Bean parse(String xmlString) throws XmlParserException {

        Bean result = null;
        StringReader inputReader = new StringReader(xmlString);
        XMLObjectReader reader = null;

        try {
            // A new reader is built for every call, so one converter instance holds no parsing
            // state between calls.
            reader = XMLObjectReader.newInstance(inputReader);
            reader.setBinding(getBinding());
            // A root object that is not a Bean fails this cast with a ClassCastException, which
            // the catch below does not handle.
            result = (Bean)reader.read();
            // An empty result is reported as a parse failure, so callers never get null back.
            if (result == null) {
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }
        } catch (XMLStreamException e) {
            throw new XmlParserException("parse - Cannot parse the bean.", e);
        } finally {
            // The reader stays null when newInstance throws, so there is nothing to close in that
            // case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (XMLStreamException e) {
                    // fail quietly
                }
            }
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public String toXmlString(Bean aBean) {
        // Delegates with the XML declaration included.
        return toXmlString(aBean, true);
    }

    /** {@inheritDoc} */
    @Override
    public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
        // This check runs only when assertions are enabled.
        assert (aBean instanceof Bean) : "The bean must be a Bean";

        String result = null;
        StringWriter outputWriter = new StringWriter();
        XMLObjectWriter writer = null;

        try {
            writer = XMLObjectWriter.newInstance(outputWriter);
            writer.setBinding(getBinding());
            if (prettyPrintEnabled) {
                // Without this call the writer uses no indentation.
                writer.setIndentation("  ");
            }
            writer.write(aBean);
            // Flushing pushes buffered output into the StringWriter before its text is read.
            writer.flush();
            result = outputWriter.toString();
            if (!withXmlDeclaration) {
                // The pattern matches only a declaration at the very start, for example turning
                // <?xml version="1.0" ?><channel/> into <channel/>; any whitespace after the
                // declaration is kept.
                result = result.replaceFirst("^<\\?xml[^?]*?\\?>", "");
            }
        } catch (XMLStreamException e) {
            // The checked stream error becomes an unchecked exception that carries only the
            // message text.
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (XMLStreamException e) {
                    // fail quietly
                }
            }
        }

        return result;
    }

    /**
     * Both parse and toXmlString read the binding through this method, so a subclass can override
     * it to change the mapping for both directions.
     */
    protected XMLBinding getBinding() {
        return binding;
    }

    @Override
    public void enablePrettyPrint(boolean enable) {
        // Affects only toXmlString; parse ignores this flag.
        this.prettyPrintEnabled = enable;
    }
}

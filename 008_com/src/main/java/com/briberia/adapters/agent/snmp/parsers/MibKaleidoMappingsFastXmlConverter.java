/*
 * Reads and writes the MIB-to-Monako mapping registry as XML with Javolution object readers and
 * writers. Both directions share one static binding that names the registry, mapping, notification
 * and notification-object classes. A parse failure is logged and turns into a null result. A write
 * failure is logged and then rethrown unchecked.
 */
package com.briberia.adapters.agent.snmp.parsers;

import com.briberia.adapters.agent.snmp.oidmapper.OidRegistryImpl;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import java.io.InputStream;
import java.io.OutputStream;

import javolution.xml.XMLBinding;
import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MibKaleidoMappingsFastXmlConverter {

  private static final Log log = LogFactory.getLog(MibKaleidoMappingsFastXmlConverter.class);

  /**
   * Built once in the static block and then shared by every instance and call, so the reader and
   * the writer always agree on element names.
   */
  private static XMLBinding mibMappingBinding;

  static {
    mibMappingBinding = new XMLBinding();
    // The aliases make these classes appear in the XML under the short names given here, so
    // renaming an alias breaks files that were written earlier.
    mibMappingBinding.setAlias(OidRegistryImpl.class, "mibOidMappings");
    mibMappingBinding.setAlias(OidToMonakoMapping.class, "OidToMonakoMapping");
    mibMappingBinding.setAlias(Notification.class, "notification");
    mibMappingBinding.setAlias(NotificationObject.class, "notificationObject");
  }

  public OidRegistryImpl parse(InputStream is) {
    OidRegistryImpl registry = null;
    try {
      XMLObjectReader reader = XMLObjectReader.newInstance(is);
      reader.setBinding(mibMappingBinding);
      // If an XMLStreamException is thrown, the catch below only logs it, so this method returns
      // null and callers must check for that.
      registry = reader.read("mibOidMappings", OidRegistryImpl.class);
      reader.close();
    } catch (XMLStreamException e) {
      log.warn("Cannot parse the MibKaleidoMappings input stream.", e);
    }
    return registry;
  }

  /**
   * Writes the model to the output stream, most probably a file.
   *
   * @param registry is the model to write.
   * @param os is the OutputStream to write the model xml to.
   */
  public void write(OidRegistryImpl registry, OutputStream os) {
    try {
      XMLObjectWriter writer = XMLObjectWriter.newInstance(os);
      writer.setBinding(mibMappingBinding);
      writer.setIndentation("\t");
      writer.write(registry, "mibOidMappings", OidRegistryImpl.class);
      writer.close();
    } catch (XMLStreamException e) {
      log.warn("Cannot write the MibKaleidoMappings to the output stream.", e);
      // Unlike parse, a write failure reaches the caller as an IllegalStateException after it is
      // logged.
      throw new IllegalStateException("Cannot write the MibKaleidoMappings to the output stream.", e);
    }
  }
}

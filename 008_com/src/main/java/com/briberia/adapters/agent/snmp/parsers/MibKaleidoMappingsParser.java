/*
 * Sets up the inherited Digester to build an OidRegistryImpl from a mibOidMappings document. Each
 * mapping element becomes an OidToMonakoMapping added through addMapping. Its notification child
 * is passed to setNotification, and each nested notificationObject is added to that notification.
 */
package com.briberia.adapters.agent.snmp.parsers;

import com.briberia.adapters.agent.snmp.oidmapper.OidRegistryImpl;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

public class MibKaleidoMappingsParser extends AbstractParser {
  /** Ctor. */
  public MibKaleidoMappingsParser() {
    super();

    parser.setValidating(false);

    Class C;
    String TAG;

    C = OidRegistryImpl.class;
    TAG = "mibOidMappings";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);

    C = OidToMonakoMapping.class;
    // The element name comes from the class's simple name, so renaming OidToMonakoMapping changes
    // the XML tag this rule matches.
    TAG = "mibOidMappings" + "/" + C.getSimpleName();
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "addMapping", C.getName());

    C = Notification.class;
    TAG = "mibOidMappings" + "/" + OidToMonakoMapping.class.getSimpleName()
        + "/" + Notification.XML_TAG;
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setNotification", C.getName());

    C = NotificationObject.class;
    TAG = "mibOidMappings" + "/" + OidToMonakoMapping.class.getSimpleName()
        + "/" + Notification.XML_TAG + "/" + "notificationObjects" + "/"
        + "notificationObject";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "addNotificationObject", C.getName());

  }
}

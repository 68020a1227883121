/*
 * Base for read-only handlers: every set is refused with an "unsupported" SnmpException. The tag
 * defaults to the subclass's short class name, for example "LogicalNameHandler".
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.lang.ClassUtils;

public abstract class ReadHandler extends AbstractHandler {
  
  public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
    throw new SnmpException("unsupported");
  }
  
  public String getTag() {
    return ClassUtils.getShortClassName(getClass());
  }

}

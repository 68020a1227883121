/*
 * Answers SNMP reads with a readable name for the data entity at the mapping's resolved URI. The
 * name is built from the friendly names of the entity and of some of its ancestors. The URI string
 * becomes a URINode, the entity is fetched through the overridable getData hook, and
 * buildLogicalName joins the names with " - ". Refusing writes and deriving the tag are inherited
 * from ReadHandler.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.entity.AudioData;

import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogicalNameHandler extends ReadHandler {

	private static final Log log = LogFactory.getLog(LogicalNameHandler.class);

	public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
		try {
		  String uriString = mapping.retreiveResolvedUri();
		  // A blank URI throws inside the try, so it is also caught below: it is logged twice and
		  // ends as the same bare SnmpException.
		  if(StringUtils.isBlank(uriString)) {
		    log.error("getValue - null URI");
			throw new SnmpException();
		  }
		  URINode uri = URITreeNode.create(uriString);
		  Data data = getData(uri, oid);
		  String logicalName = buildLogicalName(data);
		  return new SnmpString(logicalName);
		}
		catch (Exception e) {
		  log.info(e);
		  throw new SnmpException();
		}
	}

	protected Data getData(URINode uri, SnmpOID oid) throws DAQException, SnmpException {
	  return daq.getData(uri, oid);
	}

	/**
	 * Names are prepended so the result reads outermost first. For example, an AudioData under a
	 * Video inside a Slot gives "Slot - Video - Audio" from their friendly names. A null data
	 * gives "unavailable", and the Slot search stops at the nearest Slot ancestor.
	 */
	protected String buildLogicalName(Data data) {
		LinkedList<String> names = new LinkedList<String>();
		if(data == null) {
		  return "unavailable";
		}
		Data parent = data.getParent();
		names.addFirst(data.getFriendlyName());
		if (data instanceof AudioData && parent instanceof Video) {
			names.addFirst(parent.getFriendlyName());
		}
		while (parent != null) {
			if (parent instanceof Slot) {
			  names.addFirst(parent.getFriendlyName());
			  break;
			}
			parent = parent.getParent();
		}
                // Only for frame models "3" and "4" is a Frame ancestor also prepended. The search
                // resumes at the Slot where the previous loop stopped, or finds nothing if no Slot
                // was found, since parent is then already null.
                if(NativeInfo.getFrameModelId().equals("3") || NativeInfo.getFrameModelId().equals("4")) {
		  while (parent != null) {
			if (parent instanceof Frame) {
			  names.addFirst(parent.getFriendlyName());
			  break;
			}
			parent = parent.getParent();
		}
                }
		return StringUtils.join(names.iterator(), " - ");
	}
}

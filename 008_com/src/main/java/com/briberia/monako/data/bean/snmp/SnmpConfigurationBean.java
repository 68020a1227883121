package com.briberia.monako.data.bean.snmp;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Bean holding information about the SNMP configuration.
 * <p>
 * This bean manages a list of {@link SnmpTrapTargetBean} to which SNMP traps
 * will be sent.
 */
public class SnmpConfigurationBean extends AbstractBean {
	
	private static final long serialVersionUID = 4550452980207061109L;
	
	/** Uniquely identifies this bean: {@value} */
	public static final String UUID           = "SnmpConfigurationBeanSingleton";
	
	/** Human readable element: {@value} */
	public static final String FRIENDLYNAME     = "SnmpConfig";
	
	/**
	 * This is a bean property name matched by SnmpConfigurationBeanBeanInfo, not an XML name. The
	 * XML attribute is "snmpCommunity".
	 */
	public static final String COMMUNITY_TAG    = "community";
	
	/**
	 * This must match the getTrapTargetList/setTrapTargetList accessor pair for introspection. The
	 * XML element is named "trapTargets".
	 */
	public static final String TRAPTARGETS_TAG  = "trapTargetList";


	/**
	 * Reads and writes keep the same order: the AbstractBean fields first, then the community
	 * attribute, then the trap target list. Nested elements are read back in the order they were
	 * written.
	 */
	protected static final XMLFormat<SnmpConfigurationBean> SNMPCONFIGURATION_XML_FORMAT = new XMLFormat<SnmpConfigurationBean>(SnmpConfigurationBean.class) {
		@Override
		public void read(InputElement xml, SnmpConfigurationBean bean) throws XMLStreamException {
			// Superclass fields come first so that write(), which uses the same order, can be read
			// back.
			AbstractBean.XML_FORMAT.read( xml, bean);
			
			// SNMP community
			bean.setCommunity( xml.getAttribute( "snmpCommunity", "public"));
			
			// Trap target list
			List<SnmpTrapTargetBean> targets = (List<SnmpTrapTargetBean>)xml.get( "trapTargets", ArrayList.class);
			bean.trapTargets = (targets!=null) ? targets : new ArrayList<SnmpTrapTargetBean>();
		}
		@Override
		public void write(SnmpConfigurationBean bean, OutputElement xml)  throws XMLStreamException {
			AbstractBean.XML_FORMAT.write( bean, xml);
			
			xml.setAttribute( "snmpCommunity", bean.getCommunity());
			// A null list writes no element, so read() must cope with the element being absent.
			if (bean.trapTargets!=null)
				xml.add( (List)bean.trapTargets, "trapTargets", List.class);
		}
	};

	//-----------------------------------------------------------------------------
	//--->>> ATTRIBUTES
	/** Defines the community identifier which will be used for SNMP accesses. */
	private String community = "public";
	
	/** List of the trap receivers defining target hosts and UDP ports. */
    private List<SnmpTrapTargetBean> trapTargets = new ArrayList<SnmpTrapTargetBean>();

	//-----------------------------------------------------------------------------
	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * Adds a trapTarget to which to send traps. Checks that the targetHost
	 * doesn't already exists in this instance of this class.
	 * 
	 * @param target the trapTarget to add.
	 */
	public void addTrapTarget(SnmpTrapTargetBean target) {
		// Checks that this trapTarget is not already there by iterating over all trapTargets
		for (Iterator iter=this.trapTargets.iterator(); iter.hasNext();) {
			SnmpTrapTargetBean item = (SnmpTrapTargetBean)iter.next();
			// Duplicates are detected with SnmpTrapTargetBean.equals, which compares host and port
			// only. On a duplicate the list is left unchanged.
			if (item.equals(target))
				throw new IllegalArgumentException("TrapTarget already exists in SnmpConfiguration : "+target);
		}
		trapTargets.add( target);
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * Removes a trapTarget to which to send traps. The algorithm will just search for the 
	 * specified targetHost and port.
	 * 
	 * @param hostAddress the host of the trapTarget to remove.
	 * @param port the port of the trapTarget to remove.
	 * @return the trap that was removed, or a new bean for the given host and port if not found
	 */
	public SnmpTrapTargetBean removeTrapTarget(String hostAddress, int port) {
        // This probe is used only for the equality lookup. If nothing matches, it is returned as
        // is and never added to the list.
        SnmpTrapTargetBean bean  = new SnmpTrapTargetBean( hostAddress, port);
		for (Iterator iter=this.trapTargets.iterator(); iter.hasNext();) {
			SnmpTrapTargetBean item = (SnmpTrapTargetBean)iter.next();
			if (bean.equals( item)) {
                bean = item;
                iter.remove();
                // Only the first matching entry is removed.
                break;
			}
		}
        return bean;
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * @return the targets to which to send SNMP traps
	 */
	public List<SnmpTrapTargetBean> getTrapTargetList() {
		// Returns the live list, so changes to it change this bean.
		return trapTargets;
	}

	//-----------------------------------------------------------------------------
	public void setTrapTargetList(List<SnmpTrapTargetBean> trapTargets) {
		this.trapTargets = trapTargets;
	}

	
	@Override
	public String getUUID() {
		return UUID;
	}

	@Override
	public String getFriendlyName() {
		return FRIENDLYNAME;
	}

	/**
	 * The UUID is the fixed constant, so every instance shares it.
	 */
	@Override
	public void setUUID(String uuid) {
		// UUID cannot be modified
	}

	@Override
	public void setFriendlyName(String name) {
		// FriendlyName cannot be modified
	}
}

package com.briberia.monako.data.bean.inputmanager;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Intermediate memory to save assignments of inputs to router sources.
 */
public class InputManagerBean extends AbstractBean implements XMLSerializable {
	
	private static final long serialVersionUID = -478957595592775955L;
	
	public static final String SINGLETON_UUID  = "InputManager";	
	
	public static final String INPUTMANAGERBEAN_TAG = "inputManager";
	
	/**
	 * Maps input URI to "routerName/level/source". One entry per input, so a new assignment for
	 * the same input overwrites it. Single calls lock themselves, but any iteration must hold this
	 * map's monitor.
	 */
	private final Map<String,String> assignments =  Collections.synchronizedMap(new HashMap<String,String>());
	
	protected static final XMLFormat<InputManagerBean> INPUTMANAGERBEAN_XML_FORMAT = new XMLFormat<
			InputManagerBean>(InputManagerBean.class) {
		
		public void read(InputElement xml, InputManagerBean bean) throws XMLStreamException {
			
			XML_FORMAT.read(xml, bean);
			
			/* Read the assignments */
			AssignmentBean assignment = null;
			// Reads assignment elements until none remain. A repeated inputUri keeps the last
			// value read.
			while ((assignment = xml.get(AssignmentBean.ASSIGNMENTBEAN_TAG, 
			                      AssignmentBean.class)) != null) {
				bean.assignments.put(assignment.getInputUri(), assignment.getRouterSource());
			}
		}
		
		public void write(InputManagerBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			
			/* Write the assignments */
			synchronized(bean.assignments) {
				Iterator<String> keyIterator = bean.assignments.keySet().iterator();
				while(keyIterator.hasNext()) {
					String key = keyIterator.next();
					String value = bean.assignments.get(key);
					xml.add(new AssignmentBean(key, value), AssignmentBean.ASSIGNMENTBEAN_TAG,
							AssignmentBean.class);
				}
			}
		}
	};
	
	public InputManagerBean() {};
	
	/**
	 * Set an assignment for a certain router source
	 * @param inputUri Uri of the input (e.g ii:layout1:preview)
	 * @param routerName Name of the router (e.g po:layout1:preview)
	 * @param level Level on the router
	 * @param source The actual assigned source
	 */
	public void setAssignment(String inputUri,String routerName, int level, int source) {
		// Example: ("ii:layout1:preview", "po:layout1:preview", 2, 5) stores
		// "po:layout1:preview/2/5".
		assignments.put(inputUri, getRouterSource(routerName, level, source));
	}
	
	/**
	 * Get the currently assigned InputUri from a router source
	 * @param routerName Name of the router (e.g po:layout1:preview)
	 * @param level Level on the router
	 * @param source The actual assigned source
	 * @return InputUri if the InputManager assigned something else to this router
	 * else null
	 */
	public String getInputAssignment(String routerName, int level, int source) {
		String routerSource = getRouterSource(routerName, level, source);
		synchronized(assignments) {
			Iterator<String> keyIterator = assignments.keySet().iterator();
			// This is a linear scan. When several inputs share one router source, whichever the
			// iteration reaches first is returned.
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String value = assignments.get(key);
				if (value.equals(routerSource)) {
					return key;
				}
			}
		}
		return null;
	}
	
	/**
	 * Clear the cache for everything that is assigned to a certain router
	 * @param routerName Name of the router
	 */
	public void clearRouterCache(String routerName) {
		synchronized(assignments) {
			Iterator<String> keyIterator = assignments.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String value = assignments.get(key);
				// The router name is the text before the first "/", so router names are expected
				// to contain no "/".
				if (getRouterName(value).equals(routerName)) {
					// Removing through the iterator is the only way to delete entries during this
					// loop.
					keyIterator.remove();
				}
			}
		}
	}	
	
	/**
	 * Like clearRouterCache, but it removes only entries at the given level. A non-numeric level
	 * part throws NumberFormatException.
	 */
	public void clearRouterLevelCache(String routerName, int level) {
		synchronized(assignments) {
			Iterator<String> keyIterator = assignments.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String value = assignments.get(key);
				if (getRouterName(value).equals(routerName) && level == getRouterLevel(value)) {
					keyIterator.remove();
				}
			}
		}	
	}

	public void clearInputCache(String inputUri) {
		assignments.remove(inputUri);
	}
	
	private String getRouterSource(String routerName, int level, int source) {
		// The "/" separator is what getRouterName and getRouterLevel split on.
		return routerName + "/" + level + "/" +  source;
	}
	
	private String getRouterName(String routerSource) {
		return routerSource.split("/")[0];
	}
	
	private int getRouterLevel(String routerSource) {
		return Integer.parseInt(routerSource.split("/")[1]);
	}
	
	@Override
	public String getUUID() {
		// The UUID is fixed, so exactly one stored instance exists; setUUID ignores its argument
		// for the same reason.
		return SINGLETON_UUID;
	}

	@Override
	public void setUUID(String uuid) {
		// Nothing to do here. This is a singleton.
	}

	@Override
	public String toString() {
		StringBuffer answer = new StringBuffer();
		answer.append("InputManagerBean: Cached Assignments: ");
		synchronized(assignments) {
			Iterator<String> keyIterator = assignments.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				// Every entry, including the last, is followed by ", ".
				answer.append(key + "=" + assignments.get(key) + ", ");
			}
		}
		return answer.toString();
	}

	
}

/*
 * Carries one pairing of an input URI with a router source string and defines the Javolution
 * format for it as two attributes. It does not extend AbstractBean, so these two attributes are
 * its whole XML form.
 */
package com.briberia.monako.data.bean.inputmanager;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Bean that contains a single assignment
 */
public class AssignmentBean {
	
	public static final String ASSIGNMENTBEAN_TAG = "assignment";
	
	protected static final XMLFormat<AssignmentBean> ASSIGNMENTBEAN_XML_FORMAT = new XMLFormat<
			AssignmentBean>(AssignmentBean.class) {
		public void read(InputElement xml, AssignmentBean bean) throws XMLStreamException {
			// The (String) null default selects the String overload of getAttribute, so a missing
			// attribute reads as null.
			bean.setInputUri(xml.getAttribute("inputUri", (String) null));
			bean.setRouterSource(xml.getAttribute("routerSource", (String) null));	
		}

		public void write(AssignmentBean bean, OutputElement xml) throws XMLStreamException {
			xml.setAttribute("inputUri", bean.getInputUri());
			xml.setAttribute("routerSource", bean.getRouterSource());	
		}
	};
	
	private String inputUri;
	private String routerSource;
	
	public AssignmentBean() {};
	
	/**
	 * Fills both fields at once, as the write side of the input manager does for each map entry it
	 * turns into an element.
	 */
	public AssignmentBean(String inputUri, String routerSource) {
		super();
		this.inputUri = inputUri;
		this.routerSource = routerSource;
	}

	public String getInputUri() {
		return inputUri;
	}

	public void setInputUri(String inputUri) {
		this.inputUri = inputUri;
	}

	public String getRouterSource() {
		return routerSource;
	}

	public void setRouterSource(String routerSource) {
		this.routerSource = routerSource;
	}
}

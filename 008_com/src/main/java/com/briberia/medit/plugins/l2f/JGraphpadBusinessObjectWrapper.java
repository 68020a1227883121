/*
 * Adapts an arbitrary bean to the graph editor's business-object interface by copying its readable
 * properties into the inherited property map. The constructor stores the bean and then flattens
 * its properties, recursing into nested GenericModel values under dotted keys and replacing null
 * values with fresh instances or a marker string. The property-sheet XML configuration is parsed
 * at class load into a static document, which getXmlConfigDoc refreshes on each call.
 */
package com.briberia.medit.plugins.l2f;

import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.pad.graph.JGraphpadBusinessObject;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.medit.graph.SimpleBusinessObjectInterface;

import java.beans.PropertyDescriptor;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class JGraphpadBusinessObjectWrapper extends JGraphpadBusinessObject implements SimpleBusinessObjectInterface {

	// Members ---------------------------------------------------------------
	public static Logger logger = Logger.getLogger(JGraphpadBusinessObjectWrapper.class);

	/**
	 * Path to xml configuration file for the bean properties
	 */
	public static final String PATH_BEANCONFIG = "/com/briberia/medit/plugins/l2f/propertySheetBeansConfig.xml";


	protected Object value = null;

	private static Document BEAN_CONFIG_DOC = null;

	static {
		// Any parsing failure is swallowed here, leaving the document null until getXmlConfigDoc
		// parses successfully.
		try {
			BEAN_CONFIG_DOC = JGraphEditorSettings.parse(JGraphEditorResources.getInputStream(PATH_BEANCONFIG));
		} catch (Exception e) {

		}
	}

	// Constructors & Initializations --------------------------------------------
	public JGraphpadBusinessObjectWrapper(Object value) {
		super();
		// Must be set before initializeProperties, which describes the bean returned by getValue.
		this.value = value;
		initializeProperties();

	}

	// Business Methods ----------------------------------------------------------

	protected void initializeProperties() {
		try {
			getProperties().clear();
			// A null bean makes describe throw, which is caught below and leaves the property map
			// empty.
			Map modelProperties = PropertyUtils.describe(getValue());
			addAllProperties(modelProperties, "");
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addAllProperties(Map properties, String parentPropName) {
		Set allproperties = properties.entrySet();
		Iterator propertyIterator = allproperties.iterator();
		while (propertyIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) propertyIterator.next();
			String key = (String) entry.getKey();
			if (parentPropName != null && !parentPropName.equals("")) {
				// Nested keys use dotted paths: parent "settings" and key "color" give
				// "settings.color", the form getPropertyDescriptor resolves below.
				key = parentPropName + "." + key;
			}
			Object value = entry.getValue();
			if (value == null) {
				try {
					PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(getValue(), key);
					// The new instance needs a no-argument constructor and is only stored in the
					// property map, not written back to the bean; if creation fails, the marker
					// string takes its place.
					Object newValue = desc.getPropertyType().newInstance();
					value = newValue;
				} catch (Exception e) {
					value = "-MEditNull-";
				}
				logger.debug(getValue().getClass().getName() + "." + key + " property is null. The property value will be set to " + value);
			}

			putProperty(key, value);

			if (value != null && value instanceof GenericModel) {
				try {
					// Recursive descent into property models
					Map modelProperties = PropertyUtils.describe(value);
					addAllProperties(modelProperties, key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets the object with which the Properties are associacted
	 */
	public void setValue(Object value) {
		// Does not rebuild the property map, which keeps the old bean's entries until
		// initializeProperties runs again.
		this.value = value;
	}

	public Object getValue() {
		return this.value;
	}

	public Object getBean() {
		return getValue();
	}

	public String getToolName() {
		if (value != null) {
			return value.getClass().getName();
		} else {
			return null;
		}
	}

	public Document getXmlConfigDoc() {
		try {
			BEAN_CONFIG_DOC = JGraphEditorSettings.parse(JGraphEditorResources.getInputStream(PATH_BEANCONFIG));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BEAN_CONFIG_DOC;
	}

	public Document getAdditionalScriptablePropDoc() {
		return null;
	}

}

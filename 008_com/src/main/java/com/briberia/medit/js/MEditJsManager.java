/*
 * Builds and keeps the list of script-accessible properties for one editor business object.
 * initializeAccessibleJs reads the "js_"-prefixed child nodes of the tool's properties node in the
 * XML config, then those of the additional scriptable properties document. Each becomes an
 * AccessibleJsObj holding either a LevelBean or a bean built by reflection, seeded from values
 * already stored on the model's scriptable properties. The list is then written back to the model
 * as ScriptableProperty entries and re-registered in the widget's JS scope. updateJsProperty later
 * changes one entry and rewrites the whole model list the same way.
 */
package com.briberia.medit.js;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.medit.framework.MirandaEditorSettings;
import com.briberia.medit.graph.ChannelManager;
import com.briberia.medit.graph.MEditBusinessObject;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Dealing with accessible Java script properties in the mEdit tool world. This class can parse xml data from a
 * mEdit tool xml config and from the additional scriptable properties config of the tool
 * (see Business Object session bean for mEdit)
 * 
 */
public class MEditJsManager implements JsManagerInterface {

    public static Logger logger = Logger.getLogger(MEditJsManager.class);

    /**
     * Element names read from the tool config; TOOL_STRING and TOOL_NAME_STRING select the tool
     * node whose name attribute equals the business object's tool name.
     */
    public static final String TOOL_STRING = "tool" ; //$NON-NLS-1$
    public static final String TOOL_NAME_STRING = "name";
    public static final String PROPERTIES_STRING = "properties";
    public static final String JS_ALIAS_STRING = "jsAlias";
    public static final String JS_LEVELTYPE_STRING = "jsLevelType";
    public static final String JS_DATA_TYPE = "jsDataType";
    public static final String JS_DEFAULT_VALUE = "jsDefaultValue";
    /**
     * Only property nodes whose names start with this prefix are handled, and the prefix is
     * stripped to form the scriptable name, so js_gain becomes gain.
     */
    public static final String JS_PROPERTY_PREFIX = "js_";

	/**
	 * Source of the config documents, the model bean, the graph model and the UI object whose JS
	 * scope is updated.
	 */
	private MEditBusinessObject businessObj = null;

	/**
	 * Entries in config order, tool config first and then the additional document; getAccessibleJs
	 * hands out this same list, not a copy.
	 */
	private final List<AccessibleJsObj> accessibleJsList = new Vector<AccessibleJsObj>();

	/**
	 * Set only after a full initializeAccessibleJs run; stays false when the config document is
	 * null.
	 */
	private boolean initialized = false;

	public MEditJsManager(MEditBusinessObject businessObj) {
		super();
		this.businessObj = businessObj;
	}

    /*
     * Create the list of the accessible JS properties
     */
	public void initializeAccessibleJs() {

		// Clearing first keeps repeated initialization from duplicating entries; it happens before
		// the null-config return, so a missing config leaves the list empty.
		accessibleJsList.clear();
		
		Document config = businessObj.getXmlConfigDoc();

		// With no config the additional document is not read either, and the model is left
		// untouched.
		if (config == null) {
			return ;
		}
		
		String sToolName = businessObj.getToolName();

        // When no tool node matches, the tool properties are skipped but the additional document
        // is still processed.
        Node toolConfig =
                MirandaEditorSettings.getSubNodeWithValue(config.getDocumentElement(), TOOL_STRING, TOOL_NAME_STRING, sToolName);
        if (toolConfig != null) {
			Node propertiesConfig = MirandaEditorSettings.getFirstSubNodeByName(toolConfig, PROPERTIES_STRING);
			addAccessibleJs(propertiesConfig);
		}

		
		Document document = businessObj.getAdditionalScriptablePropDoc();
		if(document != null){
		    NodeList documentNodes = document.getChildNodes();
		    // Only the document's first child node is treated as the properties container.
		    Node propertiesConfig = documentNodes.item(0);
		    addAccessibleJs(propertiesConfig);
		}

		// Publishes the new list to the model and JS scope before the manager is marked
		// initialized.
		updateModelWithJsProperties(getModel());
		initialized = true;
	}
    
    /**
     * Walks every child node; text nodes and other names without the js_ prefix are skipped. When
     * both jsLevelType and jsDataType are present, the level type wins; nodes with neither produce
     * no entry.
     */
    private void addAccessibleJs(Node propertiesConfig){
        if(propertiesConfig != null) {
            NodeList properties = propertiesConfig.getChildNodes();
            for (int i = 0; i < properties.getLength(); i++) {
                Node property = properties.item(i);
                String propertyName = property.getNodeName();
                boolean isJsProperty = isJsProperty(propertyName);
                if (isJsProperty) {
                    // jsLevelType : define a "LevelBean" of this type
                    String jsAlias = MirandaEditorSettings.getNodeElementValue(property, JS_ALIAS_STRING);
                    String levelType = MirandaEditorSettings.getNodeElementValue(property, JS_LEVELTYPE_STRING);
                    // jsDataType : define a java bean
                    String dataType = MirandaEditorSettings.getNodeElementValue(property, JS_DATA_TYPE);
                    String defaultValue = MirandaEditorSettings.getNodeElementValue(property, JS_DEFAULT_VALUE);

                    AccessibleJsObj accessible = null;
                    if (levelType != null) {
                        // it should be a LevelBean type
                        accessible = createLevelTypeJs(propertyName, jsAlias, levelType, defaultValue);

                    } else if (dataType != null) {
                        // Other data type, instantiate the java bean
                        accessible = createDataTypeJs(propertyName, dataType, defaultValue);
                    }
                    if (accessible != null) {
                        accessibleJsList.add(accessible);
                    }
                }
            }
        }
    }

	/**
	 * The value string comes from an existing model scriptable named without the prefix, else from
	 * the config default. With neither, the class needs a public no-argument constructor;
	 * otherwise a public String constructor is used, e.g. java.lang.Integer with "5" gives new
	 * Integer("5"). On any reflection failure the entry is still returned, without a value.
	 */
	private AccessibleJsObj createDataTypeJs(String propertyName, String dataType, String defaultValue) {

	    AccessibleJsObj accessible = new AccessibleJsObj(propertyName, dataType);
	    String name = propertyName.substring(JS_PROPERTY_PREFIX.length());
	    ScriptableProperty property = getScriptableFromName(name);

        try {
            Class cls = Class.forName(dataType);

            Object value = null;
            if (property == null && defaultValue == null) {
                value = cls.newInstance();
            } else {

                // An existing model value takes precedence over the config default, so values
                // already on the model survive reinitialization.
                String valueString = (property != null) ? property.getValue() : defaultValue;
                Class[] partypes = new Class[1];
                partypes[0] = String.class;

                Constructor ct = cls.getConstructor(partypes);
                Object[] arglist = new Object[1];
                arglist[0] = valueString;
                value = ct.newInstance(arglist);
            }

            // Value and default start as the same instance.
            accessible.setValue(value);
            accessible.setDefaultValue(value);

        } catch (Exception e) {
            e.printStackTrace();
        }
	    return accessible;
	}

	/**
	 * With an alias, the existing scriptable is found by its value, where alias references keep
	 * the alias. Otherwise it is found by name using the property name without the js_ prefix.
	 */
	private AccessibleJsObj createLevelTypeJs(String propertyName, String jsAlias, String levelType, String defaultValue) {
	    AccessibleJsObj accessible = new AccessibleJsObj(propertyName, jsAlias, levelType);
		ScriptableProperty currentScriptable = null;
	    if (!StringUtils.isEmpty(jsAlias)) {
	        // look for an existing alias
	        currentScriptable = getScriptableFromRefAlias(jsAlias);
	    }
	    else{
	        // look for property
	        currentScriptable = getScriptableFromName(propertyName.substring(JS_PROPERTY_PREFIX.length())); 
	    }
	    
	    LevelBean level = null;
	    // Aliased scriptables keep the level id in their name and the alias in their value (see
	    // updateModelWithJsProperties), so the id is read from the name for aliases and from the
	    // value otherwise.
	    if (currentScriptable != null) {
            // retrieve the level from the scriptable
	        // level type is already defined
	        level = ChannelManager.getInstance().getLevelFromId(StringUtils.isEmpty(jsAlias) ? currentScriptable.getValue() : currentScriptable.getName());
	    }
	    else{
	    	// No existing scriptable: the next free level of this type in the graph model is
	    	// taken, else a placeholder LevelBean with an empty friendly name and sequence -1.
	    	level = ChannelManager.getInstance().getNextAvailableLevel(levelType, businessObj.getGraphModel());
	    	if (level == null){
	    		level = new LevelBean();
	    		level.setDataType(levelType);
	    		level.setFriendlyName(""); 
	    		level.setSequence(-1);
	    	}	    
            // A non-empty config default replaces whichever level was chosen above with new
            // LevelBean(defaultValue).
            if (defaultValue != null && !defaultValue.equals("")) {
                level.getFriendlyName();
                level = new LevelBean(defaultValue);
            }
	    }
	    
        accessible.setValue(level);
        // Only non-aliased entries record a default value.
        if (StringUtils.isEmpty(jsAlias)) {
            accessible.setDefaultValue(level);
        }
	    
	    return accessible;
	}

	public List<AccessibleJsObj> getAccessibleJs() {
		return this.accessibleJsList;
	}

	/**
	 * Non-String names are ignored, only the first matching entry is changed, and the model is
	 * rewritten only when the bean is a NamedModel; no match changes nothing.
	 */
	public void updateJsProperty(Object propertyName, Object newValue) {
		if (propertyName == null || !(propertyName instanceof String)) {
			return;
		}
		Iterator accessibleIterator = getAccessibleJs().iterator();
		while (accessibleIterator.hasNext()) {
			AccessibleJsObj accessible = (AccessibleJsObj) accessibleIterator.next();
			if (accessible.getPropertyName().equals(propertyName)) {
				accessible.setValue(newValue);
				
				if (businessObj.getBean() instanceof NamedModel) {
		            updateModelWithJsProperties((NamedModel)businessObj.getBean());
		        }
				
				break;
			}
		}
	}

	/**
	 * Case-sensitive prefix test; null and non-String names are never JS properties.
	 */
	public boolean isJsProperty(Object propertyName) {
		if (propertyName == null || !(propertyName instanceof String)) {
			return false;
		}
		return ((String)propertyName).startsWith(JS_PROPERTY_PREFIX);
	}

	/**
	 * 
	 * @param propertyName the name of the property
	 * @return the data type for the property
	 * returns null if the data type is not found
	 */
	public String getDataType(Object propertyName) {
		// Linear scan returning the first entry with this exact name; names without the prefix
		// return null without scanning.
		if (isJsProperty(propertyName)) {
			for (AccessibleJsObj accessible : getAccessibleJs()) {
				if (accessible.getPropertyName().equals(propertyName)) {
					return accessible.getDataType();
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param propertyName the name of the property
	 * @return the level type for the property
	 * returns null if the leveltype is not found
	 */
	public String getLevelType(Object propertyName) {
		if (isJsProperty(propertyName)) {
			for (AccessibleJsObj accessible : getAccessibleJs()) {
				if (accessible.getPropertyName().equals(propertyName)) {
					return accessible.getLevelType();
				}
			}
		}
		return null;
	}

	public Object getPropertyValue(Object propertyName) {
		if (isJsProperty(propertyName)) {
			for (AccessibleJsObj accessible : getAccessibleJs()) {
				if (accessible.getPropertyName().equals(propertyName)) {
					return accessible.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * The data type wins when set; otherwise the level type, or null if neither is known.
	 */
	public String getType(Object propertyName) {
		
	    String data = getDataType(propertyName);
	    if ( data != null ){
	        return data;
	    }
	    return getLevelType(propertyName);
	}
	


	/**
	 * Rebuilds the model's scriptable list from scratch, one ScriptableProperty per entry in list
	 * order.
	 */
	public void updateModelWithJsProperties(NamedModel model) {

		model.getName();
	    // Create scriptable properties after having read the config 
        Vector scriptableProperties = new Vector();

        Iterator accessibleIterator = getAccessibleJs().iterator();

        // populate scriptable property with the current values
        while (accessibleIterator.hasNext()) {
            AccessibleJsObj accessible = (AccessibleJsObj) accessibleIterator.next();
            ScriptableProperty property = new ScriptableProperty();
            
            // Alias entry: name is the level id, value is the alias, e.g. alias "main" on a level
            // with id L gives name L, value "main"; a null value gives name "".
            if (accessible.getAlias() != null) {
                // an entry exists already, the property refers to it by alias
                String name = (accessible.getValue() != null) ? ((LevelBean) accessible.getValue()).retrieveLevelId() : "";
                property.setName(name);
                property.setAlias(true);
                String aliasValue = accessible.getAlias();
                property.setValue(aliasValue);
            } else {
                // this is a "new" property, create a scriptable property for it
                String stringValue = (accessible.getValue() != null) ? accessible.getValue().toString() : "";
                // This is a LevelBean type
                if ((accessible.getLevelType() != null) && (accessible.getValue() != null)) {
                    stringValue = ((LevelBean) accessible.getValue()).retrieveLevelId();
                }
                property.setAlias(false);
                property.setValue(stringValue);

                String propertyName = accessible.getPropertyName();
                // remove the js_ prefix for the scriptable property
                String name = propertyName.substring(JS_PROPERTY_PREFIX.length());
                property.setName(name);
                // the dataType is not used for LevelType, it is used like this for Java data type
                property.setType(accessible.getDataType());

                // The recorded default is the current value text, not the original config default.
                if (accessible.getDefaultValue() != null) {
                    property.setDefaultValue(stringValue);
                }
            }
            // For level types the level type overrides the data type set above.
            if (accessible.getLevelType() != null) {
                property.setType(accessible.getLevelType());
            }
            scriptableProperties.add(property);
        }

        // The old entries are removed from the JS scope using the model's previous list, which
        // must happen before setScriptableProperties replaces it; the new list is then
        // initialized.
        Object ui = businessObj.getValue();
        if (ui instanceof KaleidoWidgetUI) {
            ScriptableProperty.removeScriptableProperties((ICWScriptable) ((KaleidoWidgetUI)ui).getJsScope(), model.getScriptableProperties());
        }

        model.setScriptableProperties(scriptableProperties);
        
        if (ui instanceof KaleidoWidgetUI) {
            ScriptableProperty.initScriptableProperties((ICWScriptable) ((KaleidoWidgetUI)ui).getJsScope(), model.getScriptableProperties());
        }
	}
	
	/**
	 * Finds the first model scriptable whose value equals the alias; null when there is no model,
	 * no list or no match.
	 */
	private ScriptableProperty getScriptableFromRefAlias(String refAliasValue) {
	    ScriptableProperty result = null;
        NamedModel model = getModel();
        
        if (model != null) {
            List<ScriptableProperty> properties = model.getScriptableProperties();
            if (properties == null) {
                return null;
            }
            Iterator propertiesIterator = properties.iterator();
            while (propertiesIterator.hasNext()) {
                ScriptableProperty property = (ScriptableProperty) propertiesIterator.next();
                if (property.getValue().equals(refAliasValue)) {
                    result = property;
                    break;
                }
            }
        }
	    
	    return result;
	}
	
    /**
     * Same search as getScriptableFromRefAlias but matching the name.
     */
    private ScriptableProperty getScriptableFromName(String propertyName) {
        ScriptableProperty result = null;
        NamedModel model = getModel();

        if (model != null) {
            List<ScriptableProperty> properties = model.getScriptableProperties();
            if (properties == null) {
                return null;
            }
            Iterator propertiesIterator = properties.iterator();
            while (propertiesIterator.hasNext()) {
                ScriptableProperty property = (ScriptableProperty) propertiesIterator.next();
                if (property.getName().equals(propertyName)) {
                    result = property;
                    break;
                }
            }
        }

        return result;
    }
    
    /**
     * Null when the business object's bean is not a NamedModel.
     */
    private NamedModel getModel() {
        if (businessObj.getBean() instanceof NamedModel) {
            NamedModel model = (NamedModel)businessObj.getBean();
            return model;
        }
        return null;        
    }

    /**
     * Returns a new list of names in entry order, so callers can change it without touching the
     * entries.
     */
    public List<String> getPropertyNameList() {
        List<String> nameList = new ArrayList<String>(accessibleJsList.size());
        for (AccessibleJsObj accessibleJsObj : accessibleJsList) {
            nameList.add(accessibleJsObj.getPropertyName());
        }
        return nameList;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

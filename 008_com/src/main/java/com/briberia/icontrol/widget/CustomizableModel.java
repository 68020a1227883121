package com.briberia.icontrol.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * A named widget model that also carries free key/value properties set by the user (for example
 * the additional scriptable properties of the editor).
 */
public abstract class CustomizableModel extends NamedModel {
    private static final long serialVersionUID = 1L;

    private Map<String, String> customProperties = new HashMap<String, String>();

    @Override
    public CustomizableModel clone() {
        CustomizableModel copy = (CustomizableModel) super.clone();
        if (customProperties != null) {
            copy.customProperties = new HashMap<String, String>(customProperties);
        }
        return copy;
    }

    public String getCustomProperty(String key) {
        return customProperties.get(key);
    }

    public void setCustomProperty(String key, String value) {
        if (value == null) {
            customProperties.remove(key);
        } else {
            customProperties.put(key, value);
        }
    }

    public Map<String, String> getCustomProperties() {
        return customProperties;
    }

    public void setCustomProperties(Map<String, String> customProperties) {
        this.customProperties = customProperties;
    }
}

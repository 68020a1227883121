package com.briberia.medit.js;

/**
 * The JavaScript-accessible properties of a business object, as its property sheet sees them.
 */
public interface JsManagerInterface {

    boolean isJsProperty(Object propertyName);

    Object getPropertyValue(Object propertyName);

    void updateJsProperty(Object propertyName, Object newValue);

    String getType(Object propertyName);
}

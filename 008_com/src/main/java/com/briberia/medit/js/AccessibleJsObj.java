package com.briberia.medit.js;

/**
 * One JavaScript-accessible property of a tool: either a Java data type (a class with a String
 * constructor) or a level of a given type, possibly referred to by an alias.
 */
public class AccessibleJsObj {

    private final String propertyName;

    private String dataType;

    private String alias;

    private String levelType;

    private Object value;

    private Object defaultValue;

    public AccessibleJsObj(String propertyName, String dataType) {
        this.propertyName = propertyName;
        this.dataType = dataType;
    }

    public AccessibleJsObj(String propertyName, String alias, String levelType) {
        this.propertyName = propertyName;
        this.alias = alias == null || alias.length() == 0 ? null : alias;
        this.levelType = levelType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getAlias() {
        return alias;
    }

    public String getLevelType() {
        return levelType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}

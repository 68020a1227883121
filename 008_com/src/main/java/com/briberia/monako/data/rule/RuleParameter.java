package com.briberia.monako.data.rule;

/**
 * A named parameter of a rule and its current value.
 */
public class RuleParameter {

    private final String name;

    private Object value;

    public RuleParameter( String name, Object value ) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue( Object aValue ) {
        this.value = aValue;
    }
}

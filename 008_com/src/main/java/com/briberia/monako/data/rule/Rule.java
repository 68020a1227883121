package com.briberia.monako.data.rule;

/**
 * A rule: code run on named parameters that gives a result.
 */
public interface Rule {

    String getName();

    String getDescription();

    byte getType();

    RuleParameter[] getRuleParameterArray();

    RuleParameter getRuleParameter(String name);

    void setValue(String aParameterName, Object aValue);

    Object execute() throws ExecutionException;
}

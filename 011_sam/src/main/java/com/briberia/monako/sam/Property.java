package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.exception.OutOfRangeException;

/**
 * A property of a data group: a value with a type, an optional state table, a range and an
 * optional post-processing rule.
 */
public interface Property extends Model {

	public DataCategories getPropertyCategory();

	/** @return the type attribute as written in the model ("byte", "int", "byte[16]") */
	public String getType();

	public Type getParsedType();

	public PrimitivePropertyType getPrimitiveType();

	public String getFormat();

	public String getUnit();

	public int getMin();

	public int getMax();

	public int getInitial();

	public boolean hasInitial();

	/** @return the state table as written in the model ("0 normal,1 error"), or null */
	public String getStates();

	public boolean hasStates();

	/** @return the parsed state table, indexed by state key; null without states */
	public State[] getStatesLookup();

	/**
	 * @return the state of the given key
	 * @throws OutOfRangeException when the key is not in the state table
	 */
	public State getStateProperty(short key) throws OutOfRangeException;

	public boolean isStatus();

	public boolean isTextual();

	public boolean isThreshold();

	public boolean isMeasurement();

	public boolean isControl();

	public boolean isCalibration();

	public boolean isOption();

	public boolean isSimple();

	public boolean isState();

	public boolean isPrimitive();

	public boolean isEntityProperty();

	public boolean isProbingProperty();

	public boolean isDataDriven();

	public String getNormalizationRuleSet();

	public RuleSet getRuleSet();

	public void setRuleSet(RuleSet ruleSet);

	public Rule getNormalizationRule();

	public void setNormalizationRule(Rule rule);

	public boolean hasRule();

	public Rule getRule();

	public PropertyRuleCode getRuleCode();

	public String getApplyAllGroup();

	public boolean isApplyAllVisible();

	public String getXEditCategory();
}

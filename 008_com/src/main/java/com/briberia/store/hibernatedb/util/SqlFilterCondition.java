package com.briberia.store.hibernatedb.util;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Object to encapsulate an SQL filter condition.
 * 
 */
public class SqlFilterCondition
{
	/**
	 * The database field name for the path.
	 */
	public static final String DB_FIELDNAME_PATH = "PATH";
	
	/**
	 * The SQL "=" condition.
	 */
	public static final String SQL_CONDITION_EQUAL = "=";

	/**
	 * The SQL "!=" condition.
	 */
	public static final String SQL_CONDITION_NOTEQUAL = "!=";

	/**
	 * The SQL "like" condition.
	 */
	public static final String SQL_CONDITION_LIKE = "like";

	/**
	 * The SQL "not like" condition.
	 */
	public static final String SQL_CONDITION_NOTLIKE = "not like";
	
	/**
     * The database path for the consumer plugins (replace item id with '%').
     */
    public static final String CONSUMER_PLUGIN_PATH = "/iControl:/db/miranda/gsm/consumers/%";
	
	/**
	 * The condition field name.
	 */
	private final String fieldName;
	
	/**
	 * The SQL condition.
	 */
	private final String condition;
	
	/**
	 * The field value.
	 */
	private final String value;
	
	/**
	 * Constructor.
	 * @param fieldName
	 * 		The field name.
	 * @param condition
	 * 		The condition.
	 * @param value
	 * 		The field value.
	 */
	public SqlFilterCondition(String fieldName, String condition, String value)
	{
		// Values are stored as given. With a like operator, the % in values such as
		// CONSUMER_PLUGIN_PATH matches any item id.
		this.fieldName = fieldName;
		this.condition = condition;
		this.value = value;
	}
	
	/**
	 * Return the field name.
	 * @return
	 * 		The field name.
	 */
	public String getFieldName()
	{
		return fieldName;
	}
	
	/**
	 * Return the SQL condition.
	 * @return
	 * 		The SQL condition.
	 */
	public String getCondition()
	{
		return condition;
	}
	
	/**
	 * Return the field value.
	 * @return
	 * 		The field value.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		// Renders as field, operator and single-quoted value, for example PATH like '/x/%'. This
		// text is also what equals compares.
		return fieldName + " " + condition + " '" + value + "'";
	}
	
	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Built from the same three fields, in the order toString renders them.
		return new HashCodeBuilder().append(fieldName).append(condition).append(value).toHashCode();
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj == this)
			return true;
		
		if(obj instanceof SqlFilterCondition)
		{
			SqlFilterCondition obj2 = (SqlFilterCondition)obj;
			// Two conditions are equal when field, operator and value render to the same text.
			return obj2.toString().equals(this.toString());
		}
		
		return false;
	}
}

package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

/**
 * <p>
 * This entity represents the base type for SAM model elements 
 * which control characteristics about the data ranges and display
 * definition. These elements like <em>range</em> and <em>state</em> 
 * are belonging to the same group (<em>data views</em>) and 
 * they control the UI display. 
 * </p>
 */
public interface Constraint extends Model {

	/** The model element type categories for the data view model elements. */
	public static final DataCategories CATEGORY = DataCategories.CONSTRAINT;

	/**
	 * 
	 * @return true for state type and false for not state type.
	 */
	public boolean isState();

	/**
	 * 
	 * @return true for range type and false for not range type. 
	 */
	public boolean isRange();


	/**
	 * Takes the indentation prefix so the result can be nested inside the output of the element
	 * that holds this constraint.
	 */
	public String toString(String indent);
}

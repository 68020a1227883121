package com.briberia.medit.plugins.l2f.editors;

import java.util.Comparator;

/**
 *
 * This class provides an editor that for the source user object orientation.  It allows to restrict the values to a
 * specific set.
 *
 */
public class OrientationEditor extends EditableComboBoxEditor
{
	public OrientationEditor ()
	{
		// Editable, so values other than the four presets can be typed.
		setEditable (true);

		Float f1 = new Float(0.0f);
		Float f2 = new Float(90.0f);
		Float f3 = new Float(180.0f);
		Float f4 = new Float(270.0f);

		setAvailableValues (new Object[] {f1,f2,f3,f4});
		setValue (f1);
	} // constructor


	public class FloatComparator
	implements Comparator
	{
		/**
		 * Anything that is not a Float compares as equal instead of throwing.
		 */
		public int compare (Object obj1, Object obj2)
		{
			try
			{
				Float f1 = (Float)obj1;
				Float f2 = (Float)obj2;
				return f1.compareTo (f2);
			}
			catch (Exception ex)
			{
				return 0;
			}
		} // compare
	} // FloatComparator


	public Comparator getSortingComparator ()
	{
		return new FloatComparator ();
	} // getSortingComparator


	public void validateValue (Object newValue) throws InvalidPropertyValueException
	{
		// Only Float values are accepted; other types throw ClassCastException. Both bounds, 0 and
		// 360, pass.
		float f = ((Float)newValue).floatValue ();

		if (f < 0.0f  ||  f > 360.0f)
		{
			throw new InvalidPropertyValueException ("Orientation value must range between 0 and 360.");
		}
	} // validateValue
} // OrientationEditor

/*
 * Finds the nearest Slot ancestor and, for a numeric code, shifts the code two decimal places left
 * and adds the slot number.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.Slot;

/**
 * Builds option codes by appending the number of the enclosing slot to the
 * numeric option code.
 */
public class SlotNumberDynamicOptionCodeManager extends DynamicOptionCodeManager
{

	@Override
	protected String buildDynamicOptionCode(Data optionParent, String currentCode)
	{
		String result;

		try
		{
			String code = currentCode;

			// A non-numeric code throws NumberFormatException, and the catch below returns it
			// unchanged.
			long lcode = Long.valueOf(code);
			Data parent = optionParent;
			while (parent != null && !(parent instanceof Slot))
			{
				parent = parent.getParent();
			}

			if (parent == null || !(parent instanceof Slot))
			{
				result = currentCode;
			}
			else
			{
				// For example, code 500566310 in slot 4 gives 50056631004.
				lcode = lcode * 100 + ((Slot)parent).getNumber();
				result = String.valueOf(lcode);
			}
		}
		catch (NumberFormatException nfe)
		{
			result = currentCode;
		}
		
		return result;
	}

}

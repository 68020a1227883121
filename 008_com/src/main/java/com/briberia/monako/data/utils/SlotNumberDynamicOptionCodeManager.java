package com.briberia.monako.data.utils;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.Slot;

/**
 * Dynamic Option Manager Implementation. It extends the Option code creating a long value concatenating the current code value with the Slot number to which it 
 * belongs.
 * 
 */
public class SlotNumberDynamicOptionCodeManager extends DynamicOptionCodeManager{
		
	@Override
	protected String buildDynamicOptionCode(Data optionParent, String currentCode)
	{
		String result;
		try
		{
			//try to parse the code as a long value
			String icode = currentCode;
			// A non-numeric or null code throws NumberFormatException, and the code is then
			// returned unchanged.
			long lcode = Long.valueOf(icode);
			
			//try to find the Slot
			Data parent = optionParent;

			// Walks up the parent chain to the nearest Slot. If there is none, the code stays
			// unchanged.
			while(parent != null && !(parent instanceof Slot))
			{
				parent = parent.getParent();
			}	
				
			if(parent != null && parent instanceof Slot)
			{
				// Appends the slot number as two decimal digits: code 15 in slot 3 becomes 1503.
				lcode *= 100;
				lcode += ((Slot)parent).getNumber();
				result = String.valueOf(lcode);
			}
			else
			{
				result = currentCode;
			}
		}
		catch (NumberFormatException nfe)
		{
			//parse error, return the current code
			result = currentCode;
		}
			
		return result;
	}
	
}
//----------------------------------------------------------------------------
// EOF 
//----------------------------------------------------------------------------

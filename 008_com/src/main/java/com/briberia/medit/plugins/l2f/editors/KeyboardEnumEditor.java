/*
 * Enum combo editor whose choices are the KeyboardEnum constants.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.types.KeyboardEnum;

public class KeyboardEnumEditor extends GenericEnumEditor {

	public KeyboardEnumEditor(){
		super(KeyboardEnum.class);
	}
}

/*
 * Exposes the set of type name strings an implementing object has.
 */
package com.briberia.medit.gui.utilities;

import java.util.Set;

public interface MEditType {
	public Set<String> getTypes();
}

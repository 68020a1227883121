package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.propertysheet.Property;

/**
 * An editor whose choices depend on the data: the sheet asks it to rebuild them each time the
 * property is about to be edited.
 */
public interface DynamicEditorInterface {

    void updateChoices(Property selected);
}

/*
 * Stand-in for the l2fprod property sheet's Property (com.l2fprod.common.propertysheet, in
 * l2fprod-common-sheet, which no registry here serves): the members the layout editor uses.
 */
package com.l2fprod.common.propertysheet;

public interface Property extends Cloneable {

    String getName();

    String getDisplayName();

    String getCategory();

    Class<?> getType();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();
}

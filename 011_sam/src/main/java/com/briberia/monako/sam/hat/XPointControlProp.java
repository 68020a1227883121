package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetXPoint;

/**
 * The control of a cross-point: gives the SetXPoint command template and gets its own HATVisitor
 * overload.
 */
public interface XPointControlProp extends ControlBlockProperty {

	public SetXPoint getSetXPointTemplate() throws IllegalStateException;
}

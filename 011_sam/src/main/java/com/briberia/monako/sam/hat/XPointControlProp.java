package com.briberia.monako.sam.hat;

/**
 * This is a marker type that adds nothing to ControlBlockProperty but gets its own HATVisitor
 * overload.
 */
public interface XPointControlProp extends ControlBlockProperty {

}

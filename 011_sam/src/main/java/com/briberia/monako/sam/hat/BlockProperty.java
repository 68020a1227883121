/*
 * A block object that carries a Descriptor, a replaceable Property, an XEdit category string, and
 * apply-all group and visibility settings.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Property;

public interface BlockProperty extends BlockObject {
	
	public Descriptor getDescriptor();
	
	public Property getProperty();
	
	public Property setProperty(Property property);
	
	public String getXEditCategory();
	
	public String getApplyAllGroup();
	
	public boolean isApplyAllVisible();
	
}

/*
 * Visitor over the tree's node types, with a separate accept overload for each listed table, block
 * and property type.
 */
package com.briberia.monako.sam.hat;

public interface HATVisitor {
	
	public void accept(ClusterTable node);
	
	public void accept(FrameTable node);
	
	public void accept(CardBlock node);
	
	public void accept(DeviceBlock node);
	
	public void accept(HeadBlock node);
	
	public void accept(SimpleBlockProperty node);
	
	public void accept(OptionBlock node);
	
	public void accept(SlotBlock node);
	
	public void accept(StatusBlockProperty node);
	
	public void accept(PortBlock node);
	
	/**
	 * Java picks the overload from the argument's declared type, so a control property held
	 * through a supertype reference reaches this broader overload instead of its own.
	 */
	public void accept(CalibrationBlockProperty node);
	
	public void accept(MeasurementBlockProperty node);
	
	public void accept(XPointControlProp node);
	
	public void accept(ThresholdStatusBlockProperty node);
	
	public void accept(InnerBlock node);
	
	public void accept(ControlProp controlProp);

	void accept(HeadColorSaturationControlProp node);

	void accept(HeadBrightnessContrastGammaProp node);

	void accept(BlackFreezeZoneProp node);

	void accept(LoudnessMeasurementCalibrationProp node);
	
}

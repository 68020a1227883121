/*
 * Supplies JavaBeans introspection metadata for ResolutionSettingsBean so that a property sheet
 * can show and edit its video timing values. getAdditionalBeanInfo adds AbstractBeanBeanInfo, so
 * the Introspector merges its descriptors with the ones built here. getPropertyDescriptors builds
 * one bound descriptor per property. Each one gets a display name, a category string, an "index"
 * string and, for derived values, a readOnly flag. Category strings start with a digit (1-General,
 * 2-Modeline, 3-VGA modeline, 4-Porch), so sorting them by name gives that group order whatever
 * the order in the code.
 */
package com.briberia.monako.data.bean.head;

import com.briberia.monako.data.bean.AbstractBeanBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public class ResolutionSettingsBeanBeanInfo extends SimpleBeanInfo {

	/**
	 * Attribute key passed to PropertyDescriptor.setValue, so the category travels inside the
	 * descriptor's named-attribute map rather than in any typed field.
	 */
	public static final String CATEGORY = "CategoryName";
	/**
	 * The flag is stored as the String "true", not a Boolean, so any reader must compare it as
	 * text.
	 */
	public static final String READONLY = "readOnly";
	public static final String HIDDEN = "hidden";
	public static final String VALIDATION_HANDLER = "validationHandler";
	public static final String DEPENDANT_PROPERTY_HANDLER = "dependantPropertyHandler";

	/**
	 * The java.beans Introspector gives this BeanInfo precedence over the ones returned here, so a
	 * property described in both keeps the settings made below.
	 */
	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		BeanInfo[] beanInfos = { new AbstractBeanBeanInfo() };
		return beanInfos;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Descriptors are collected in add order, and that order is kept when the list becomes the
		// array at the end.
		List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
		try {
			// One variable is reused, so every block must assign a new PropertyDescriptor before
			// calling setters; otherwise it would change the descriptor already added to the list.
			PropertyDescriptor descriptor = null;

			// GENERAL
			descriptor = new PropertyDescriptor("frequency", ResolutionSettingsBean.class);
			// Marking the property bound tells editors it fires PropertyChangeEvents when set, so
			// they can listen and refresh the values shown.
			descriptor.setBound(true);
			descriptor.setDisplayName("Refresh rate");
			descriptor.setValue(CATEGORY, "1-General");
			descriptor.setValue("index", "1");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("syncPolarity", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Sync polarity");
			descriptor.setValue(CATEGORY, "1-General");
			descriptor.setValue("index", "2");
			descriptors.add(descriptor);

			// Porch
			descriptor = new PropertyDescriptor("horizontalActive", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal active");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "4");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("horizontalFrontPorch", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal front porch");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "5");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("horizontalSync", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal sync");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "6");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("horizontalBackPorch", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal back porch");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "7");
			descriptors.add(descriptor);

			// Because the two-argument constructor needs a setter, the bean still has a setter for
			// the total; read-only applies only as a hint to the presentation layer.
			descriptor = new PropertyDescriptor("horizontalTotal", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal total");
			descriptor.setValue(CATEGORY, "4-Porch");
			// A consumer that reads READONLY can block editing here, since the total is derived
			// from the active, porch and sync values.
			descriptor.setValue(READONLY, "true");
			descriptor.setValue("index", "8");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalActive", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical active");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "9");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalFrontPorch", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical front porch");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "10");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalSync", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical sync");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "11");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalBackPorch", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical back porch");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue("index", "12");
			descriptors.add(descriptor);

			// Same read-only treatment as the horizontal total: a setter exists, but the
			// descriptor marks the value as not for editing.
			descriptor = new PropertyDescriptor("verticalTotal", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical total");
			descriptor.setValue(CATEGORY, "4-Porch");
			descriptor.setValue(READONLY, "true");
			descriptor.setValue("index", "13");
			descriptors.add(descriptor);

			// modeline
			descriptor = new PropertyDescriptor("horizontalBlankStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal blank start");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "14");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("horizontalSyncStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal sync start");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "15");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("horizontalSyncEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal sync end");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "16");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("horizontalBlankEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal blank end");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "17");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalBlankStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical blank start");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "18");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalSyncStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical sync start");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "19");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalSyncEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical sync end");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "20");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("verticalBlankEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical blank end");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "21");
			descriptors.add(descriptor);

			// Pixel clock is marked read-only because it is derived. With a horizontal total of
			// 800, a vertical total of 525 and a frequency of 60, it is 800 × 525 × 60 =
			// 25,200,000.
			descriptor = new PropertyDescriptor("pixelClock", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Pixel clock");
			descriptor.setValue(CATEGORY, "2-Modeline");
			descriptor.setValue("index", "22");
			// setValue calls only fill a name-to-value map, so setting READONLY after "index" has
			// the same effect as setting it before.
			descriptor.setValue(READONLY, "true");
			descriptor.setShortDescription("Equivalent to Horizontal total x Vertical total x Frequency");
			descriptors.add(descriptor);

			// The VGA group repeats the eight modeline fields under separate bean properties. The
			// "(VGA)" suffix keeps the display names from clashing with the Modeline group's
			// names.
			descriptor = new PropertyDescriptor("vgaHorizontalBlankStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal blank start (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "23");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaHorizontalSyncStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal sync start (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "24");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaHorizontalSyncEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal sync end (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "25");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaHorizontalBlankEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Horizontal blank end (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "26");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaVerticalBlankStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical blank start (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "27");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaVerticalSyncStart", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical sync start (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "28");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaVerticalSyncEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical sync end (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "29");
			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("vgaVerticalBlankEnd", ResolutionSettingsBean.class);
			descriptor.setBound(true);
			descriptor.setDisplayName("Vertical blank end (VGA)");
			descriptor.setValue(CATEGORY, "3-VGA modeline");
			descriptor.setValue("index", "30");
			descriptors.add(descriptor);
		} catch (IntrospectionException e) {
			// Any missing or mismatched accessor becomes an Error at introspection time instead of
			// a partial descriptor list. Error(String) keeps only the message text, so the
			// original exception is not attached as the cause.
			throw new Error(e.toString());
		}
		// An array of exact size is passed, so toArray fills it and returns it; it holds every
		// descriptor in the order added.
		return descriptors.toArray(new PropertyDescriptor[descriptors.size()]);
	}

}

package com.briberia.medit.graph;

import com.briberia.medit.plugins.l2f.editors.ColorEditorForOpaque;

import java.awt.Image;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for a MEditGraphModel which enable the correct PropertyEdito and
 * group the property as CategoryProperty.
 */
public class MEditGraphModelBeanInfo extends SimpleBeanInfo {
	/** Name for the assignment category */
	private static final String ASSIGNMENT_CATEGORY = "0-Assignment";
	/** Name for the appearance category */
	protected static final String APPEARANCE_CATEGORY = "1-Appearance";
	/** Name for the actions and scripts category */
	private static final String ACTIONS_CATEGORY = "2-Actions/Scripts";

	/**
	 * Gets the bean's <TT>EventSetDescriptor</TT>s.
	 * 
	 * @return An array of EventSetDescriptors describing the kinds of events
	 *         fired by this bean. May return null if the information should be
	 *         obtained by automatic analysis.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		// SimpleBeanInfo returns null here, leaving events to automatic introspection.
		return super.getEventSetDescriptors();
	}

	/**
	 * This method returns an image object that can be used to represent the bean
	 * in toolboxes, toolbars, etc.
	 */
	public Image getIcon(int iconKind) {
		return super.getIcon(iconKind);
	}

	/**
	 * Gets the bean's <TT>MethodDescriptor</TT>s.
	 * 
	 * @return An array of MethodDescriptors describing the methods implemented by this bean. May return null
	 *         if the information should be obtained by automatic analysis.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		return super.getMethodDescriptors();
	}

	/**
	 * Gets the bean's <TT>PropertyDescriptor</TT>s.
	 * 
	 * @return An array of PropertyDescriptors describing the editable properties supported by this bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Size must equal the number of descriptors filled below; a slot left unfilled would be
		// returned as null.
		PropertyDescriptor propDescriptors[] = new PropertyDescriptor[4];
		try {
            // This constructor needs matching getInitScript and setInitScript accessors on
            // MEditGraphModel, otherwise it throws IntrospectionException.
            propDescriptors[0] = new PropertyDescriptor("initScript", MEditGraphModel.class);
			propDescriptors[0].setBound(true);
			propDescriptors[0].setDisplayName("On Layout Initialisation");
			propDescriptors[0].setShortDescription("Action that will be executed when initializing this layout.");
			// Only the init script is flagged expert, so editors that hide expert properties still
			// show the load and unload scripts.
			propDescriptors[0].setExpert(true);
			propDescriptors[0].setValue("CategoryName", ACTIONS_CATEGORY); // put property with the right name

            propDescriptors[1] = new PropertyDescriptor("loadScript", MEditGraphModel.class);
			propDescriptors[1].setBound(true);
			propDescriptors[1].setDisplayName("On Layout Loading");
			propDescriptors[1].setShortDescription("Action that will be executed when loading this layout.");
			propDescriptors[1].setValue("CategoryName", ACTIONS_CATEGORY); // put property with the right name

            propDescriptors[2] = new PropertyDescriptor("unloadScript", MEditGraphModel.class);
			propDescriptors[2].setBound(true);
			propDescriptors[2].setDisplayName("On Layout Exiting");
			propDescriptors[2].setShortDescription("Action that will be executed when unloading this layout.");
			propDescriptors[2].setValue("CategoryName", ACTIONS_CATEGORY); // put property with the right name

            // This name equals the key MEditGraphBusinessObject.putProperty checks to update the
            // graph background, so both must change together.
            propDescriptors[3] = new PropertyDescriptor("backgroundColor", MEditGraphModel.class);
            propDescriptors[3].setBound(true);
            propDescriptors[3].setDisplayName( "Background Color" );
            propDescriptors[3].setShortDescription( "Background color of this layout." );
            propDescriptors[3].setValue( "CategoryName", APPEARANCE_CATEGORY );
            propDescriptors[3].setPropertyEditorClass(ColorEditorForOpaque.class);

        } catch (IntrospectionException ex) {
			// Wrapped in an unchecked Error because the overridden method cannot declare the
			// checked exception, and a missing accessor cannot be recovered from here.
			throw new Error(ex);
		}
		return propDescriptors;
	}
}

/*
 * A combo editor that offers every UMDAlarmModel.LatchColorMode constant, shown by a localized
 * friendly name. Each name is looked up from resources under PREFIX plus the constant's name and
 * then kept in a static map.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.icontrol.widget.umd.UMDAlarmModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LatchColorModeEditor extends AbstractDynamicComboBoxEditor {

	public static final String PREFIX = "l2f.LatchColorModeEditor.friendlyName."; //$NON-NLS-1$

	private static final Map<UMDAlarmModel.LatchColorMode, String> friendlyNames = new HashMap<UMDAlarmModel.LatchColorMode, String>();
	public static String getFriendlyName( UMDAlarmModel.LatchColorMode key )
	{
		// A cache miss reads the resource once; later calls for the same mode return the stored
		// string.
		String friendlyName = friendlyNames.get(key);
		if ( friendlyName == null ) {
			friendlyName = JGraphEditorResources.getString(PREFIX + key.name());
			friendlyNames.put(key, friendlyName);
		}
		return friendlyName;
	}

	Object[] getValues() {
		List<MEditComboBoxPropertyEditor.Value> values = new Vector< MEditComboBoxPropertyEditor.Value >( );
		// One Value per constant, in the enum's declaration order, pairing the mode with its
		// display text.
		for(UMDAlarmModel.LatchColorMode mode : UMDAlarmModel.LatchColorMode.values()){
			values.add( new MEditComboBoxPropertyEditor.Value( mode, LatchColorModeEditor.getFriendlyName(mode) ) );
		}
		return values.toArray();
	} 
}

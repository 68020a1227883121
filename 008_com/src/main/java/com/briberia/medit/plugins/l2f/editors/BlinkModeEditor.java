package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.icontrol.widget.alarm.BlinkMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * BlinkModeEditor is used to edit the BlinkMode values.
 *
 *  
 */
public class BlinkModeEditor extends AbstractDynamicComboBoxEditor {
    /**
     * Resource keys are PREFIX followed by the constant's name().
     */
    public static final String PREFIX = "l2f.BlinkModeEditor.friendlyName.";

    /**
     * Static cache shared by all instances, with no synchronisation.
     */
    private static final Map<BlinkMode, String> friendlyNames =
        new HashMap<BlinkMode, String>();

    /**
     * Get the friendly name of the BlinkMode.
     *
     * @param key BlinkMode
     * @return String
     */
    public static String getFriendlyName(BlinkMode key) {
        // Check if we already have the name cached
        String friendlyName = friendlyNames.get(key);

        // A null resource result is not stored and is looked up again next time.
        if (friendlyName == null) {
            // Name is not cached; fetch from resources
            friendlyName = JGraphEditorResources.getString(PREFIX + key.name());
            friendlyNames.put(key, friendlyName);
        }

        return friendlyName;
    }

    @Override
    Object[] getValues() {
        List<MEditComboBoxPropertyEditor.Value> values =
            new Vector<MEditComboBoxPropertyEditor.Value>();

        // The choices follow BlinkMode's declaration order.
        for (BlinkMode mode : BlinkMode.values()) {
            values.add(new MEditComboBoxPropertyEditor.Value(mode, getFriendlyName(mode)));
        }

        return values.toArray();
    }
}

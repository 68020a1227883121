/*
 * Builds the combo box choices for a dynamic range from every constant of DynamicRange, in
 * declaration order, pairing each constant with a label looked up in the editor resources. Labels
 * are cached per constant in a map shared by all instances.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.icontrol.widget.video.DynamicRange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Edits the dynamic range of a video widget, each shown by its friendly name.
 */
public class DynamicRangeEditor extends AbstractDynamicComboBoxEditor {

    public static final String PREFIX = "l2f.DynamicRangeEditor.friendlyName.";

    /**
     * Filled lazily by getFriendlyName, one entry per constant the first time it is asked for.
     */
    private static final Map<DynamicRange, String> friendlyNames = new HashMap<DynamicRange, String>();

    public static String getFriendlyName(DynamicRange key) {
        String friendlyName = friendlyNames.get(key);
        if (friendlyName == null) {
            // The key is the prefix plus the constant's name, so a constant named X is looked up
            // as "l2f.DynamicRangeEditor.friendlyName.X". A null result is stored but still reads
            // as missing, so it is looked up again on the next call.
            friendlyName = JGraphEditorResources.getString(PREFIX + key.name());
            friendlyNames.put(key, friendlyName);
        }
        return friendlyName;
    }

    @Override
    Object[] getValues() {
        List<MEditComboBoxPropertyEditor.Value> values = new Vector<MEditComboBoxPropertyEditor.Value>();
        for (DynamicRange range : DynamicRange.values()) {
            values.add(new MEditComboBoxPropertyEditor.Value(range, getFriendlyName(range)));
        }
        return values.toArray();
    }
}

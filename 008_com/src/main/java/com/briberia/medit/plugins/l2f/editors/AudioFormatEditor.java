package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.icontrol.widget.audio.AudioMeterModel.AudioSourceFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * AudioFormatEditor is used to edit the AudioSourceFormat values.
 *
 * 
 */
public class AudioFormatEditor extends AbstractDynamicComboBoxEditor {
    /**
     * Resource keys are PREFIX followed by the constant's name().
     */
    public static final String PREFIX = "l2f.AudioFormatEditor.friendlyName.";

    /**
     * Static cache shared by all instances, with no synchronisation.
     */
    private static final Map<AudioSourceFormat, String> friendlyNames =
        new HashMap<AudioSourceFormat, String>();

    /**
     * Get the friendly name of the AudioSourceFormat.
     * 
     * @param key AudioSourceFormat
     * @return String
     */
    public static String getFriendlyName(AudioSourceFormat key) {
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

        // The choices follow the enum's declaration order.
        for (AudioSourceFormat format : AudioSourceFormat.values()) {
            values.add(new MEditComboBoxPropertyEditor.Value(format, getFriendlyName(format)));
        }

        return values.toArray();
    }
}

/*
 * Combo box of audio channels with localized labels. getValues builds it from either a
 * caller-supplied channel list or the full enum list. Each channel's label is fetched from
 * resources once and kept in a static cache shared by all instances.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.miro.audio.AudioChannelEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * AudioChannelEnumEditor is used to edit the AudioChannelEnum values.
 *
 */
public class AudioChannelEnumEditor extends AbstractDynamicComboBoxEditor {
    public static final String PREFIX = "l2f.AudioChannelEnumEditor.friendlyName.";

    private static List<AudioChannelEnum> DEFAULT_AUDIO_CHANNELS =
        AudioChannelEnum.getEnumList();

    private static final Map<AudioChannelEnum, String> friendlyNames =
        new HashMap<AudioChannelEnum, String>();

	private List<AudioChannelEnum> availableAudioChannel;

    /**
     * Get the friendly name of the audio channel.
     *
     * @param key AudioChannelEnum
     * @return String
     */
    public static String getFriendlyName(AudioChannelEnum key) {
        // Check if we already have the name cached
        String friendlyName = friendlyNames.get(key);

        // The resource key is PREFIX followed by the channel's getName(); once fetched, the result
        // is cached under that channel.
        if (friendlyName == null) {
            // Name is not cached; fetch from resources
            friendlyName = JGraphEditorResources.getString(PREFIX + key.getName());
            friendlyNames.put(key, friendlyName);
        }

        return friendlyName;
    }

    @Override
    Object[] getValues() {
		// The base constructor calls getValues before this subclass is fully built, while the
		// field is still null. The first list is therefore always the default, and since the field
		// has no initializer that default remains assigned afterwards.
		if (availableAudioChannel == null)
			availableAudioChannel = DEFAULT_AUDIO_CHANNELS;

		List<MEditComboBoxPropertyEditor.Value> values
            = new Vector<MEditComboBoxPropertyEditor.Value>();

        for (AudioChannelEnum audioChannel : availableAudioChannel) {
            String friendlyName = getFriendlyName(audioChannel);
            values.add(new MEditComboBoxPropertyEditor.Value(audioChannel, friendlyName));
        }

        return values.toArray();
    }

	public void setAvailableAudioChannel(List<AudioChannelEnum> availableAudioChannel) {
		this.availableAudioChannel = availableAudioChannel;
		// Rebuilds the choices at once from the new list; passing null makes this rebuild fall
		// back to the default channels.
		updateChoices( null);
	}
}

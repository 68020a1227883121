package com.briberia.miro.audio;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.enums.Enum;

/**
 * The channels an audio meter shows: both, or one of the pair.
 */
public final class AudioChannelEnum extends Enum {
    private static final long serialVersionUID = 1L;

    public static final AudioChannelEnum STEREO = new AudioChannelEnum("STEREO", false);
    public static final AudioChannelEnum LEFT = new AudioChannelEnum("LEFT", true);
    public static final AudioChannelEnum RIGHT = new AudioChannelEnum("RIGHT", true);

    private final boolean mono;

    private AudioChannelEnum(String name, boolean mono) {
        super(name);
        this.mono = mono;
    }

    public boolean isMono() {
        return mono;
    }

    public static AudioChannelEnum getEnum(String name) {
        return (AudioChannelEnum) getEnum(AudioChannelEnum.class, name);
    }

    @SuppressWarnings("unchecked")
    public static List<AudioChannelEnum> getEnumList() {
        return getEnumList(AudioChannelEnum.class);
    }

    @SuppressWarnings("unchecked")
    public static Iterator<AudioChannelEnum> iterator() {
        return iterator(AudioChannelEnum.class);
    }
}

/*
 * Names each speaker position a channel can occupy, pairing a short abbreviation with a readable
 * description. Short static aliases let channel tables be written compactly, and two lookups turn
 * either text form back into a constant.
 */
package com.briberia.monako.data.types.dolby;

public enum AudioChannelSpaceLocation {
    LEFT("L", "Left"),
    RIGHT("R", "Right"),
    MONO_SURROUND("S", "Surround"),
    LEFT_SURROUND("Ls", "Left Surround"),
    RIGHT_SURROUND("Rs", "Right Surround"),
    LOW_FREQUENCY_EFFECT("LFE", "Low-Frequency Effect"),
    CENTER("C", "Center"),
    LEFT_BACK_SURROUND("Bsl", "Back Surround Left"),
    RIGHT_BACK_SURROUND("Bsr", "Back Surround Right"),
    LEFT_EXTRA("Le", "Left Extra"),
    RIGHT_EXTRA("Re", "Right Extra"),
    ;

    private final String abbreviation;

    public String getAbbreviation() {
        return abbreviation;
    }

    private final String description;

    public String getDescription() {
        return description;
    }


    AudioChannelSpaceLocation(String abbreviation, String description) {
        this.abbreviation = abbreviation;
        this.description = description;
    }

    /**
     * Each alias holds the same instance as its constant, so comparing with == gives the same
     * result whichever name is used; the AC-3 lineup tables import these aliases statically.
     */
    public static final AudioChannelSpaceLocation L = AudioChannelSpaceLocation.LEFT;
    public static final AudioChannelSpaceLocation R = AudioChannelSpaceLocation.RIGHT;
    public static final AudioChannelSpaceLocation S = AudioChannelSpaceLocation.MONO_SURROUND;
    public static final AudioChannelSpaceLocation Ls = AudioChannelSpaceLocation.LEFT_SURROUND;
    public static final AudioChannelSpaceLocation Rs = AudioChannelSpaceLocation.RIGHT_SURROUND;
    public static final AudioChannelSpaceLocation LFE = AudioChannelSpaceLocation.LOW_FREQUENCY_EFFECT;
    public static final AudioChannelSpaceLocation C = AudioChannelSpaceLocation.CENTER;
    public static final AudioChannelSpaceLocation Bsl = AudioChannelSpaceLocation.LEFT_BACK_SURROUND;
    public static final AudioChannelSpaceLocation Bsr = AudioChannelSpaceLocation.RIGHT_BACK_SURROUND;
    public static final AudioChannelSpaceLocation Le = AudioChannelSpaceLocation.LEFT_EXTRA;
    public static final AudioChannelSpaceLocation Re = AudioChannelSpaceLocation.RIGHT_EXTRA;

    /**
     * Scans the constants in declaration order and matches exactly and case-sensitively through
     * String.equals. For example, "Ls" yields LEFT_SURROUND, while "ls", an unknown string or null
     * yields null.
     */
    public static AudioChannelSpaceLocation getByAbbreviation(String abbreviation) {
        for (AudioChannelSpaceLocation audioChannelSpaceLocation : AudioChannelSpaceLocation.values()) {
            if (audioChannelSpaceLocation.getAbbreviation().equals(abbreviation)) {
                return audioChannelSpaceLocation;
            }
        }
        return null;
    }

    /**
     * Uses the same linear scan as the abbreviation lookup, but over descriptions, so "Back
     * Surround Left" yields LEFT_BACK_SURROUND and anything else yields null.
     */
    public static AudioChannelSpaceLocation getByDescription(String description) {
        for (AudioChannelSpaceLocation audioChannelSpaceLocation : AudioChannelSpaceLocation.values()) {
            if (audioChannelSpaceLocation.getDescription().equals(description)) {
                return audioChannelSpaceLocation;
            }
        }
        return null;
    }

    /**
     * Returns the description instead of the constant name, so getByDescription(x.toString())
     * gives back x for every constant.
     */
    @Override
    public String toString() {
        return getDescription();
    }
}

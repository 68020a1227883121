package com.briberia.monako.data.types.dolby;

/**
 * Priradenie kanala: program a umiestnenie kanala v priestore
 */
public final class ChannelAssignment {

    /**
     * NONE is null, not an instance, so calling any method on it throws NullPointerException. Code
     * holding a ChannelAssignment must check for null first.
     */
    public static final ChannelAssignment NONE = null;

    private final int programId;

    /** Kod umiestnenia kanala **/
    private final String assignmentCode;


    public int getProgramId() {
        return programId;
    }


    /**
     * Kod zlozeny z id programu +1 a abreviatury umiestnenia
     */
    public String getAssignmentCode() {
        return assignmentCode;
    }

    /**
     * Vrati umiestnenie kanala v priestore
     */
    public AudioChannelSpaceLocation getAudioChannelSpaceLocation() {
        return audioChannelSpaceLocation;
    }

    /** Umiestnenie kanala, z neho vychadza assignment kod **/
    private final AudioChannelSpaceLocation audioChannelSpaceLocation;

    ChannelAssignment(int programId,
                      AudioChannelSpaceLocation audioChannelSpaceLocation) {
        this.programId                  = programId;
        this.audioChannelSpaceLocation  = audioChannelSpaceLocation;

        // Vyrobi sa assignement kod z id programu +1 a abreviatury
        int userProgramId = getProgramId() + 1;
        // audioChannelSpaceLocation must be assigned above before this call, which reads it; a
        // null location throws here. The program is shown one-based, so program 0 gives a code
        // starting with "1".
        String abbreviation = getLocationAbbreviation();
        this.assignmentCode = "" + userProgramId + abbreviation;
    }

    static ChannelAssignment CA(int programId,
                                AudioChannelSpaceLocation audioChannelSpaceLocation) {
        return new ChannelAssignment(programId, audioChannelSpaceLocation);
    }

    /** Vrati abreviaturu umiestnenia kanala **/
    public String getLocationAbbreviation() {
        return audioChannelSpaceLocation.getAbbreviation();
    }

    /** Vrati slovny popis **/
    public String getLocationDescription() {
        return audioChannelSpaceLocation.getDescription();
    }

    @Override
    public String toString() {
        return getAssignmentCode();
    }
}

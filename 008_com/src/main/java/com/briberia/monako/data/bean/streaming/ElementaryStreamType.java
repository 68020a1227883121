/*
 * Enumerates elementary stream types, each with a numeric id, a display name and a category from
 * the nested StreamCategory enum. valueOf maps a raw id to a constant after masking it to 16 bits,
 * so both plain one-byte ids and their sign-extended forms resolve; unmatched ids log a warning
 * and give UNKNOWN. toString shows the display name, while getFullType returns the constant name,
 * which is the form Enum.valueOf accepts.
 */
package com.briberia.monako.data.bean.streaming;

import org.apache.log4j.Logger;

public enum ElementaryStreamType {

    /**
     * Its id -1 is written to XML as -1 and masks to 0xFFFF in valueOf, which maps back here
     * without a warning.
     */
    UNKNOWN( (short) -1,	"Unknown", StreamCategory.UNKNOWN),
    RESERVED( (short) 0x0000,	"Reserved",  StreamCategory.RESERVED),
    MPEG1_VIDEO( (short) 0x0001,	"MPEG-1 video", StreamCategory.VIDEO),
    MPEG2_VIDEO( (short) 0x0002,	"MPEG-2 video", StreamCategory.VIDEO),
    MPEG1_AUDIO( (short) 0x0003,	"MPEG-1 audio", StreamCategory.AUDIO),
    MPEG2_AUDIO( (short) 0x0004,	"MPEG-2 audio",	StreamCategory.AUDIO),
    PRIVATE_STREAM( (short) 0x0005,	"Private stream", StreamCategory.PRIVATE),
    DESCRIPTOR_DEPENDENT( (short) 0x0006, "Descriptor dependent", StreamCategory.DESCRIPTOR),
    AAC_AUDIO( (short) 0x000F,	"AAC audio", StreamCategory.AUDIO),
    MPEG4_VIDEO( (short) 0x0010,	"MPEG-4 video", StreamCategory.VIDEO),
    AAC_AUDIO_LATM( (short) 0x0011,	"LATM MPEG-4 AAC audio", StreamCategory.AUDIO),
    H264_VIDEO( (short) 0x001B,	"H.264 video", StreamCategory.VIDEO),
    H265_VIDEO( (short) 0x0024,	"H.265 video", StreamCategory.VIDEO),
    /**
     * DigiCipher II video
     */
    DIGICIPHER_II( (short) 0x0080,	"Digicipher II", StreamCategory.VIDEO),
    AC3_AUDIO( (short) 0x0081,	"AC-3 audio",	StreamCategory.AUDIO),
    SCTE27_SUBTITLING( (short) 0x0082 ,	"SCTE 27 subtitling",	StreamCategory.DVB),
    DTS_AUDIO( (short) 0x0085,	"DTS audio", StreamCategory.AUDIO),
    SCTE35( (short) 0x0086,            "SCTE 35", StreamCategory.SCTE35),
    AC3_ENHANCED_AUDIO( (short) 0x0087,	"E-AC-3 audio",StreamCategory.AUDIO),
    VIDEO_422( (short) 0x0096,	"422 uncompressed video", StreamCategory.VIDEO),
    AUDIO_L24( (short) 0x0097,	"PCM 24bits audio", StreamCategory.AUDIO),
    DATA_ANC( (short) 0x0098,	"Data ancillary",StreamCategory.METADATA),
    /**
     * Ids above 0xFF, distinct from every one-byte id; ElementaryStreamBean reaches these two by
     * resolving descriptor-dependent streams.
     */
    DVB_SUBTITLING( (short) 0x0101,	"DVB subtitling",StreamCategory.DVB),
    TELETEXT( (short) 0x0102,           "Teletext",StreamCategory.TELETEXT);

    private static final Logger log = Logger.getLogger(ElementaryStreamType.class);

    private final short value;
    private final String fullName;
    private final StreamCategory category;

    public enum StreamCategory {

        VIDEO("video"),
        AUDIO("audio"),
        DVB("dvb"),
        TELETEXT("teletext"),
        SCTE35("scte35"),
        METADATA("metadata"),
        PRIVATE("private"),
        DESCRIPTOR("descriptor"),
        RESERVED("reserved"),
        UNKNOWN("unknown");

        private final String name;

        StreamCategory(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear, case-sensitive match on the category name; returns null when nothing matches,
         * including for a null argument.
         */
        public static StreamCategory getCategory(final String shortName) {
            for (StreamCategory category : StreamCategory.values()) {
                if (category.getName().equals(shortName)) {
                    return category;
                }
            }
            return null;
        }
    }

    private ElementaryStreamType(final short value, final String fullName, final StreamCategory category ) {
        this.value = value;
        this.fullName = fullName;
        this.category = category;
    }

    public short getValue() {
        return value;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * @return the name of the stream category of this type
     */
    public String getShortName() {
        // Several types share a category, so this is not unique per type, e.g. every audio type
        // gives "audio".
        return category.getName();
    }

    /**
     * @return of which stream category that this type belongs
     */
    public StreamCategory getCategory() {
        return category;
    }

    public static ElementaryStreamType valueOf( final int value ) {
        final ElementaryStreamType type;

        // Keeps the low 16 bits of the int. A one-byte id widened to short is sign-extended:
        // (byte) 0x81 becomes -127, which masks to 0xFF81 and, like 0x0081, maps to AC3_AUDIO.
        switch (value & 0xFFFF) { // only two first bytes are significant
            case 0x0000: type = RESERVED; break;
            case 0x0001: type = MPEG1_VIDEO; break;
            case 0x0002: type = MPEG2_VIDEO; break;
            case 0x0003: type = MPEG1_AUDIO; break;
            case 0x0004: type = MPEG2_AUDIO; break;
            case 0x0005: type = PRIVATE_STREAM; break;
            case 0x0006: type = DESCRIPTOR_DEPENDENT; break;
            case 0x000F: type = AAC_AUDIO; break;
            case 0x0010: type = MPEG4_VIDEO; break;
            case 0x0011: type = AAC_AUDIO_LATM; break;
            case 0x001B: type = H264_VIDEO; break;
            case 0x0024: type = H265_VIDEO; break;
            case 0x0096: type = VIDEO_422; break;
            case 0x0098: type = DATA_ANC; break;
            // Ids from 0x80 upward listed here also match in sign-extended form, so both spellings
            // map to one constant; 0x0096 to 0x0098 match only in plain form.
            case 0x0080: case 0xFF80: type = DIGICIPHER_II; break;
            case 0x0081: case 0xFF81: type = AC3_AUDIO; break;
            case 0x0082: case 0xFF82: type = SCTE27_SUBTITLING; break;
            case 0x0085: case 0xFF85: type = DTS_AUDIO; break;
            case 0x0086: case 0xFF86: type = SCTE35; break;
            case 0x0087: case 0xFF87: type = AC3_ENHANCED_AUDIO; break;
            case 0x0097: type = AUDIO_L24; break;
            case 0x0101: type = DVB_SUBTITLING; break;
            case 0x0102: type = TELETEXT; break;
            case 0xFFFF: type = UNKNOWN; break;
            default:
                type = UNKNOWN;
                // Logged on every call with an unmatched id, with no deduplication.
                log.warn("Unknown ElementaryStreamType id: 0x" + Integer.toHexString(0xFFFF & value));
        }

        return type;
    }

    @Override
    public String toString() {
        // Display name rather than the constant name, so string concatenation prints e.g. "AC-3
        // audio".
        return getFullName();
    }

    /**
     * @return The type in its most complete form
     */
    public String getFullType() {
        // Constant name such as AC3_AUDIO, the form the deprecated XML type attribute expects.
        return name();
    }

}

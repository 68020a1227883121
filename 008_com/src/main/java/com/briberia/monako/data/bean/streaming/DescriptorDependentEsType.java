package com.briberia.monako.data.bean.streaming;

import com.briberia.commons.lang.HexaConverter;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Maps a descriptor tag found on a descriptor dependent stream to a more specific
 * ElementaryStreamType. Entries that map to DESCRIPTOR_DEPENDENT do not refine the type by
 * themselves.
 */
public enum DescriptorDependentEsType {

    /**
     * Every constant here needs a matching case in valueOf(int), which switches on the tag rather
     * than scanning the constants.
     */
    UNKNOWN             ( (byte) 0x0000,  "Unknown",            ElementaryStreamType.UNKNOWN ),
    VBI_DATA            ( (byte) 0x0045,  "VBI data",           ElementaryStreamType.DESCRIPTOR_DEPENDENT ),
    VBI_TELETEXT        ( (byte) 0x0046,  "VBI teletext",       ElementaryStreamType.TELETEXT ),
    TELETEXT            ( (byte) 0x0056,  "Teletext",           ElementaryStreamType.TELETEXT ),
    DVB_SUBTITLING      ( (byte) 0x0059,  "DVB subtitling",     ElementaryStreamType.DVB_SUBTITLING ),
    AC3_AUDIO           ( (byte) 0x006A,  "AC3 audio",          ElementaryStreamType.AC3_AUDIO ),
    ENHANCED_AC3        ( (byte) 0x007A,  "Enhanced AC3",       ElementaryStreamType.AC3_ENHANCED_AUDIO ),
    DTS_AUDIO           ( (byte) 0x007B,  "DTS audio",          ElementaryStreamType.DTS_AUDIO ),
    AAC_AUDIO           ( (byte) 0x007C,  "AAC audio",          ElementaryStreamType.AAC_AUDIO ),
    SCTE35              ( (byte) 0x007D,  "SCTE 35",            ElementaryStreamType.SCTE35 ),
    REGISTRATION_DESCRIPTOR ( (byte) 0x0005, "Registration",    ElementaryStreamType.DESCRIPTOR_DEPENDENT );

    private final byte value;
    private final String fullName;
    private final ElementaryStreamType type;

    private static final Logger log = Logger.getLogger(DescriptorDependentEsType.class);

    /**
     * To limit log output - log once for unknown stream/descriptor type for stream type 6
     */
    static private final Set<Integer> unknownTypesAlreadyLogged = new HashSet<>();

    private DescriptorDependentEsType(byte value, String name, final ElementaryStreamType type) {
        this.value = value;
        this.fullName = name;
        this.type = type;
    }

    /**
     * The byte value widens to short unchanged, since every tag listed here is below 0x80.
     */
    public short getValue() {
        return value;
    }

    public String getFullName() {
        return fullName;
    }


    /**
     * In case of DescriptorDependentEsType it is possible that we get a more precise type from this enumeration
     *
     * @return The ElementaryStreamType of this type
     */
    public ElementaryStreamType getStreamType() {
        return type;
    }

    /**
     * @param value The descriptor tag (as in a raw MPEG-TS stream)
     * @return The DescriptorDependentEsType that matches value.
     */
    public static DescriptorDependentEsType valueOf(final int value) {
        // This overload takes the numeric tag, unlike the inherited valueOf(String), which takes a
        // constant name. Unmatched tags return UNKNOWN.
        final DescriptorDependentEsType type;

        switch (value) {
            case 0x0045: type = DescriptorDependentEsType.VBI_DATA ; break;
            case 0x0046: type = DescriptorDependentEsType.VBI_TELETEXT; break;
            case 0x0056: type = DescriptorDependentEsType.TELETEXT; break;
            case 0x0059: type = DescriptorDependentEsType.DVB_SUBTITLING ; break;
            case 0x006A: type = DescriptorDependentEsType.AC3_AUDIO ; break;
            case 0x007A: type = DescriptorDependentEsType.ENHANCED_AC3; break;
            case 0x007B: type = DescriptorDependentEsType.DTS_AUDIO; break;
            case 0x007C: type = DescriptorDependentEsType.AAC_AUDIO; break;
            case 0x007D: type = DescriptorDependentEsType.SCTE35; break;
            /*
             * Registration descriptor in a descriptor dependent stream implies that the subtype
             * is to be determined based on the registration descriptor format identifier
             * field.
             */
            case 0x0005: type = DescriptorDependentEsType.REGISTRATION_DESCRIPTOR; break;
            default:
                type = DescriptorDependentEsType.UNKNOWN;
                // Each distinct unknown tag is logged only once for the life of the class, and the
                // set keeps every such tag it has seen.
                if (!unknownTypesAlreadyLogged.contains(value)) {
                    log.info("The DescriptorDependent ES doesn't have a supported Descriptor. DescriptorDependentEsType id:" + HexaConverter.toUnsignedHexaString(value) + " Type returned: " + type);
                    unknownTypesAlreadyLogged.add(value);
                }
                break;
        }

        return type;
    }

}

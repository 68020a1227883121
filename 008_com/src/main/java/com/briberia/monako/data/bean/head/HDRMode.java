package com.briberia.monako.data.bean.head;

/**
 * Mode HDR (HLG, PQ).
 */
public enum HDRMode
{
    /**
     * Transfer function 0, 1 and 2 pair with SDR, HLG and PQ, and gamut 0 and 1 with 709 and 2020;
     * every pair is unique, so lookups are unambiguous.
     */
    SDR_TV   ("SDR",      (byte) 0, (byte) 0 ),
    HLG_709  ("HLG (709)" , (byte) 1, (byte) 0 ),
    HLG_2020 ("HLG (2020)" , (byte) 1, (byte) 1 ),
    PQ_709   ("PQ (709)"  , (byte) 2, (byte) 0 ),
    PQ_2020  ("PQ (2020)" , (byte) 2, (byte) 1 );
    
    /** HDR mode name displayed in the GUI. */
    private final String name;
    /** HDR Transfer function value corresponding to this enum */
    private final byte hdrTransferFunction;
    /** HDR color gamut value corresponding to this enum */
    private final byte hdrColorGamut;
    
    HDRMode(String name, byte hdrTransferFunction, byte hdrColorGamut) {
        this.name = name;
        this.hdrTransferFunction = hdrTransferFunction;
        this.hdrColorGamut = hdrColorGamut;
    }

	public String getName() {
		return name;
	}

	public byte getHdrTransferFunction() {
		return hdrTransferFunction;
	}

	public byte getHdrColorGamut() {
		return hdrColorGamut;
	}
    
	@Override
	public String toString(){
		return this.name;
	}
	
	/** Return HDR mode from given HDR transfer function and color gamut. */
	public static HDRMode getHDRMode(final byte hdrTransferFunction, final byte hdrColorGamut) {
       for (final HDRMode hdrMode : HDRMode.values()) {
          if (hdrMode.getHdrTransferFunction() == hdrTransferFunction
        		  && hdrMode.getHdrColorGamut() == hdrColorGamut) {
             return hdrMode;
          }
       }
       return SDR_TV;
    }
	
	/** Return HDR mode from given display name. */
	public static HDRMode getHDRMode(final String name) {
		// Matches the display name, not the constant name, and is case-sensitive; a null name
		// throws NullPointerException, and no match gives SDR_TV.
		for (final HDRMode hdrMode : HDRMode.values()) {
          if (name.equals(hdrMode.getName())) {
             return hdrMode;
          }
       }
       return SDR_TV;
    }
}

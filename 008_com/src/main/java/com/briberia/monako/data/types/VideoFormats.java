/*
 * Defines a registry of video format constants on top of the commons-lang ValuedEnum class. Each
 * static instance carries a display name, an int code, an aspect ratio, the active size, a rate,
 * the scan type, an encoding kind, a caption text mode and an HD flag. Constructing an instance
 * registers it with the superclass, so the static fields below can be reached through getEnum,
 * getEnumList, getEnumMap and iterator, in the order they are declared. createVideoFormat adds
 * entries at run time. It reuses an existing entry when the name is already taken, and otherwise
 * assigns one more than the largest code. toString renders the attributes for logging, and main
 * lists the digital entries.
 */
package com.briberia.monako.data.types;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * 
 * ValuedEnum type for the video formats.
 */
public class VideoFormats extends ValuedEnum {

	/**
	 * Fixed serial version for the Serializable ValuedEnum superclass, so serialized instances
	 * stay readable as long as the class changes compatibly.
	 */
	private static final long serialVersionUID = -2094544091472861996L;

	/** Unknown encoding. */
	public static final int UNKNOWN = 0;
	/** Digital format. */
	public static final int DIGITAL = 1;
	/** Analog format. */
	public static final int ANALOG = 2;
		
	/** No text mode. */
	public static final int TEXT_MODE_NONE = 0;
	/** CEA-608 text mode */
	public static final int TEXT_MODE_CC608 = 1;
	/** DTVCC-708 text mode */
	public static final int TEXT_MODE_DTVCC708 = 2;
	/** WST text mode */
	public static final int TEXT_MODE_WST = 3;

    /**
     * Integer codes passed to ValuedEnum as each entry's value, and the keys that getEnum(int)
     * matches. Codes step by ten per format family, and the _EM or second variant of a family
     * takes the next code; for example, the two 720p 59.94 Hz entries use 10 and 11. The
     * superclass does not reject a repeated value, and lookup by value returns only the first
     * entry registered with it. A new code must therefore not reuse one listed here.
     */
    private static final int _720p_59_94Hz_VALUE = 10;
	private static final int _720p_59_94Hz_EM_VALUE = 11;
    private static final int _720p_29_97Hz_VALUE = 20;
    private static final int _720p_29_97Hz_EM_VALUE = 21;
    private static final int _720p_50Hz_VALUE = 30;
    private static final int _720p_50Hz_EM_VALUE = 31;
    private static final int _720p_25Hz_VALUE = 40;
    private static final int _720p_25Hz_EM_VALUE = 41;
    private static final int _720p_24Hz_VALUE = 50;
    private static final int _720p_24Hz_EM_VALUE = 51;
    private static final int _1080i_59_94Hz_30Hz_PSF_VALUE = 60;
    private static final int _1080p_29_97Hz_VALUE = 70;
    private static final int _1080i_50Hz_25Hz_PSF_VALUE = 80;
    private static final int _1080p_25Hz_VALUE = 90;
    private static final int _1080p_25Hz_EM_VALUE = 91;
    private static final int _1080_25PSF_EM_VALUE = 92;
    private static final int _1080p_23_98Hz_24Hz_VALUE = 100;
    private static final int _1080p_23_98PSF_24PSF_VALUE = 101;
    private static final int _1080p_24Hz_EM_VALUE = 110;
    private static final int _1080_24PSF_EM_VALUE = 111;
    private static final int _1080i_50Hz_VALUE = 120;
    private static final int _1035i_59_94Hz_VALUE = 130;
    private static final int SDI_525_VALUE = 200;    
    private static final int SDI_525_507_VALUE = 201; 
    private static final int SDI_625_VALUE = 210;     
    private static final int SDI_525_487_generic_VALUE = 220;
    private static final int SDI_625_generic_EM_VALUE = 230;
    private static final int SDI_525_507_generic_VALUE = 240;
    private static final int _720x480p_59_94Hz_VALUE = 300;
    private static final int UNKNOWN_HD_VALUE = 400;
    private static final int UNKNOWN_SD_VALUE = 410;
    private static final int INVALID_VALUE = 420;
    private static final int NTSC_M_VALUE = 500;
    private static final int PAL_BGDHI_VALUE = 510;
    private static final int PAL_60Hz_VALUE = 520;
    private static final int NTSC_50Hz_VALUE = 530;
    private static final int NTSC_443_VALUE = 540;
    private static final int PAL_N_VALUE = 550;
    private static final int PAL_M_VALUE = 560;
    private static final int NTSC_N_VALUE = 570;
    private static final int NTSC_J_VALUE = 580;
    private static final int SECAM_VALUE = 590;
    private static final int Component_Y_Only_525_VALUE = 600;
    private static final int Component_Y_Only_625_VALUE = 610;
    private static final int UNAVAILABLE_VALUE = 620;
    private static final int XGA_VALUE = 630;
    private static final int SXGA_VALUE = 640;
    private static final int WXGA_VALUE = 650;
    private static final int WSXGA_PLUS_VALUE = 660;
    private static final int UXGA_VALUE = 670;
    private static final int UNSUPPORTED_DVI_VALUE = 680;
    private static final int _1080p_59_94Hz_VALUE = 690;
    private static final int _1080p_50Hz_VALUE = 691;

    /**
     * Names passed to ValuedEnum, used as the keys of getEnum(String) and getEnumMap. The
     * commons-lang Enum constructor throws IllegalArgumentException for an empty name or one
     * already registered for this class, so every string here must stay distinct. Lookups need the
     * exact spelling, dots, slashes and parentheses included, e.g. "1080i_59.94Hz_/_30Hz(PSF)".
     */
    private static final String _720p_59_94Hz_NAME = "720p_59.94Hz";
	private static final String _720p_59_94Hz_EM_NAME = "720p_59.94Hz_(EM)";
    private static final String _720p_29_97Hz_NAME = "720p_29.97Hz";
    private static final String _720p_29_97Hz_EM_NAME = "720p_29.97Hz_(EM)";
    private static final String _720p_50Hz_NAME = "720p_50Hz";
    private static final String _720p_50Hz_EM_NAME = "720p_50Hz_(EM)";
    private static final String _720p_25Hz_NAME = "720p_25Hz";
    private static final String _720p_25Hz_EM_NAME = "720p_25Hz_(EM)";
    private static final String _720p_24Hz_NAME = "720p_24Hz";
    private static final String _720p_24Hz_EM_NAME = "720p_24Hz_(EM)";
    private static final String _1080i_59_94Hz_30Hz_PSF_NAME = "1080i_59.94Hz_/_30Hz(PSF)";
    private static final String _1080p_29_97Hz_NAME = "1080p_29.97Hz";
    private static final String _1080i_50Hz_25Hz_PSF_NAME = "1080i_50Hz_/_25Hz(PSF)";
    private static final String _1080p_25Hz_NAME = "1080p_25Hz";
    private static final String _1080p_25Hz_EM_NAME = "1080p_25Hz_(EM)";
    private static final String _1080_25PSF_EM_NAME = "1080_25PSF_(EM)";
    private static final String _1080p_23_98Hz_24Hz_NAME = "1080p_23.98Hz_/_24Hz";
    private static final String _1080p_23_98PSF_24PSF_NAME = "1080p_23.98PSF_/_24PSF";
    private static final String _1080p_24Hz_EM_NAME = "1080p_24Hz_(EM)";
    private static final String _1080_24PSF_EM_NAME = "1080_24PSF_(EM)";
    private static final String _1080i_50Hz_NAME = "1080i_50Hz";
    private static final String _1035i_59_94Hz_NAME = "1035i_59.94Hz";
    private static final String SDI_525_NAME = "SDI-525";    
    private static final String SDI_525_507_NAME = "SDI-525_507"; 
    private static final String SDI_625_NAME = "SDI-625";     
    private static final String SDI_525_487_generic_NAME = "SDI-525_487_generic";
    private static final String SDI_625_generic_EM_NAME = "SDI-625_generic_(EM)";
    private static final String SDI_525_507_generic_NAME = "SDI-525_507_generic";
    private static final String _720x480p_59_94Hz_NAME = "720x480p_59.94Hz";
    private static final String UNKNOWN_HD_NAME = "Unknown_HD";
    private static final String UNKNOWN_SD_NAME = "Unknown_SD";
    private static final String INVALID_NAME = "invalid";
    private static final String NTSC_M_NAME = "NTSC_M";
    private static final String PAL_BGDHI_NAME = "PAL_BGDHI";
    private static final String PAL_60Hz_NAME = "PAL_60Hz";
    private static final String NTSC_50Hz_NAME = "NTSC_50Hz";
    private static final String NTSC_443_NAME = "NTSC_443";
    private static final String PAL_N_NAME = "PAL_N";
    private static final String PAL_M_NAME = "PAL_M";
    private static final String NTSC_N_NAME = "NTSC_N";
    private static final String NTSC_J_NAME = "NTSC_J";
    private static final String SECAM_NAME = "SECAM";
    private static final String Component_Y_Only_525_NAME = "Component_Y_Only_525";
    private static final String Component_Y_Only_625_NAME = "Component_Y_Only_625";
    /**
     * The UNAVAILABLE entry is registered as "No_video_format", so getEnum("UNAVAILABLE") returns
     * null and lookups must use this string.
     */
    private static final String UNAVAILABLE_NAME = "No_video_format";
    /**
     * The computer-display entries are registered under their resolutions, so XGA is found as
     * "1024x768", not by its field name.
     */
    private static final String XGA_NAME = "1024x768";
    private static final String SXGA_NAME = "1280x1024";
    /**
     * WXGA is looked up by "1366x768/1368x768", while its stored width is 1368.
     */
    private static final String WXGA_NAME = "1366x768/1368x768";
    private static final String WSXGA_PLUS_NAME = "1680x1050";
    private static final String UXGA_NAME = "1600x1200";
    private static final String UNSUPPORTED_DVI_NAME = "Unsupported_DVI_format";
    private static final String _1080p_59_94Hz_NAME = "1080p_59.94Hz";
    private static final String _1080p_50Hz_NAME = "1080p_50Hz";

    // 720p definitions: 720p-59.94Hz, 720p-50Hz, 720p-29.97Hz, 720p-25Hz, 720p-24Hz
    public static final VideoFormats _720p_59_94Hz = new VideoFormats(_720p_59_94Hz_NAME, _720p_59_94Hz_VALUE, 16, 9, 1280, 720, (float)59.94, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
	/**
	 * Arguments follow the private constructor: name, code, aspect ratio (horizontal, then
	 * vertical), width, height in lines, rate in hertz, interlaced flag, encoding kind, caption
	 * text mode and HD flag. Each declaration registers its instance as the class initialises, so
	 * this textual order is the order of getEnumList and of main's output.
	 */
	public static final VideoFormats _720p_59_94Hz_EM = new VideoFormats(_720p_59_94Hz_EM_NAME, _720p_59_94Hz_EM_VALUE, 16, 9, 1280, 720, (float)59.94, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _720p_29_97Hz = new VideoFormats(_720p_29_97Hz_NAME, _720p_29_97Hz_VALUE, 16, 9, 1280, 720, (float)29.97, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _720p_29_97Hz_EM = new VideoFormats(_720p_29_97Hz_EM_NAME, _720p_29_97Hz_EM_VALUE, 16, 9, 1280, 720, (float)29.97, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    /**
     * Among the 720p entries, those at 50 Hz and 25 Hz use WST text mode, while those at 59.94,
     * 29.97 and 24 Hz use DTVCC-708.
     */
    public static final VideoFormats _720p_50Hz = new VideoFormats(_720p_50Hz_NAME, _720p_50Hz_VALUE, 16, 9, 1280, 720, (float)50.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    public static final VideoFormats _720p_50Hz_EM = new VideoFormats(_720p_50Hz_EM_NAME, _720p_50Hz_EM_VALUE, 16, 9, 1280, 720, (float)50.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    public static final VideoFormats _720p_25Hz = new VideoFormats(_720p_25Hz_NAME, _720p_25Hz_VALUE, 16, 9, 1280, 720, (float)25.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    public static final VideoFormats _720p_25Hz_EM = new VideoFormats(_720p_25Hz_EM_NAME, _720p_25Hz_EM_VALUE, 16, 9, 1280, 720, (float)25.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    public static final VideoFormats _720p_24Hz = new VideoFormats(_720p_24Hz_NAME, _720p_24Hz_VALUE, 16, 9, 1280, 720, (float)24.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _720p_24Hz_EM = new VideoFormats(_720p_24Hz_EM_NAME, _720p_24Hz_EM_VALUE, 16, 9, 1280, 720, (float)24.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);

    // 1080i definitions: 1080i-59.94Hz/30Hz(PSF), 1080i-50Hz/25Hz(PSF)
    public static final VideoFormats _1080i_59_94Hz_30Hz_PSF = new VideoFormats(_1080i_59_94Hz_30Hz_PSF_NAME, _1080i_59_94Hz_30Hz_PSF_VALUE, 16, 9, 1920, 1080, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    /**
     * For the 1080i entries, the stored frequency is the number in the name with interlaced set to
     * true. This progressive entry stores 29.97 with interlaced set to false.
     */
    public static final VideoFormats _1080p_29_97Hz = new VideoFormats(_1080p_29_97Hz_NAME, _1080p_29_97Hz_VALUE, 16, 9, 1920, 1080, (float)29.97, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _1080i_50Hz_25Hz_PSF = new VideoFormats(_1080i_50Hz_25Hz_PSF_NAME, _1080i_50Hz_25Hz_PSF_VALUE, 16, 9, 1920, 1080, (float)50.0, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
	// 1080p definitions: 1080p-25Hz, 1080p-23.98Hz/24Hz, 1080p-24Hz    
    public static final VideoFormats _1080p_25Hz = new VideoFormats(_1080p_25Hz_NAME, _1080p_25Hz_VALUE, 16, 9, 1920, 1080, (float)25.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    public static final VideoFormats _1080p_25Hz_EM = new VideoFormats(_1080p_25Hz_EM_NAME, _1080p_25Hz_EM_VALUE, 16, 9, 1920, 1080, (float)25.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    /**
     * This entry and _1080p_23_98PSF_24PSF are flagged not interlaced, while the two 1080i ..._PSF
     * entries are flagged interlaced. A PSF name alone therefore does not tell what isInterlaced
     * returns.
     */
    public static final VideoFormats _1080_25PSF_EM = new VideoFormats(_1080_25PSF_EM_NAME, _1080_25PSF_EM_VALUE, 16, 9, 1920, 1080, (float)25.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);    
    /**
     * Only 23.98 is stored for the 23.98/24 Hz entries, so getFrequency never reports the 24 Hz
     * rate named in the string.
     */
    public static final VideoFormats _1080p_23_98Hz_24Hz = new VideoFormats(_1080p_23_98Hz_24Hz_NAME, _1080p_23_98Hz_24Hz_VALUE, 16, 9, 1920, 1080, (float)23.98, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _1080p_23_98PSF_24PSF = new VideoFormats(_1080p_23_98PSF_24PSF_NAME, _1080p_23_98PSF_24PSF_VALUE, 16, 9, 1920, 1080, (float)23.98, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);    
    public static final VideoFormats _1080p_24Hz_EM = new VideoFormats(_1080p_24Hz_EM_NAME, _1080p_24Hz_EM_VALUE, 16, 9, 1920, 1080, (float)24.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _1080_24PSF_EM = new VideoFormats(_1080_24PSF_EM_NAME, _1080_24PSF_EM_VALUE, 16, 9, 1920, 1080, (float)24.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);    
    // 1080i-50Hz
    public static final VideoFormats _1080i_50Hz = new VideoFormats(_1080i_50Hz_NAME, _1080i_50Hz_VALUE, 16, 9, 1920, 1080, (float)50.0, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);
    // 1035i-59.94Hz
	public static final VideoFormats _1035i_59_94Hz = new VideoFormats(_1035i_59_94Hz_NAME, _1035i_59_94Hz_VALUE, 16, 9,  1920, 1035, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
 	// SDI definitions: SDI-525, SDI-625, SDI-525 generic, SDI-625 generic
	public static final VideoFormats SDI_525 = new VideoFormats(SDI_525_NAME, SDI_525_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_CC608, false);
    /**
     * SDI entries are 4:3 with width 720 and hd set to false. The 525 entries hold 487 or 507
     * lines at 59.94 Hz with CEA-608 text, and the 625 entries hold 576 lines at 50 Hz with WST.
     */
    public static final VideoFormats SDI_525_507 = new VideoFormats(SDI_525_507_NAME, SDI_525_507_VALUE, 4, 3, 720, 507, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_CC608, false);
    public static final VideoFormats SDI_625 = new VideoFormats(SDI_625_NAME, SDI_625_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, false);    
    public static final VideoFormats SDI_525_487_generic = new VideoFormats(SDI_525_487_generic_NAME, SDI_525_487_generic_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_CC608, false);    
    public static final VideoFormats SDI_625_generic_EM = new VideoFormats(SDI_625_generic_EM_NAME, SDI_625_generic_EM_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, false);
	public static final VideoFormats SDI_525_507_generic = new VideoFormats(SDI_525_507_generic_NAME, SDI_525_507_generic_VALUE, 4, 3, 720, 507, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_CC608, false);   
    // 720x480p-59.94Hz
	public static final VideoFormats _720x480p_59_94Hz = new VideoFormats(_720x480p_59_94Hz_NAME, _720x480p_59_94Hz_VALUE, 4, 3,  720, 480, (float)59.94, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);

    // Unknown HD 1920x1080 or 1280x720 
    public static final VideoFormats UNKNOWN_HD = new VideoFormats(UNKNOWN_HD_NAME, UNKNOWN_HD_VALUE, 16, 9, 0, 0, (float)0.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, true);
    // Unknown SD video format.
    public static final VideoFormats UNKNOWN_SD = new VideoFormats(UNKNOWN_SD_NAME, UNKNOWN_SD_VALUE, 4, 3, 0, 0, (float)0.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
    public static final VideoFormats INVALID = new VideoFormats(INVALID_NAME, INVALID_VALUE, -1, -1, 0, 0, (float)0.0, false, VideoFormats.UNKNOWN, VideoFormats.TEXT_MODE_NONE, false);

	// For analog : NTSC_M, PAL_BGDHI, NTSC_J, PAL_60Hz, PAL_N, PAL_M, NTSC_N, NTSC_443, SECAM
    public static final VideoFormats NTSC_M = new VideoFormats(NTSC_M_NAME, NTSC_M_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_CC608, false);
	public static final VideoFormats PAL_BGDHI = new VideoFormats(PAL_BGDHI_NAME, PAL_BGDHI_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_WST, false);
	public static final VideoFormats PAL_60Hz = new VideoFormats(PAL_60Hz_NAME, PAL_60Hz_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_WST, false);
	public static final VideoFormats NTSC_50Hz = new VideoFormats(NTSC_50Hz_NAME, NTSC_50Hz_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_CC608, false);
	public static final VideoFormats NTSC_443 = new VideoFormats(NTSC_443_NAME, NTSC_443_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_CC608, false);
	public static final VideoFormats PAL_N = new VideoFormats(PAL_N_NAME, PAL_N_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_WST, false);
	public static final VideoFormats PAL_M = new VideoFormats(PAL_M_NAME, PAL_M_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_WST, false);
	public static final VideoFormats NTSC_N = new VideoFormats(NTSC_N_NAME, NTSC_N_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_CC608, false);
	public static final VideoFormats NTSC_J = new VideoFormats(NTSC_J_NAME, NTSC_J_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_CC608, false);
	public static final VideoFormats SECAM = new VideoFormats(SECAM_NAME, SECAM_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.ANALOG, VideoFormats.TEXT_MODE_WST, false);
	/**
	 * The two Component_Y_Only entries are encoded DIGITAL with no text mode, so isDigital returns
	 * true for them and main prints them.
	 */
	public static final VideoFormats Component_Y_Only_525 = new VideoFormats(Component_Y_Only_525_NAME, Component_Y_Only_525_VALUE, 4, 3, 720, 487, (float)59.94, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
	public static final VideoFormats Component_Y_Only_625 = new VideoFormats(Component_Y_Only_625_NAME, Component_Y_Only_625_VALUE, 4, 3, 720, 576, (float)50.0, true, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);

    //  1024x768@30Hz
    public static final VideoFormats XGA = new VideoFormats(XGA_NAME, XGA_VALUE, 4, 3, 1024, 768, (float)30.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
    /**
     * The computer-display entries all store 30 Hz, progressive scan, DIGITAL encoding, no text
     * mode and hd set to false. Their ratios are given directly rather than reduced from the size,
     * e.g. 16:10 for 1680x1050 and 16:9 for 1368x768.
     */
    public static final VideoFormats SXGA = new VideoFormats(SXGA_NAME, SXGA_VALUE, 5, 4, 1280, 1024, (float)30.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
    public static final VideoFormats WXGA = new VideoFormats(WXGA_NAME, WXGA_VALUE, 16, 9, 1368, 768, (float)30.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
    public static final VideoFormats WXGA_PLUS = new VideoFormats(WSXGA_PLUS_NAME, WSXGA_PLUS_VALUE, 16, 10, 1680, 1050, (float)30.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
    public static final VideoFormats UXGA = new VideoFormats(UXGA_NAME, UXGA_VALUE, 4, 3, 1600, 1200, (float)30.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_NONE, false);
    /**
     * UNAVAILABLE and UNSUPPORTED_DVI have zero size and rate, UNKNOWN encoding and interlaced set
     * to true. UNAVAILABLE also has ratio -1:-1, like INVALID.
     */
    public static final VideoFormats UNAVAILABLE = new VideoFormats(UNAVAILABLE_NAME, UNAVAILABLE_VALUE, -1, -1, 0, 0, (float)0, true, VideoFormats.UNKNOWN, VideoFormats.TEXT_MODE_NONE, false);
    public static final VideoFormats UNSUPPORTED_DVI = new VideoFormats(UNSUPPORTED_DVI_NAME, UNSUPPORTED_DVI_VALUE, 16, 9, 0, 0, (float)0, true, VideoFormats.UNKNOWN, VideoFormats.TEXT_MODE_NONE, false);

	// 1080p definitions: 1080p-59.94Hz, 1080p-50Hz
    public static final VideoFormats _1080p_59_94Hz = new VideoFormats(_1080p_59_94Hz_NAME, _1080p_59_94Hz_VALUE, 16, 9, 1920, 1080, (float)59.94, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_DTVCC708, true);
    public static final VideoFormats _1080p_50Hz = new VideoFormats(_1080p_50Hz_NAME, _1080p_50Hz_VALUE, 16, 9, 1920, 1080, (float)50.0, false, VideoFormats.DIGITAL, VideoFormats.TEXT_MODE_WST, true);

    /**
     * Aspect-ratio numerator. Together with verticalRatio it is printed by toString as H:V, so 16
     * and 9 give "(16:9)". Values are stored as given, and -1 appears on entries with no defined
     * picture.
     */
    private final int horizontalRatio;
    private final int verticalRatio;
    /**
     * Active picture size in pixels and lines. It is 0 for the built-in placeholder entries
     * UNKNOWN_HD, UNKNOWN_SD, INVALID, UNAVAILABLE and UNSUPPORTED_DVI.
     */
    private final int horizontalSize;
    private final int verticalSize;
    /**
     * Rate in hertz as a float. A value such as 59.94 is held as the nearest float and still
     * prints as "59.94" through toString.
     */
    private final float frequency;
    private final boolean interlaced;
    /**
     * Holds UNKNOWN, DIGITAL or ANALOG for the built-in entries. isDigital, isAnalog and toString
     * compare against these, and any other value passed to createVideoFormat is reported as
     * unknown encoding.
     */
    private final int encoding;
	/**
	 * Holds one of the TEXT_MODE_ constants. Their range 0 to 3 overlaps the encoding codes 0 to
	 * 2, and both are plain ints, so the compiler cannot catch the two being swapped in an
	 * argument list.
	 */
	private final int textMode;
    /**
     * Set per entry rather than derived from the size. It is true for the 720p, 1080, 1035i and
     * 720x480p entries and for UNKNOWN_HD despite its zero size, and false for the SDI, analog,
     * component and computer-display entries.
     */
    private final boolean hd;

    /**
     * 
     * Creates a video format type.
     * 
     * @param aName A name
     * @param aValue An int unique value
     * @param horizontalSize A horizontal size
     * @param verticalSize A vertical size in lines
     * @param frequency A frequency in hertz
     * @param interlaced If interlaced (true) or not (false)
     * @param encoding An encoding type
     */
    private VideoFormats(String aName, int aValue, int horizontalRatio, int verticalRatio, int horizontalSize, int verticalSize, float frequency, boolean interlaced, int encoding, int textMode, boolean hd) {
        // Registers the instance in the per-class ValuedEnum registry under aName before any field
        // is set. A duplicate or empty name throws IllegalArgumentException here, which for a
        // static entry stops VideoFormats from initialising.
        super(aName, aValue);
        // Checked only when the JVM runs with assertions enabled; otherwise a zero ratio is stored
        // like any other value. The -1 ratios of the placeholder entries pass.
        assert horizontalRatio != 0;
        assert verticalRatio != 0;

        this.horizontalRatio = horizontalRatio;
        this.verticalRatio = verticalRatio;
        this.horizontalSize = horizontalSize;
        this.verticalSize = verticalSize;
        this.frequency = frequency;
        this.interlaced = interlaced;
        this.encoding = encoding;
		this.textMode = textMode;
        this.hd = hd;
    } // constructor

    /**
     * Creates and inserts a new video format type in the system.
     * 
     * @param aName A name
     * @param encoding An encoding value
     * @param horizontalSize A horizontal size
     * @param verticalSize A vertical size
     * @param frequency A frequency in hz
     * @param interlaced If is interlaced (true) or not (false)
     * @return The newly created entry
     */
    public static VideoFormats createVideoFormat(String aName, int horizontalRatio, int verticalRatio, int horizontalSize, int verticalSize, float frequency, boolean interlaced, int encoding, int textMode, boolean hd) {
        // An existing name wins: the registered entry is returned unchanged and all other
        // arguments are ignored, even if they differ from the stored ones.
        VideoFormats format = VideoFormats.getEnum(aName);
        if (format != null) {
            return format;
        }

        // The new code is one more than the largest registered code. With only the built-in
        // entries that is 691 + 1 = 692, and because the constructor registers the new entry, a
        // second new name then gets 693.
        int highestValue = getHighestEnumValue() + 1;
        return new VideoFormats(aName, highestValue, horizontalRatio, verticalRatio, horizontalSize, verticalSize, frequency, interlaced, encoding, textMode, hd);
    }

    private static int getHighestEnumValue() {
        // Starting at 0 means negative codes never raise the result, and an empty registry yields
        // 0, which would make the first created code 1.
        int highestValue = 0;

        // Walks every registered entry on each call, so the cost grows with the number of formats.
        List formats = VideoFormats.getEnumList();
        for (int i = 0; i < formats.size(); i++) {
            VideoFormats format = (VideoFormats)formats.get(i);
            if (format.getValue() > highestValue) {
                highestValue = format.getValue();
            }
        }

        return highestValue;
    }

	/**
	 * Getter for the horizontal ratio (H:V).
   * @return Returns the horizontalRatio.
   */
  public int getHorizontalRatio() {
    return horizontalRatio;
  }
	
  /**
   * @return Returns the verticalRatio.
   */
  public int getVerticalRatio() {
    return verticalRatio;
  }

  /**
   * @return Returns true if is HD format.
   */
  public boolean isHD() { return hd; }

    /**
     * Exact, case-sensitive lookup by registered name. It returns null when no entry has that
     * name, which createVideoFormat relies on to decide whether to create one.
     */
    public static VideoFormats getEnum(String name) {
        return (VideoFormats)getEnum(VideoFormats.class, name);
    }

    /**
     * Returns the first registered entry whose code equals value, or null if none matches.
     */
    public static VideoFormats getEnum(int value) {
        return (VideoFormats)getEnum(VideoFormats.class, value);
    }

    /**
     * Read-only map from name to entry, taken from the superclass registry; a call made after
     * createVideoFormat includes the added entries.
     */
    public static Map getEnumMap() {
        return getEnumMap(VideoFormats.class);
    }

    /**
     * Read-only list in registration order: the built-in entries in declaration order, followed by
     * any added through createVideoFormat.
     */
    public static List getEnumList() {
        return getEnumList(VideoFormats.class);
    }

    public static Iterator iterator() {
        return iterator(VideoFormats.class);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(getName());
        result.append(" [");
        result.append(horizontalSize);
        result.append("x");
        result.append(verticalSize);
        result.append("@");
        result.append(frequency);
        result.append("Hz");
        if (interlaced)  result.append(" interlaced");
        result.append(" (");
        result.append(horizontalRatio);
		result.append(":");
		result.append(verticalRatio);
        result.append(")");
        result.append(" ");
        // Any encoding other than DIGITAL or ANALOG, UNKNOWN included, falls to the default
        // branch.
        switch (this.getEncoding()) {
            case DIGITAL : result.append("DIGITAL"); break;
            case ANALOG : result.append("ANALOG"); break;
            default      : result.append("unknown encoding"); break;
        }
        result.append("]");

        return result.toString();
    }

    public int getEncoding() { return encoding; }

    /**
     * isDigital and isAnalog both return false for UNKNOWN-encoded entries such as INVALID, so a
     * false isDigital does not imply analog.
     */
    public boolean isDigital() { return getEncoding() == DIGITAL; }

    public boolean isAnalog() { return getEncoding() == ANALOG; }

    public float getFrequency() { return frequency; }

    public int getHorizontalSize() { return horizontalSize; }

    public boolean isInterlaced() { return interlaced; }

    public int getVerticalSize() { return verticalSize; }

	public int getTextMode() {
		return textMode;
	}
	
    /**
     * Prints the names of all digital formats.
     */
    public static void main(String[] args) {
        // i counts only the printed formats, so the numbering runs 0, 1, 2 across digital entries
        // and skips analog and UNKNOWN ones, while x walks every registered entry.
        int i = 0;
        List formats = getEnumList();
        for (int x = 0; x < formats.size(); x++) {
            VideoFormats format = (VideoFormats)formats.get(x);
            // All entries go on one line, each followed by a comma, e.g. "0 720p_59.94Hz, 1
            // 720p_59.94Hz_(EM), ...". The println after the loop then ends the line.
            if (format.isDigital()) System.out.print(""+i++ +" "+format.getName()+", ");
        }
        System.out.println();
    }

}

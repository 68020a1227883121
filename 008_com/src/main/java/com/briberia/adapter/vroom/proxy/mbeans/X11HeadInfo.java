/*
 * Holds the display settings of one head as used for X11, all fixed at construction: size, frame
 * rate, rotation, timing, SDI mode and HDR values. The constructor converts raw inputs. It maps a
 * rotation label to an X11 angle, swaps width and height when rotated, and takes HDR values from
 * the head bean or from SDR defaults. equals compares two full states, while isRotationNeeded and
 * isResizeNeeded compare this instance with a previous one. getMode renders the unrotated timing
 * as an X11 modeline string.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.monako.data.bean.head.HDRDiffuseWhite;
import com.briberia.monako.data.bean.head.HDRMode;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.head.SdiDisplayMode;
import com.briberia.monako.data.bean.head.SdiResolution;

import java.util.HashMap;
import java.util.Map;

public class X11HeadInfo {

	private final int headNumber;
	private final double frameRate;
	/**
	 * X11 angle in degrees as a string, or null when the rotation label given to the constructor
	 * is not one of the three mapped keys.
	 */
	private final String x11Rotation;
	private final int width;
	private final int height;
	private final String roomUuid;

	private final ResolutionSettingsBean resolutionSettings;
	private final SdiResolution sdiResolution;
	private final SdiDisplayMode sdiDisplayMode;
	/**
	 * The three HDR values are copied from the head bean, or from SDR_TV and the default diffuse
	 * white when there is none.
	 */
	private final byte hdrTransferFunction;
	private final byte hdrColorGamut;
	private final short hdrDiffuseWhite;
	private final HeadBean headBean;


	public static final String X11_NO_ROTATION = "0";
	public static final String X11_CW_ROTATION = "90";
	public static final String X11_CCW_ROTATION = "270";
	/**
	 * Maps the rotation labels accepted by the constructor to the X11 angle strings; it holds
	 * rotations even though it is named for resolutions.
	 */
	private static final Map<String, String> resolutionMapping = new HashMap<String, String>();
	static {
		resolutionMapping.put("normal", X11_NO_ROTATION);
		resolutionMapping.put("90 degree clockwise", X11_CW_ROTATION);
		resolutionMapping.put("90 degree counterclockwise", X11_CCW_ROTATION);
	}

	public X11HeadInfo(int headNumber, boolean rotated, ResolutionSettingsBean resolutionInfo, String rotation, String roomUuid, String sdiRes, String sdiDisplayMode, HeadBean headBean) {
		this.headNumber = headNumber;
		x11Rotation = resolutionMapping.get(rotation);

		// The frequency is in hundredths of a hertz, so 5994 becomes 59.94.
		this.frameRate = resolutionInfo.getFrequency() / 100.0;
		// When rotated, the active area is swapped, so a 1920 by 1080 timing yields width 1080 and
		// height 1920; getMode still uses the unswapped timing.
		this.width = rotated ? (int)resolutionInfo.getVerticalActive() : (int)resolutionInfo.getHorizontalActive();
		this.height = rotated ? (int)resolutionInfo.getHorizontalActive() : (int)resolutionInfo.getVerticalActive();
		this.resolutionSettings = resolutionInfo;

		this.roomUuid = roomUuid;

		// The SDI strings are converted to enum values here, so equals can compare them by
		// identity.
		this.sdiResolution = SdiResolution.getSdiResolution(sdiRes);
		this.sdiDisplayMode = SdiDisplayMode.getSdiDisplayMode(sdiDisplayMode);
		this.headBean = headBean;
		if (this.headBean!=null) {
			this.hdrTransferFunction = this.headBean.getHdrTransferFunction();
			this.hdrColorGamut = this.headBean.getHdrColorGamut();
			this.hdrDiffuseWhite = this.headBean.getHdrDiffuseWhite();
		}
		else {
			this.hdrTransferFunction = HDRMode.SDR_TV.getHdrTransferFunction();
			this.hdrColorGamut = HDRMode.SDR_TV.getHdrColorGamut();
			this.hdrDiffuseWhite = HDRDiffuseWhite.DEFAULT_VALUE;
		}
	}

	public String getHeadWallServiceName() {
		return "Head " + headNumber;
	}

	public double getFrameRate() {
		return frameRate;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getX11Rotation() {
		return x11Rotation;
	}

	public int getHeadNumber() {
		return headNumber;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj==null) {
			return false;
		}
		X11HeadInfo other = (X11HeadInfo)obj;
		// Frame rates closer than 0.01 count as equal, so 59.94 and 59.945 match; every other
		// field must match exactly.
		boolean result =  other.getHeight() == this.getHeight() && other.getWidth() == this.getWidth()
			&& Math.abs(other.getFrameRate() - this.getFrameRate()) < 0.01
			&& other.getX11Rotation().equals(this.getX11Rotation())
			&& other.getHeadNumber() == this.getHeadNumber()
			&& other.resolutionSettings.equals(this.resolutionSettings)
			&& other.sdiResolution == this.sdiResolution
			&& other.sdiDisplayMode == this.sdiDisplayMode
			&& other.hdrTransferFunction == this.hdrTransferFunction
			&& other.hdrColorGamut == this.hdrColorGamut
			&& other.hdrDiffuseWhite == this.hdrDiffuseWhite;
		// A null room id matches only another null room id.
		if (other.getRoomUuid()==null) {
			return result && this.getRoomUuid()==null;
		}
		else {
			return result && other.getRoomUuid().equals(this.getRoomUuid());
		}
	}

	public boolean isRotationNeeded(X11HeadInfo previousHead) {
		// Only the rotation angle is compared; size and rate are left to isResizeNeeded.
		return !this.getX11Rotation().equals(previousHead.getX11Rotation());
	}

	/*
	 * If rotation is set we need swapped width and height because it is already rotated
	 */
	public boolean isResizeNeeded(X11HeadInfo previousHead) {
		// Width and height are compared after the rotation swap, and frame rates must differ by
		// more than 0.01 to count.
		return this.getWidth() != previousHead.getWidth() || this.getHeight() != previousHead.getHeight()
			|| Math.abs(this.getFrameRate() - previousHead.getFrameRate()) > 0.01;
	}

	@Override
	public String toString() {
		return "Head number: " + this.headNumber + " " + this.getWidth() + "x" + this.getHeight() +
			" rotation: " + this.getX11Rotation() +
			" frameRate: " + this.getFrameRate() +
			" ColorGamut: " + this.hdrColorGamut +
			" TransferFunction: " + this.hdrTransferFunction +
			" DiffuseWhite: " + this.hdrDiffuseWhite;
	}

	public ResolutionSettingsBean getResolutionSettings() {
		return this.resolutionSettings;
	}

	public String getRoomUuid() {
		return this.roomUuid;
	}

	public SdiResolution getSdiResolution() {
		return this.sdiResolution;
	}

	public SdiDisplayMode getSdiDisplayMode() {
		return this.sdiDisplayMode;
	}

	public HeadBean getHeadBean() {
		return this.headBean;
	}

	public boolean isRotation() {
		// True for both the 90 and the 270 angle.
		return !this.getX11Rotation().equals(X11_NO_ROTATION);
	}

	/**
	 * Builds an X11 modeline from the unrotated timing: a name of the form WxH_rate, the pixel
	 * clock in MHz, the four horizontal and four vertical timing values, and then the sync flags.
	 * A frequency of 6000 gives the rate suffix 60.0, and a pixel clock of 148500000 gives 148.5.
	 */
	public String getMode() {
		ResolutionSettingsBean resolution = getResolutionSettings();
		String mode = resolution.getHorizontalActive() + "x" + resolution.getVerticalActive() + "_" + resolution.getFrequency()/100f;
		mode = mode + " " + resolution.getPixelClock()/1000000f;
		mode = mode + " " + resolution.getHorizontalActive() + " " + resolution.getHorizontalSyncStart() + " " + resolution.getHorizontalSyncEnd() + " " + resolution.getHorizontalTotal();
		mode = mode + " " + resolution.getVerticalActive() + " " + resolution.getVerticalSyncStart() + " " + resolution.getVerticalSyncEnd() + " " + resolution.getVerticalTotal();
		// Stays empty for any polarity not listed, which leaves a trailing space after the
		// vertical timings.
		String syncFlags = "";
		switch (resolution.getSyncPolarity()) {
		case PlusPlus: syncFlags = "+hsync +vsync"; break;
			case MinusMinus: syncFlags = "-hsync -vsync"; break;
			case MinusPlus: syncFlags = "-hsync +vsync"; break;
			case PlusMinus: syncFlags = "+hsync -vsync"; break;
			
		}
		mode = mode + " " + syncFlags;
		
		return mode;
	}
	
}

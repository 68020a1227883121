/*
 * Adds encoded-stream details to the video format entity: color format, stream type, and numeric
 * profile and level codes, with setters that call setChanged only on an actual change. The text
 * getters turn these codes into display names, choosing the profile and level lookup by the
 * current stream type.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.streaming.ColorFormat;
import com.briberia.monako.data.types.streaming.H264Level;
import com.briberia.monako.data.types.streaming.H264Profile;
import com.briberia.monako.data.types.streaming.H265Level;
import com.briberia.monako.data.types.streaming.H265Profile;
import com.briberia.monako.data.types.streaming.Mpeg2Level;
import com.briberia.monako.data.types.streaming.Mpeg2Profile;
import com.briberia.monako.data.types.streaming.VideoStreamType;

public class EncodedVideoFormatDataImpl extends VideoFormatDataImpl implements EncodedVideoFormatData {
	/**
	 * The single normalized property name passed to the superclass.
	 */
	private static final String[] NORMALIZED_PROPS = { "encodedFormat" };

	public EncodedVideoFormatDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter,
			DataRegistry theRegistry) {
		super(aURI, DataClassEnum.ENCODED_VIDEO_FORMAT, theId, aFriendlyName, NORMALIZED_PROPS, aWriter, theRegistry,
				null);
	}

	@Override
	public ColorFormat getColorFormat() {
		return colorFormat;
	}

	/**
	 * Null and NONE both give an empty string; any other value gives the enum constant's name.
	 */
	@Override
	public String getColorFormatText() {
		if (colorFormat == null || colorFormat == ColorFormat.NONE)
			return "";
		else
			return colorFormat.name();
	}

	@Override
	public void setColorFormat(ColorFormat format) {
		if (format != this.colorFormat) {
			this.colorFormat = format;
			setChanged();
		}
	}

	@Override
	public VideoStreamType getVideoStreamType() {
		return streamType;
	}

	@Override
	public String getVideoStreamTypeText() {
		return streamType.getFriendlyName();
	}

	@Override
	public void setVideoStreamType(VideoStreamType type) {
		if (type != this.streamType) {
			this.streamType = type;
			setChanged();
		}
	}

	/**
	 * The stored number is read against the lookup for the current stream type; for example,
	 * H264_VIDEO resolves it through H264Profile. Any other stream type, including the initial
	 * UNDEF_VIDEO, gives an empty string.
	 */
	@Override
	public String getProfileText() {
		switch (this.streamType) {
		case MPEG2_VIDEO:
			return Mpeg2Profile.getMpeg2Profile(profile).getFriendlyName();
		case H264_VIDEO:
			return H264Profile.getH264Profile(profile).getFriendlyName();
		case H265_VIDEO:
			return H265Profile.getH265Profile(profile).getFriendlyName();
		default:
			return "";
		}
	}

	/**
	 * Uses the same dispatch as getProfileText, with the level lookups.
	 */
	@Override
	public String getLevelText() {
		switch (this.streamType) {
		case MPEG2_VIDEO:
			return Mpeg2Level.getMpeg2Level(level).getFriendlyName();
		case H264_VIDEO:
			return H264Level.getH264Level(level).getFriendlyName();
		case H265_VIDEO:
			return H265Level.getH265Level(level).getFriendlyName();
		default:
			return "";
		}
	}

	@Override
	public void setVideoProfile(int profile) {
		if (profile != this.profile) {
			this.profile = profile;
			setChanged();
		}
	}

	@Override
	public void setVideoLevel(int level) {
		if (level != this.level) {
			this.level = level;
			setChanged();
		}
	}

	/**
	 * The initial state is NONE and UNDEF_VIDEO, with profile and level 0, so the profile and
	 * level texts stay empty until one of the three listed stream types is set.
	 */
	private ColorFormat colorFormat = ColorFormat.NONE;
	private VideoStreamType streamType = VideoStreamType.UNDEF_VIDEO;
	private int profile = 0;
	private int level = 0;
}

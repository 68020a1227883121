package com.briberia.monako.data.decoder;

import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.AspectRatio;

public class AfdWssDecoder {

	private static final float _14_3 = 14.285714f;
	private static final float _7_14 = 7.142857f;
	private static final float _85_7 = 85.71429f;
	private static final float _6_25 = 6.25f;
	private static final float _87_5 = 87.5f;
	private static final int _25 = 25;
	private static final int _75 = 75;
	private static final float _12_5 = 12.5f;

	public static VideoRatioInfo decodeAFD(AFD afdCode, AspectRatio outputRatio) {
		VideoRatioInfo info = new VideoRatioInfo();

		if (afdCode == null) {
			// NONE
			info.setCropping(0, 0, 0, 0);
			info.setPosition(0, 0, 100, 100);
		} else if (outputRatio.equals(AspectRatio._4_3)) {
			switch (afdCode) {
			case AFD_LETTERBOX_16_9_TOP_IN_4_3_FRAME:
			case AFD_LETTERBOX_14_9_TOP_IN_4_3_FRAME:
			case AFD_LETTERBOX_GREATER_THAN_16_9_CENTER_IN_4_3_FRAME:
			case AFD_FULL_FRAME_4_3_IN_4_3_FRAME:
			case AFD_FULL_FRAME_4_3_IN_4_3_FRAME_2:
			case AFD_LETTERBOX_16_9_CENTER_IN_4_3_FRAME:
			case AFD_LETTERBOX_14_9_CENTER_IN_4_3_FRAME:
			case AFD_FULL_FRAME_4_3_SP_14_9_IN_4_3_FRAME:
			case WSS_FULL_FORMAT_4_3:
			case WSS_LETTERBOX_14_9_CENTRE:
			case WSS_LETTERBOX_14_9_TOP:
			case WSS_LETTERBOX_16_9_CENTRE:
			case WSS_LETTERBOX_16_9_TOP:
			case WSS_LETTERBOX_GREATER_THAN_16_9_CENTRE:
			case WSS_FULL_FORMAT_14_9_CENTRE:
				// NONE
				info.setCropping(0, 0, 0, 0);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_LETTERBOX_16_9_SP_14_9_IN_4_3_FRAME:
				info.setCropping(_6_25, _6_25, _6_25, _6_25);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_LETTERBOX_16_9_SP_4_3_IN_4_3_FRAME:
				info.setCropping(_12_5, _12_5, _12_5, _12_5);
				info.setPosition(0, 0, 100, 100);
				break;
			case WSS_FULL_FORMAT_16_9_ANAMORPHIC:
			case AFD_FULL_FRAME_16_9_IN_16_9_FRAME:
			case AFD_FULL_FRAME_16_9_IN_16_9_FRAME_2:
			case AFD_FULL_FRAME_16_9_IN_16_9_FRAME_3:
			case AFD_LETTERBOX_GREATER_THAN_16_9_CENTER_IN_16_9_FRAME:
				info.setCropping(0, 0, 0, 0);
				info.setPosition(0, _12_5, 100, _75);
				break;
			case AFD_PILLARBOX_4_3_CENTER_IN_16_9_FRAME:
			case AFD_PILLARBOX_4_3_SP_14_9_IN_16_9_FRAME:
			case AFD_FULL_FRAME_16_9_SP_4_3_IN_16_9_FRAME:
				info.setCropping(_12_5, 0, _12_5, 0);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_PILLARBOX_14_9_CENTER_IN_16_9_FRAME:
			case AFD_PILLARBOX_14_9_CENTER_IN_16_9_FRAME_2:
			case AFD_FULL_FRAME_16_9_SP_14_9_IN_16_9_FRAME:
				info.setCropping(_6_25, 0, _6_25, 0);
				info.setPosition(0, _7_14, 100, _85_7);
				break;
			default:
				// NONE
				info.setCropping(0, 0, 0, 0);
				info.setPosition(0, 0, 100, 100);
				break;
			}
		} else if (outputRatio.equals(AspectRatio._16_9)) {
			switch (afdCode) {
			case AFD_LETTERBOX_GREATER_THAN_16_9_CENTER_IN_4_3_FRAME:
			case AFD_LETTERBOX_16_9_CENTER_IN_4_3_FRAME:
				info.setCropping(0, 12.5f, 0, 12.5f);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_LETTERBOX_16_9_TOP_IN_4_3_FRAME:
				info.setCropping(0, 0, 0, _25);
				info.setPosition(0, 0, 100, 100);
				break;
			case WSS_FULL_FORMAT_16_9_ANAMORPHIC:
			case AFD_FULL_FRAME_16_9_IN_16_9_FRAME:
			case AFD_FULL_FRAME_16_9_IN_16_9_FRAME_2:
			case AFD_FULL_FRAME_16_9_IN_16_9_FRAME_3:
			case AFD_LETTERBOX_GREATER_THAN_16_9_CENTER_IN_16_9_FRAME:
			case AFD_PILLARBOX_4_3_CENTER_IN_16_9_FRAME:
			case AFD_FULL_FRAME_16_9_SP_4_3_IN_16_9_FRAME:
			case AFD_PILLARBOX_14_9_CENTER_IN_16_9_FRAME:
			case AFD_PILLARBOX_14_9_CENTER_IN_16_9_FRAME_2:
			case AFD_FULL_FRAME_16_9_SP_14_9_IN_16_9_FRAME:
				// NONE
				info.setCropping(0, 0, 0, 0);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_PILLARBOX_4_3_SP_14_9_IN_16_9_FRAME:
				info.setCropping(_7_14, _7_14, _7_14, _7_14);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_LETTERBOX_16_9_SP_14_9_IN_4_3_FRAME:
				info.setCropping(0, 12.5f, 0, 12.5f);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_LETTERBOX_16_9_SP_4_3_IN_4_3_FRAME:
				info.setCropping(0, 12.5f, 0, 12.5f);
				info.setPosition(0, 0, 100, 100);
				break;
			case AFD_LETTERBOX_14_9_TOP_IN_4_3_FRAME:
				info.setCropping(0, 0, 0, _14_3);
				info.setPosition(_6_25, 0, _87_5, 100);
				break;
			case AFD_LETTERBOX_14_9_CENTER_IN_4_3_FRAME:
			case AFD_FULL_FRAME_4_3_SP_14_9_IN_4_3_FRAME:
				info.setCropping(0, _7_14, 0, _7_14);
				info.setPosition(_6_25, 0, _87_5, 100);
				break;
			case AFD_FULL_FRAME_4_3_IN_4_3_FRAME:
			case AFD_FULL_FRAME_4_3_IN_4_3_FRAME_2:
				info.setCropping(0, 0, 0, 0);
				info.setPosition(12.5f, 0, 75, 100);
				break;
			case WSS_FULL_FORMAT_4_3:
				info.setCropping(0, 0, 0, 0);
				info.setPosition(12.5f, 0, 75, 100);
				break;
			case WSS_LETTERBOX_16_9_CENTRE:
			case WSS_LETTERBOX_GREATER_THAN_16_9_CENTRE:
				info.setCropping(0, 12.5f, 0, 12.5f);
				info.setPosition(0, 0, 100, 100);
				break;
			case WSS_FULL_FORMAT_14_9_CENTRE:
				info.setCropping(0, _7_14, 0, _7_14);
				info.setPosition(_6_25, 0, _87_5, 100);
				break;
			case WSS_LETTERBOX_14_9_CENTRE:
				info.setCropping(0, _7_14, 0, _7_14);
				info.setPosition(_6_25, 0, _87_5, 100);
				break;
			case WSS_LETTERBOX_14_9_TOP:
				info.setCropping(0, 0, 0, _14_3);
				info.setPosition(_6_25, 0, _87_5, 100);
				break;
			case WSS_LETTERBOX_16_9_TOP:
				info.setCropping(0, 0, 0, _25);
				info.setPosition(0, 0, 100, 100);
				break;
			default:
				// NONE
				info.setCropping(0, 0, 0, 0);
				info.setPosition(0, 0, 100, 100);
				break;
			}
		} else {
			info.setCropping(0, 0, 0, 0);
			info.setPosition(0, 0, 100, 100);
		}

		return info;
	}

}

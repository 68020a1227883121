/*
 * Key event codes as short constants, plus bounds for range checks. The digit keys run from 0x30
 * to 0x39. The load-preset codes (0x1b0 to 0x1b9) and save-preset codes (0x2b0 to 0x2b9) each span
 * 10 values, matching MAX_PRESETS.
 */
package com.briberia.adapters.rcpagent.keyboard;

public interface RCP2Keys {
	short RCP2_NO_EVENT = 0x00;
	short RCP2_ENTER = 0x0d;
	short RCP2_ESCAPE = 0x1b;
	short RCP2_SPACE = 0x20;
	short MIN_DIGIT_OR_CHAR = 0x30;
	short RCP2__0YZ_ = 0x30;
	short RCP2__1___ = 0x31;
	short RCP2__2ABC = 0x32;
	short RCP2__3DEF = 0x33;
	short RCP2__4GHI = 0x34;
	short RCP2__5JKL = 0x35;
	short RCP2__6MNO = 0x36;
	short RCP2__7PQR = 0x37;
	short RCP2__8STU = 0x38;
	short RCP2__9VWX = 0x39;
	short MAX_DIGIT_OR_CHAR = 0x39;
	short RCP2_DELETE = 0x7e;

	short RCP2_VOLUME_UP = 0x80;
	short RCP2_VOLUME_DOWN = 0x81;
	short RCP2_MUTE = 0x82;
	short RCP2_VOLUME_20DB = 0x83;
	short RCP2_AUDIO_MONITORING = 0x84;
	
	short RCP2_SOURCE = 0x90;
	short RCP2_FULL_SCREEN = 0x91;
	short RCP2_ALARM_INHIBIT = 0x92;
	short RCP2_ASPECT_RATIO = 0x93;
	short RCP2_SAFE_AREA = 0x94;
	short RCP2_UNDERSCAN = 0x95;
	short RCP2_LOAD = 0x96;
	short RCP2_SAVE = 0x97;
	short RCP2_UNLATCH_STATUS = 0x98;
	/**
	 * Subtracting the MIN code gives a value from 0 to 9, for example 0x1b3 - 0x1b0 = 3.
	 */
	short MIN_LOAD_PRESET_LAYOUT_CODE = 0x1b0;
	short MAX_LOAD_PRESET_LAYOUT_CODE = 0x1b9;
	short MIN_SAVE_PRESET_LAYOUT_CODE = 0x2b0;
	short MAX_SAVE_PRESET_LAYOUT_CODE = 0x2b9;
	int MAX_PRESETS = 10;
}

package com.briberia.commons.streaming.nmos;

public class ReceiverTypeConstants
{
	/**
	 * Audio PIDs must stay consecutive, because ReceiverType loops from AUDIO_PID_1 to
	 * AUDIO_PID_8.
	 */
	static final int VIDEO_PID = 0xE0; // fixed video pid
	static final int AUDIO_PID_1 = 0xC0; // fixed audio pid
	static final int AUDIO_PID_2 = 0xC1; // fixed audio pid
	static final int AUDIO_PID_3 = 0xC2; // fixed audio pid
	static final int AUDIO_PID_4 = 0xC3; // fixed audio pid
	static final int AUDIO_PID_5 = 0xC4; // fixed audio pid
	static final int AUDIO_PID_6 = 0xC5; // fixed audio pid
	static final int AUDIO_PID_7 = 0xC6; // fixed audio pid
	static final int AUDIO_PID_8 = 0xC7; // fixed audio pid
	static final int ANC_PID = 0xE1; // fixed anc pid
	/**
	 * This is -1, not the 8192 of StreamingDictionary.
	 */
	static final int INVALID_PID = -1;
}

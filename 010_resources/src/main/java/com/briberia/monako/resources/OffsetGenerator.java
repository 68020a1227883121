/*
 * Writes entity lines for a card description to card_75_0_0_partial.xml in the working directory:
 * 128 video, then 1024 audio, then 128 DVB entries. A single offset runs through all three loops,
 * starting at 128 and growing by each block's step size, so each block begins where the previous
 * one ended.
 */
package com.briberia.monako.resources;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Tool to generate a XML card file
 */
public class OffsetGenerator {

	static final int VIDEO_CHANNEL = 128;
	static final int AUDIO_CHANNEL = 1024;
	static final int DVB_CHANNEL = 128;

	static final int VIDEO_OFFSET = 512;
	static final int AUDIO_OFFSET = 32;
	static final int DVB_OFFSET = 1;

	public static void main(String[] args) {
		BufferedWriter outputStream = null;

		try {
			int i;
			int offset = 0;

			outputStream = new BufferedWriter(new FileWriter("card_75_0_0_partial.xml"));

			/***** VIDEOS *****/
			offset = 128;
			// Video i gets offset 128 + (i-1)*512; after video 128 the offset is 128 + 128*512 =
			// 65664, which becomes the first audio offset.
			for (i = 1; i <= VIDEO_CHANNEL; i++) {
				String line = "        <entity id=\"av"+i+"\" group=\"Videos\" name=\"Video "+i+"\" type=\"VideoData\" prototype=\"video-prototype\" description=\"Video input signal "+i+"\" signal=\""+(i-1)+"\" offset=\""+offset+"\" port=\"v"+i+"\" visible=\"true\" dynamic=\"true\" />";
				offset += VIDEO_OFFSET;
				outputStream.write(line+"\n");
			}
			outputStream.write("\n\n");

			/***** AUDIOS *****/
			for (i = 1; i <= AUDIO_CHANNEL; i++) {
				// Audio signals count from i, while video and DVB signals count from i-1; after
				// 1024 audio entries of 32 the offset is 65664 + 32768 = 98432.
				String line = "        <entity id=\"au"+i+"\" group=\"Audios\" name=\"Audio "+i+"\" path=\"Audio "+i+"/\" type=\"AudioData\" prototype=\"audio-prototype\" offset=\""+offset+"\" description=\"audio input signal "+i+"\" signal=\""+i+"\" port=\"am\" visible=\"true\" dynamic=\"true\"  audioEntityIgnoreDetectedStatus=\"false\" />";
				offset += AUDIO_OFFSET;
				outputStream.write(line+"\n");
			}
			outputStream.write("\n\n");

			/***** DVBs *****/
			for (i = 1; i <= DVB_CHANNEL; i++) {
				// DVB i gets offset 98432 + (i-1), so DVB 128 ends at 98559.
				String line = "        <entity id=\"dv"+i+"\" group=\"DVBs\" name=\"DVB "+i+"\" path=\"DVB "+i+"/\" type=\"DVBData\" prototype=\"dvb-prototype\" offset=\""+offset+"\" description=\"dvb input signal "+i+"\" signal=\""+(i-1)+"\" visible=\"true\" dynamic=\"true\" />";
				offset += DVB_OFFSET;
				outputStream.write(line+"\n");
			}

			outputStream.flush();
			outputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing a BufferedWriter that is already closed has no effect; this close is for the
			// path where a write threw before the close in the try.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}

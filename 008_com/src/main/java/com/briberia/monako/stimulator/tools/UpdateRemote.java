/*
 * Replays recorded snapshot frames to a remote host over TCP forever, at about one frame every 33
 * ms. After the options are parsed and the frames loaded, connectToRemote opens the shared socket
 * and sends the buffer size. Each frame then goes out as two big-endian ints (length, offset),
 * that many bytes, and two zero ints. Only the first frame sent is whole; every later one, repeats
 * included, is the -o/-l window.
 */
package com.briberia.monako.stimulator.tools;

import com.briberia.monako.konnector.KonnectorRemote;
import com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt.GetOpt;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateRemote {

	private final static Log log = LogFactory
			.getLog(UpdateRemote.class);

	/**
	 * Added to the buffer position when the first, whole frame is sent.
	 */
	private static final int INPUT_A_OFFSET = 0x00;

	/**
	 * Set by connectToRemote and written to by main.
	 */
	private static Socket remote;

	public static void main(String[] args) throws Exception {

		String filename = null;
		String remoteAddress = null;
		int offset = 0;
		int chunkLength = 0;
		
		GetOpt opt = new GetOpt(args, "f:r:o:l:h");

		int optChar = 0;
		boolean stopparsing = false;
		while (!stopparsing) {

			try {
				optChar = opt.getNextOption();
			} catch (java.lang.Exception e) {
				log.fatal("error parsing arguments.");
				usage();
				System.exit(1);
			}
			if (optChar == -1) {
				stopparsing = true;
			} else {
				switch (optChar) {
				case 'h':
					usage();
					return ;
				case 'l':
					String lenS = opt.getOptionArg();
					chunkLength = Integer.parseInt(lenS);
					break;
				case 'o':
					String offsetS = opt.getOptionArg();
					offset = Integer.parseInt(offsetS);
					break;
				case 'r':
					remoteAddress = opt.getOptionArg();
					break;
				case 'f':
					filename = opt.getOptionArg();
					break;
				default:
				}
			}
		}

		// -o and -l are optional and default to 0.
		if (filename == null || remoteAddress == null) {
			usage();
			return;
		}
		List<SnapFrame> frames = FrameCompare.loadSnap(filename);
		
		// Taken from the first frame only; an empty list makes get(0) throw.
		int bufferSize = frames.get(0).getBufferSize();
		// With no -l given, each frame sends the rest of the buffer from -o.
		if(chunkLength==0)
			chunkLength=bufferSize-offset;
		
		connectToRemote(remoteAddress,bufferSize);
		OutputStream os = remote.getOutputStream();
		
		boolean firstFrame = true;
		while (true) {
			for(SnapFrame snapFrame : frames) {
				long start = System.currentTimeMillis();
				
				// Example: bufferSize 1000 and -o 200 without -l give chunkLength 800, so the
				// first header is (1000, 0) and every later one is (800, 200).
				if(firstFrame) {
					firstFrame = false;
					writeLength(os, bufferSize);
					writeLength(os, 0);
					int position = snapFrame.getBuffer().position();
					os.write(snapFrame.getBuffer().array(), position + INPUT_A_OFFSET, bufferSize);
				} else {
					writeLength(os, chunkLength);
					writeLength(os, offset);
					int position = snapFrame.getBuffer().position();
					os.write(snapFrame.getBuffer().array(), position + offset, chunkLength);
				}
				writeLength(os, 0);
				writeLength(os, 0);
				// Pause for unifying the frame rate
				long end = System.currentTimeMillis();
				
				// A frame written in 10 ms sleeps 23 ms, which gives about 30 frames per second.
				long sleepNeeded = 33 - (end-start);  // in ms
				if(sleepNeeded<0)
					log.warn("underrun");
				else
					Thread.sleep(sleepNeeded);
					
				
			}			
		}		
	}

	private static void usage() {
		log
				.warn("usage: UpdateRemote -f file -r remote [-o offset -l length]");
	}



	/**
	 * Closes any earlier socket, ignoring errors, waits at most 5000 ms to connect, and flushes
	 * the size before main writes frames.
	 */
	public static void connectToRemote(String address, int bufferSize) throws Exception {
		if (remote != null) {
			try {
				remote.close();
			} catch (Exception e) {

			}
		}
		remote = new Socket();
		InetSocketAddress endPoint = new InetSocketAddress(InetAddress.getByName(address), KonnectorRemote.KONNECTOR_PORT);
		remote.connect(endPoint, 5000);
		OutputStream remoteStream = remote.getOutputStream();

		// Write Length
		writeLength(remoteStream, bufferSize);

		remoteStream.flush();

		log.warn("conected to remote. Len " + bufferSize);

	}

	/**
	 * Sends len as four big-endian bytes, e.g. 1000 as 00 00 03 E8.
	 */
	private static void writeLength(OutputStream remoteStream, int len)
			throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.BIG_ENDIAN);

		bb.putInt(len);

		remoteStream.write(bb.array());
	}
}

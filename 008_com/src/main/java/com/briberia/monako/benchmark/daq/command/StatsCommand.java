/*
 * Prints counts and timing figures about the data acquisition, either to the file named by the
 * second token or to standard output. execute chooses the target and calls
 * printStatistics(String), which opens the stream and sums the listeners of every audio and video
 * descriptor fetched through daq. It then reads the status counts from daq and statusRegistry, and
 * the extraction and tick timings from daq.getStatistics(). A file that cannot be opened falls
 * back to standard output instead of failing, DAQException becomes IllegalStateException, and
 * IOException becomes CommandExecuteException.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Show statistics about the data acquisition subsystem.
 * 
 */
public class StatsCommand extends AbstractShellCommand {
	/**
	 * Builds a command object from a list of string tokens.
	 * 
	 * @param theTokens
	 *            the command line tokens.
	 */
	public StatsCommand(String[] theTokens) throws CommandSyntaxException {
		super(40, theTokens);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.benchmark.daq.command.AbstractShellCommand#execute()
	 */
	public void execute() throws CommandExecuteException {
		try {
			// Only tokens[1] is read as the output path; any further tokens are ignored.
			if (tokens.length>1) {
				printStatistics(tokens[1]);
			} else {
				printStatistics();
			}
			
		} catch (IOException e) {
			// Opening failures never reach here, because printStatistics switches to standard
			// output for them.
			throw new CommandExecuteException(
					"[execute] - Unable to dump configuration: "
							+ e.getMessage());
		}
	}

	/**
	 * Print some statistical information about the data acquisition. If the aFile 
	 * parameter is null, dump on the standard output.
	 * 
	 * @param aFile the file where to write statistics.
	 * @throws IOException
	 */
	protected void printStatistics(String aFile) throws IOException {
		PrintStream out = null;
		FileOutputStream outputStream = null;
		try {
			
			// A null argument is the standard-output case used by printStatistics().
			if (aFile!=null) {
				try {
					File outFile = new File(aFile);
					outputStream = new FileOutputStream(outFile);
					out = new PrintStream(outputStream);
					System.out.println("Writing statistics in file " + outFile.getCanonicalFile());
				} catch (IOException e) {
					System.err.println("Unable to open stats file: "+e.getMessage()+"... Using standard output.");
					out = System.out;
				}
			} else {
				System.out.println("Writing statistics to standard output");
				out = System.out;
			}
			
			int audioListeners = 0;
			DataDescriptor[] audioDescs = this.daq.getAudioDescriptors();
			// Each descriptor's data is fetched by its URI and its listener count is added, so
			// three descriptors with 2, 0 and 1 listeners give 3.
			for (int i = 0; i < audioDescs.length; i++) {
				AudioData data = (AudioData) this.daq.getData(audioDescs[i]
						.getURI());
				audioListeners += data.countListeners();
			}
			out.println("Total Audio Descriptors=" + audioDescs.length);
			out.println("Total Audio Listeners=" + audioListeners);

			int videoObservers = 0;
			DataDescriptor[] videoDescs = this.daq.getVideoDescriptors();
			for (int i = 0; i < videoDescs.length; i++) {
				VideoData data = (VideoData) this.daq.getData(videoDescs[i]
						.getURI());
				videoObservers += data.countListeners();
			}
			int totalStatuses = this.daq.getStatusDescriptors().length;
			out.println("Total statuses=" + totalStatuses);
			out.println("Total Video Descriptors=" + videoDescs.length);
			out.println("Total Video Listeners=" + videoObservers);
			out.println("Total statuses=" + this.statusRegistry.getDataSize());
			// Bulk listeners are counted on statusRegistry, apart from the per-data counts above.
			int bulkListeners = statusRegistry.countBulkListeners();
			out.println("Bulk Alarm Listeners=" + bulkListeners);
			out.println("Average tick sampling time= "
					+ daq.getStatistics().getAverageTickTime() + " ms");
			out.println("Average raw data buffer extraction time="
					+ daq.getStatistics().getDataExtractionAverageTime()
					+ " ms");
			out.println("Below count="
					+ daq.getStatistics().getDataExtractBelowCount()
					+ " times");
			// The limits and counts are paired by index, so freq is read with the same i as
			// freqLimits.
			double[] freqLimits = daq.getStatistics()
					.getDataExtractionFrequenciesLimits();
			int[] freq = daq.getStatistics().getDataExtractionFrequencies();
			for (int i = 0; i < freqLimits.length; i++) {
				out.println("Frequency " + i + " limits=" + freqLimits[i]
						+ " count=" + freq[i]);
			}
			out.println("Above count="
					+ daq.getStatistics().getDataExtractAboveCount()
					+ " times");
			// The DAQ times are millisecond epoch values, shown here as Dates.
			long ct = daq.getCreationTime();
			out.println("DAQ creation time=" + new java.util.Date(ct));
			long itstart = daq.getInitializingTime();
			out.println("DAQ initializing time=" + new java.util.Date(itstart));
			long itend = daq.getInitializedTime();
			out.println("DAQ initialized time=" + new java.util.Date(itend));
			// For example, initializing at 1000 and initialized at 1450 prints "DAQ initialized in
			// 450ms".
			long timeToInit = itend - itstart;
			out.println("DAQ initialized in " + timeToInit + "ms");

		} catch (DAQException e) {
			// Rethrown unchecked, so it passes the IOException handler in execute and is not
			// turned into CommandExecuteException.
			throw new IllegalStateException(
					"[printStatistics] - Problem is " + e.getMessage());
		} finally {
			// Flushing out covers the System.out case too, but only the file stream is closed, so
			// standard output stays open.
			if (out != null) {
				out.flush();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	/**
	 * Print some statistical information about the data acquisition to the
	 * standard output.
	 * 
	 * @throws IOException
	 */
	protected void printStatistics() throws IOException {
		printStatistics(null);
	}

}

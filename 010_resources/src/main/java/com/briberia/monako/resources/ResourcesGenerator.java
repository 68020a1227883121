/*
 * Builds XML resource files by merging a base XML file with one or more patch files, each read
 * from the classpath under /SAM/. main sets up log4j, picks the output directory from the first
 * argument or "resources/SAM", and calls merge once for each entry of the merges table. merge
 * opens the sources, runs the XML merge, copies the merged stream into the output file and closes
 * every stream. A failure is logged and ends only that file's merge, so the remaining files are
 * still generated.
 */
package com.briberia.monako.resources;

import ch.elca.el4j.services.xmlmerge.AbstractXmlMergeException;
import ch.elca.el4j.services.xmlmerge.XmlMerge;
import ch.elca.el4j.services.xmlmerge.config.AttributeMergeConfigurer;
import ch.elca.el4j.services.xmlmerge.config.ConfigurableXmlMerge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Tool to generate all the card_x_y_z.xml and frame_x_0_0.xml files from the patch and source files.
 * Each output file is the merge of a source file with one or more patch files (*patch.xml files).
 * 
 */
public class ResourcesGenerator {
	private static Log log = LogFactory.getLog(ResourcesGenerator.class);
	
	private static File OUT_DIR;
	private final static String IN_PATH= "/SAM/";
	
	/**
	 * Key is the output file name; value lists the inputs in the order they are handed to the
	 * merge, base file first. Patches build on each other, e.g. frame_28_0_0.xml takes
	 * frame_14_0_0.xml plus the 26, 27 and 28 patches.
	 */
	private static Map<String, String[]> merges = new HashMap<String, String[]>();
	
	static {
		merges.put("card_1_0_0.xml", new String[]{"card_1_1_0.xml", "card_1_0_0_patch.xml"});
		merges.put("card_8_0_0.xml", new String[]{"card_1_1_0.xml", "card_8_0_0_patch.xml"});
		merges.put("card_10_0_0.xml", new String[]{"card_1_1_0.xml", "card_8_0_0_patch.xml", "card_10_0_0_patch.xml"});
		merges.put("card_11_0_0.xml", new String[]{"card_1_1_0.xml", "card_8_0_0_patch.xml", "card_11_0_0_patch.xml"});
		
		merges.put("card_16_0_0.xml", new String[]{"card_16_1_0.xml", "card_16_0_0_patch.xml"});
		merges.put("card_20_0_0.xml", new String[]{"card_16_1_0.xml", "card_20_0_0_patch.xml"});
		
		merges.put("card_25_0_0.xml", new String[]{"card_24_0_0.xml", "card_25_0_0_patch.xml"});
		merges.put("card_29_0_0.xml", new String[]{"card_23_0_0.xml", "card_29_0_0_patch.xml"});
		merges.put("card_32_0_0.xml", new String[]{"card_32_1_0.xml", "card_32_0_0_patch.xml"});
		
		merges.put("frame_17_0_0.xml", new String[]{"frame_14_0_0.xml", "frame_17_0_0_patch.xml"});
		merges.put("frame_18_0_0.xml", new String[]{"frame_14_0_0.xml", "frame_17_0_0_patch.xml", "frame_18_0_0_patch.xml"});
		
		merges.put("frame_26_0_0.xml", new String[]{"frame_14_0_0.xml", "frame_26_0_0_patch.xml"});
		merges.put("frame_27_0_0.xml", new String[]{"frame_14_0_0.xml", "frame_26_0_0_patch.xml", "frame_27_0_0_patch.xml"});
		merges.put("frame_28_0_0.xml", new String[]{"frame_14_0_0.xml", "frame_26_0_0_patch.xml", "frame_27_0_0_patch.xml", "frame_28_0_0_patch.xml"});
		
	}
	
	public static void main(String[] args) {
		
		try {
			// FileAppender throws IOException when the log file cannot be opened, and the catch
			// then falls back to console logging.
			BasicConfigurator.configure(new FileAppender(new SimpleLayout(), "resources-generator.log"));
		} catch (IOException e) {
			e.printStackTrace();
			BasicConfigurator.configure();
		}
		// Disable unwanted logs
		Logger apacheLogger = Logger.getLogger("org.apache");
		// Libraries log only warnings and above, while classes under com.briberia keep INFO so the
		// per-file progress lines appear.
		apacheLogger.setLevel(Level.WARN);
		Logger xmlMergeLogger = Logger.getLogger("ch.elca.el4j");
		xmlMergeLogger.setLevel(Level.WARN);
		Logger mirandLogger = Logger.getLogger("com.briberia");
		mirandLogger.setLevel(Level.INFO);
		
		String dest = "resources/SAM";
		
		// A blank first argument is ignored and the default directory is used.
		if (args.length > 0 && StringUtils.isNotBlank(args[0])) {
			dest = args[0].trim();
		} 
		OUT_DIR = createOutputDir(dest);
		
		log.info("#### Generating XML files ####");
		// HashMap iteration order is unspecified, which does not matter here: every input is read
		// from the classpath and never from another output.
		for (String key : merges.keySet()) {
			ResourcesGenerator.merge(merges.get(key), key);
		}
	}
	
	private static void merge(String[] sources, String outFileName) {
		log.info("Merging " + ArrayUtils.toString(sources) + " into " + outFileName);
		
		// get the source xml files
		InputStream[] ins = new InputStream[sources.length];
		for (int i = 0; i < sources.length; i++) {
			// getResourceAsStream returns null for a missing resource, so entries of ins may be
			// null; closeQuietly accepts null.
			InputStream in = ResourcesGenerator.class.getResourceAsStream(IN_PATH + sources[i]);
			ins[i] = in;
		}
		
		// create the destination file
		File file = new File(OUT_DIR, outFileName);

		// delete just returns false when no file exists yet, so a first run goes on normally.
		file.delete(); // remove existing file
		OutputStream out;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
		} catch (Exception e) {
			log.error("Could not create output file: " + outFileName, e);
			e.printStackTrace();
			// The merge is never reached on this path, so the sources opened above are closed
			// here.
			for (InputStream source : ins) {
				closeQuietly(source);
			}
			return;
		}
		
		// merge
		InputStream in;
		try {
			final XmlMerge xmlMerge = new ConfigurableXmlMerge(new AttributeMergeConfigurer());
			in = xmlMerge.merge(ins);
		} catch (AbstractXmlMergeException e) {
			log.error("An error occured while trying to create: " + outFileName, e);
			e.printStackTrace();
			closeQuietly(out);
			return;
		} finally {
			// Runs whether the merge succeeded or threw, so the sources are closed on both paths;
			// only the merged stream in is read after this point.
			for (InputStream source : ins) {
				closeQuietly(source);
			}
		}
		
		// write to disk
		BufferedInputStream bIn = new BufferedInputStream(in);
		BufferedOutputStream bOut = new BufferedOutputStream(out);
		try {
			int nextChar;
			// Copies one byte at a time, but through buffered streams so each read and write
			// mostly hits memory.
			while ((nextChar = bIn.read()) != -1) {
				bOut.write(nextChar);
			}
			bOut.flush();
			bOut.close();
		} catch (IOException e) {
			log.error("An error occured while trying to write " + outFileName + " on disk.", e);
			e.printStackTrace();
			return;
		} finally {
			// Closing a stream already closed in the try does no harm; these calls cover the path
			// where a read or write threw.
			closeQuietly(bIn);
			closeQuietly(bOut);
		}
		log.info(outFileName + " created");
	}
	
	/**
	 * Close errors are logged as warnings and not rethrown, so cleanup never hides the original
	 * failure or stops the loop over files.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				log.warn("Could not close stream", e);
			}
		}
	}
	
	private static File createOutputDir(String dest) {
		File file = new File(dest);
		if (!file.isDirectory()) {
			// The result of mkdirs is not checked; if the directory cannot be made, file creation
			// in merge fails and is logged for each file.
			file.mkdirs();
		}
		return file;
	}

}

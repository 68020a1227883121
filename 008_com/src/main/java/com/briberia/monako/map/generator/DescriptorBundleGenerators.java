/*
 * Builds properties bundles that describe every frame in the catalog. `main` takes each catalog
 * entry under hardware tagged "frameware" and turns it into an `EquipmentPhysicalConfiguration`
 * through the inherited `load`. It then creates the bundle directory and writes two files from
 * that list. One file numbers the descriptor URIs of each data type per cluster. The other maps
 * each slot's hard id to its logical id and frame model id. Each dump method opens its own file
 * through `createPrintStream` and logs any failure instead of throwing it.
 */
package com.briberia.monako.map.generator;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.map.bundle.UriBundleUtil;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.MetaRegistry;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.catalog.Hardware;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public final class DescriptorBundleGenerators extends AbstractBundleGenerator
{
	private static Log log = LogFactory.getLog(DescriptorBundleGenerators.class);
	/**
	 * Separator between key and name in the lines built by `filterOutputString`.
	 */
	private static final String EQUAL = " = ";

	/**
	 * Selects how `filterOutputString` extracts an LTC number from a key; META has no rule, so
	 * META names are left unchanged.
	 */
	private enum BundleType {
		URI, QID, META
	}

	private void dumpMetaKeyLookupBundle(File dir, String fileName)
	{
		PrintStream p;
		try {
			p = createPrintStream(dir, fileName);
			MetaRegistry mr = MetaRegistry.getInstance();
			String[] keys = mr.getMetaKeys();
			log.info("Dumping meta key names in file "+dir.getAbsolutePath()+File.separator+fileName);
			for (String key : keys) {
				Model model = mr.getModel(key);
				String line = filterOutputString(BundleType.META, key, model.getName());
				p.println(line);
			}
		} catch (Exception e) {
			log.error("Error writing to file "+ dir.getAbsolutePath()+ File.separator+fileName,e);
		}
	}
	private void dumpUriNameLookupBundle(List<EquipmentPhysicalConfiguration> configs, File dir, final String fileName)
	{
		PrintStream p;
		try {
			p = createPrintStream(dir, fileName);
			log.info("Dumping URI names in file "+dir.getAbsolutePath()+File.separator+fileName);
			for (Iterator<EquipmentPhysicalConfiguration> iter = configs.iterator();iter.hasNext();) {
				EquipmentPhysicalConfiguration config = iter.next();
				Descriptor[] descriptors = config.getDescriptors();
				for (Descriptor descriptor : descriptors) {
					String name = descriptor.getFriendlyName();
					URINode uriNode = descriptor.getUri();
					URI uri = uriNode.toURI();
					// Turns a null path into an empty one before the key URI is built.
					String path = StringUtils.trimToEmpty(uri.getPath());
					String fragment = uri.getFragment();
					// With no scheme and no authority, the URI renders as the path plus
					// "#fragment". A path "/f1/ltc2" with fragment "ltc_presence" gives the key
					// "/f1/ltc2#ltc_presence".
					String key = new URI(null,null,path,fragment).toString();
					String line = filterOutputString(BundleType.URI, key, name);
					p.println(line);
				}
			}
		} catch (Exception e) {
			log.error("Error writing to file "+ dir.getAbsolutePath()+ File.separator+fileName,e);
		}
	}

	private void dumpIdNameLookupBundle(List<EquipmentPhysicalConfiguration> configs, File dir, String fileName)
	{
		PrintStream p;
		try {
			p = createPrintStream(dir, fileName);
			log.info("Dumping Ids names in file "+dir.getAbsolutePath()+File.separator+fileName);
			for (Iterator<EquipmentPhysicalConfiguration> iter = configs.iterator();iter.hasNext();) {
				EquipmentPhysicalConfiguration config = iter.next();
				Descriptor[] descriptors = config.getDescriptors();
				for (Descriptor descriptor : descriptors) {
					String line = filterOutputString(BundleType.QID, descriptor.getFullyQualifiedId(), descriptor.getFriendlyName());
					p.println(line);
				}
			}
		} catch (Exception e) {
			log.error("Error writing to file "+ dir.getAbsolutePath()+ File.separator+fileName,e);
		}
	}

	private void dumpLogicalIdLookupBundle(List<EquipmentPhysicalConfiguration> configs, File dir, String fileName)
	{
		// Starts as null so the finally block can tell whether the file was ever opened.
		PrintStream p = null;
		try {
			p = createPrintStream(dir, fileName);
			log.info("Dumping slots logical id in file "+dir.getAbsolutePath()+File.separator+fileName);
			for (Iterator<EquipmentPhysicalConfiguration> iter = configs.iterator();iter.hasNext();) {
				EquipmentPhysicalConfiguration config = iter.next();
				// The cluster id prefixes every slot line; the equipment id is written first as an
				// alias that resolves to it.
				String numericalClusterId = config.getEquipment().getCluster().getId();
				String textClusterId = config.getEquipment().getId();
				// dump the cluster alias
				p.println(textClusterId+"="+numericalClusterId);
				for(FrameTable frame : config.getClusterTable().getFrameTables()) {
					for (SlotBlock block : frame.getSlotArray()) {
						String frameId = block.getParent().getModel().getId();
						// Cluster "3", slot hard id "7" and logical id "5" give "3.7=5", followed
						// by "3.7.frameId=" and the frame model id.
						String line = numericalClusterId+"."+block.getSlot().getHardId()+"="+block.getSlot().getLogicalId();
						p.println(line);
						line = numericalClusterId+"."+block.getSlot().getHardId()+".frameId"+"="+frameId;
						p.println(line);
					}
				}
			}
		} catch (Exception e) {
			log.error("Error writing to file "+ dir.getAbsolutePath()+ File.separator+fileName,e);
		} finally {
			// Flushes and closes on both success and failure, once the stream was opened.
			if ( p != null ) {
				p.flush();
				p.close();
			}
		}
	}


	/**
	 * Builds a "key = name" bundle line. For LTC presence keys, the LTC number
	 * found in the key is appended to the word "LTC" in the name.
	 * @param type kind of key (URI or qualified id)
	 * @param key bundle key
	 * @param name friendly name
	 * @return the bundle line
	 */
	private String filterOutputString(BundleType type, String key, String name)
	{
		final String TOKEN_LTC = "ltc_presence";
		// `\b` treats "_" as a word character, so the token must stand between non-word
		// characters, as in "#ltc_presence" or ".ltc_presence".
		if ( key.matches(".*\\b" + TOKEN_LTC + "\\b.*") ) {
			String num = null;
			switch ( type ) {
				case URI :
					// For "/f1/ltc2#ltc_presence", the text between "/ltc" and "#ltc_presence"
					// gives num "2".
					num = StringUtils.substringBetween(key, "/ltc", "#"+TOKEN_LTC );
					break;
				case QID :
					num = StringUtils.substringBetween(key, ".ltc", "."+TOKEN_LTC );
					break;
				default :
					break;
			}
			if ( num != null ) {
				// With num "2", a name "LTC present" becomes "LTC 2 present". A name without a
				// standalone "LTC" is left unchanged.
				name = name.replaceAll("\\bLTC\\b", "LTC " + num);
			}
		}

		StringBuffer buf = new StringBuffer(key).append(EQUAL).append(name);
		return buf.toString();
	}
	
	private void dumpUriLookupBundle(List<EquipmentPhysicalConfiguration> configs, File dir, final String fileName)
	{
		PrintStream p;
		try {
			p = createPrintStream(dir, fileName);
			log.info("Dumping URI types in file "+dir.getAbsolutePath()+File.separator+fileName);
			// Progress also goes to the console, indented by type, alongside the log.
			PrintStream out = System.out;
			out.println("Dumping URI types in file "+dir.getAbsolutePath()+File.separator+fileName);
			for (Iterator<EquipmentPhysicalConfiguration> iter = configs.iterator();iter.hasNext();) {
				EquipmentPhysicalConfiguration config = iter.next();
				// Holds the cluster id, which prefixes every line written for this configuration.
				String frameId = config.getEquipment().getCluster().getId();
				out.println("for frame id  "+frameId);
				UriBundleUtil.UriType[] types = UriBundleUtil.UriType.values();
				for (UriBundleUtil.UriType type : types) {
					out.println("    for type "+type);
					DataClassEnum dataType;
					// Picks the data class whose descriptors are listed for the type. Both audio
					// types fetch AUDIO and are told apart later by URI pattern.
					switch (type) {
						case VIDEO :
							dataType = DataClassEnum.VIDEO;
							break;
						case AUDIO_EMB :
						case AUDIO_DISCRETE :
							dataType = DataClassEnum.AUDIO;
							break;
						case GPI :
							dataType = DataClassEnum.GPI_LINE;
							break;
						case ROUTER :
							dataType = DataClassEnum.X_POINT;
							break;
						case SLOT :
							dataType = DataClassEnum.SLOT;
							break;
						case LTC :
							dataType = DataClassEnum.TIMECODE;
							break;
						case HDM :
							dataType = DataClassEnum.EMPTY_PROBING;
							break;
							
						default:
							// Any type without a mapping throws here. The outer catch logs it, and
							// no further lines are written to the file.
							throw new Exception();
					}
					List<Descriptor> list = config.retrieveDescriptors(dataType);
					// Sorting happens before numbering, so `NatComp`'s order decides which index
					// each URI receives.
					Collections.sort(list, new NatComp());

					
					// Restarts at 0 for each type; after the loop it equals the number of lines
					// written for that type.
					int i = 0;
					for (Iterator<?> iterator = list.iterator(); iterator
							.hasNext();) {
						Descriptor descriptor = (Descriptor) iterator.next();

						// keep only the timecodes that belong to a card
						if (dataType.equals(DataClassEnum.TIMECODE)) {
							// Timecodes are skipped before `i` is incremented, so no correction is
							// needed here.
							Block block = config.getBlock(descriptor);
							if (!block.getParent().getDescriptor().getType().equals(Card.class))
								continue;
						}

						// Pre-increment makes the indexes 1-based.
						String name = ""+ ++i;
						URINode uriNode = descriptor.getUri();
						URI uri = uriNode.toURI();
						if (type == UriBundleUtil.UriType.AUDIO_DISCRETE)	{
							String u = uri.toString();
							// `matches` must cover the whole URI, which has to end in "/card/au"
							// plus digits. The decrement undoes the increment so that the indexes
							// stay contiguous.
							if (!u.matches(".+/card/au\\d+")) {
								--i;
								continue;
							}
						}
						if (type == UriBundleUtil.UriType.AUDIO_EMB) {
							String u = uri.toString();
							// Embedded audio URIs must end in "/card/av<digits>/ea<digits>";
							// others are dropped in the same way as discrete audio.
							if (!u.matches(".+/card/av\\d+/ea\\d+")) {
								--i;
								continue;
							}
						}						
						// Line format is "<cluster>.<TYPE>.<n>=<uri>", for example
						// "3.VIDEO.1=...".
						p.println(frameId+"."+type+"."+name+"="+uri.toString());
					}
					p.println(frameId+"."+type+"."+"count"+"="+i);
				}
			}
			// Reached only when every type was written without an exception.
			p.close();
		} catch (Exception e) {
			log.error("Error writing to file "+ dir.getAbsolutePath()+ File.separator+fileName,e);
		}
	}

	public static void main(String[] args) 
	{
		try {
			// The log goes to "bundle-generator.log" in the working directory, or to the console
			// if that file cannot be opened.
			BasicConfigurator.configure(new FileAppender(new SimpleLayout(),"bundle-generator.log"));
		} catch (IOException e) {
			e.printStackTrace();
			BasicConfigurator.configure();
		}
		// Silences library chatter below WARN while keeping the INFO lines from the dump methods.
		Logger apacheLogger = Logger.getLogger("org.apache");
		apacheLogger.setLevel(Level.WARN); 
		Logger mirandLogger = Logger.getLogger("com.briberia");
		mirandLogger.setLevel(Level.INFO);

		List<EquipmentPhysicalConfiguration> configs = new ArrayList<EquipmentPhysicalConfiguration>();
		DescriptorBundleGenerators generator = new DescriptorBundleGenerators();
		SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();
		Catalog catalog = sam.getCatalog();
		List<Hardware> hardwares = catalog.getHardwares();
		for(Iterator<Hardware> iter = hardwares.iterator(); iter.hasNext(); ) {
			Hardware element = iter.next();
			// Only "frameware" hardware is used. Each of its entry ids is a frame id that `load`
			// fills with one card per slot.
			if ( element.getTag().equals("frameware") ) {
				List<Entry> frames = element.getEntries();
				for(Iterator<Entry> iterator = frames.iterator(); iterator.hasNext(); ) {
					Entry frame = iterator.next();
					configs.add(generator.load(frame.getId()));
				}
			}
			
		}
		
		// Defaults to "", which puts the bundles under the working directory; otherwise the
		// trimmed first argument is passed to `createBundleDir` as given.
		String dest = "";
		if (args.length > 0 && StringUtils.isNotBlank(args[0])) {
			dest = args[0].trim();
		}
		// The directory must exist before the dumps, because `createPrintStream` creates its files
		// inside it.
		File dir = generator.createBundleDir(dest);
		generator.dumpUriLookupBundle(configs, dir, "equipment_URI_typed_bundle.properties");
		generator.dumpLogicalIdLookupBundle(configs, dir, "slot_logicalid_bundle.properties");
	}
}

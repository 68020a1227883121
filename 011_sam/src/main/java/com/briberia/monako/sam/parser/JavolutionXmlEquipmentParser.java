package com.briberia.monako.sam.parser;

import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cardware;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DTVCCStatusProperty;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.DiagnosticStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.EntityPrototype;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.Router;
import com.briberia.monako.sam.Rule;
import com.briberia.monako.sam.RuleSet;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.TextStatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLBinding;
import javolution.xml.XMLObjectReader;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 *	The Javolution XML specific implementation of the
 *  {@link AbstractEquipmentParser} class.
 * </p>
 * <p>
 *	The {@link #parseModel} method parser and loads the whole model into memory.
 *	Repeated calls are cached so that the model is only parsed once.
 * <p>
 * <p>
 *	Based on the code base of Javolution it is required that all entity classes
 *  can be mapped directly to XML elements without parents being otherwise aware
 *  of the nesting of the children. This is reflected in the {@link #binding}.
 *	Javolution aliases in the {@link #binding} are instructed to cover all of
 *	the classes part of the equipment, device & entity model, even those that
 *	are not explicitly used as XML element by a leading <code>&lt;equipment&gt;</code>
 *	entity within the XML. Otherwise Javolution would fail on these classes even
 *	though they may be only overwritten by the nested XML elements and therefore
 *	never persisted on their own.Faulty of this situation is the way Javolution
 *	does the mapping of XML elements to Java classes. In particular Javolution
 *	allows for elegant mapping of a single XML element to a parent class which
 *	then automagically favors the child class only if its extended XML representation
 *	matches the actual XML data file. However, if there there are two child classes
 *	both allowed in the non-extended XML representation which then are similar
 * 	in the extended view a conflict arrises that Javolution seems not to support.
 *	To give an example, our case in {@link ControlProperty}, {@link MeasurementProperty},
 *	{@link ControlProperty} a Java compiler would not complain because these 
 *	classes	are independant enough, but Javolution would get confused as to if
 *	a property should represent a "MeasurementProperty" if we only use elements
 * 	that both correspond to the "base" class representation (as declared in the 
 *	{@link Property} base class).
 * </p>
 * <p>
 *	In order to work around this issue, some elements have a nasty descendancy layout
 *  that corresponds to the attributes last considered by the parser.
 * </p>
 */
public class JavolutionXmlEquipmentParser extends AbstractEquipmentParser {

	/**	Logger available to this class */
	private static Log log =
		LogFactory.getLog(JavolutionXmlEquipmentParser.class);
	
	/** The cache lock for parsing model files */
	private static Map<String, Parser> parsers = new HashMap<String, Parser>();
	
	/** The Javolution XML binding used for all equipment model resources */
	private static XMLBinding binding = new XMLBinding();
	static {
		// Each alias string is the XML element name the model files use, so renaming one breaks
		// every file that uses that element. Every model class gets an alias, even those never
		// used as a top-level element, because Javolution must resolve each nested element to a
		// class.
		binding.setAlias(Equipment.class, "equipment");
		binding.setAlias(Cluster.class, "cluster");
		binding.setAlias(Frame.class, "frame");
		binding.setAlias(Slot.class, "slot");
		binding.setAlias(SimpleProbingProperty.class, "property");
		binding.setAlias(Option.class, "option");
		binding.setAlias(Device.class, "device");
		binding.setAlias(Card.class, "card");
		binding.setAlias(Router.class, "router");
		binding.setAlias(Cardware.class, "cardware");
		binding.setAlias(CardType.class, "cardType");
		binding.setAlias(Entity.class, "entity");
		binding.setAlias(EntityPrototype.class, "prototype");
		binding.setAlias(MeasurementProperty.class, "measurement");
		binding.setAlias(ControlProperty.class, "control");
		binding.setAlias(HeadColorSaturationProperty.class, "headcolorsaturation");
		binding.setAlias(HeadBrightnessContrastGammaProperty.class,"headBCG");
		binding.setAlias(BlackFreezeZoneProperty.class,"blackFreezeZone");
		binding.setAlias(AudioOutControlProperty.class,"audioOutControl");
		binding.setAlias(StatusProperty.class, "status");
		binding.setAlias(DTVCCStatusProperty.class, "dtvccStatus");
		binding.setAlias(TextStatusProperty.class, "text");
		binding.setAlias(ThresholdStatusProperty.class, "threshold");
		binding.setAlias(DiagnosticStatusProperty.class, "diagnostic");
		binding.setAlias(DetectedStatusProperty.class, "detected");
		binding.setAlias(SubEntity.class, "subentity");
		binding.setAlias(Port.class, "port");
		binding.setAlias(Head.class, "head");
		binding.setAlias(RuleSet.class, "ruleSet");
		binding.setAlias(Rule.class, "rule");
		binding.setAlias(CalibrationProperty.class, "calibration");
		binding.setAlias(LoudnessMeasurementCalibrationProperty.class, "leqCalibration");
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/** @see AbstractEquipmentParser#AbstractEquipmentParser(String) */
	public JavolutionXmlEquipmentParser() {
		super("xml");
	}
	
	/** @see AbstractEquipmentParser#AbstractEquipmentParser(String, String[]) */
	public JavolutionXmlEquipmentParser(String[] theModelFiles) {
		super("xml", theModelFiles);
	}

	/** @see AbstractEquipmentParser#AbstractEquipmentParser(String, URL[]) */
	public JavolutionXmlEquipmentParser(URL[] theModelFiles) {
		super("xml", theModelFiles);
	}

	// -------------------------------------------------------------------------
	// Abstract implementaion details
	// -------------------------------------------------------------------------

	/**
	 * This method serves as a cache for the XML parsing algorithm, that reads
	 * the entire equipment model into memory.
	 */
	@Override
	protected Equipment parseModel(URL theModelFileURL) throws ParserException {
		
		// The URL string is the cache key, so two different spellings of the same resource get
		// separate Parser objects and are parsed twice.
		String modelFile = theModelFileURL.toString();
		Parser parser;
		
		// The map lock covers only lookup and insertion. The slow parse runs later under the
		// Parser's own monitor, so different files can parse at the same time while callers of the
		// same file wait for the first one.
		synchronized (parsers) {
			parser = parsers.get(modelFile);
			if (parser == null) {
				// The inner instance is bound to this parser object. Because the map is static,
				// this object's getBinding() is used for that URL by every later caller, whatever
				// instance they call through.
				parser = this.new Parser(theModelFileURL);
				parsers.put(modelFile, parser);
			}
		}

		// On failure this throws ParserException, but the Parser stays cached, so the next call
		// for the same URL tries the parse again.
		return parser.getEquipment();
	}
	
	/** The Javolution XML bindings for the equipment model */
	protected XMLBinding getBinding() {
	    return binding;
	}

	/**
	 * An parser class that locks the calling object until the model has been
	 * parsed succesfully.
	 */
	private class Parser {
		private URL theModelFileURL;
		private Equipment equipment;
		
		public Parser(URL theModelFileURL) {
			this.theModelFileURL = theModelFileURL;
		}
				
		/**
		 * The actual, time consuming parsing of the model resource the first
		 * time the {@link #getEquipment} method of each object is called.
		*/
		private void parse() throws ParserException {
			double timeToParse = 0d;
			String modelFile = theModelFileURL.toString();
			double startTime = MicroTimer.queryTimer();

			XMLObjectReader reader = null;
			
			try {
				if (log.isDebugEnabled())
					log.debug("Parsing '" + modelFile + "' "
							+ "is currently parsing, waiting...");
				// InputStreamReader is built without a charset, so the file is decoded with the
				// platform default charset.
				InputStreamReader inputReader = 
					new InputStreamReader(theModelFileURL.openStream());
				reader = XMLObjectReader.newInstance(inputReader);
				reader.setBinding(getBinding());
				
				// The root element must map to Equipment. Any other root raises
				// ClassCastException, which the catch below wraps into ParserException like any
				// other failure.
				equipment = (Equipment)reader.read();
				
				// notifyAll is only legal here because parse is reached from the synchronized
				// getEquipment, which holds this monitor. Otherwise it would throw
				// IllegalMonitorStateException.
				notifyAll();
				timeToParse = MicroTimer.queryTimer() - startTime;
			} 
			catch (Exception e)
			{
				throw new ParserException ("Could not parse file: " + modelFile, e);
			}
			finally
			{
				// reader is null when opening the stream or creating the reader failed, so close
				// is attempted only once a reader exists. Close errors are swallowed so they
				// cannot replace the ParserException already being thrown.
				if (reader != null)
					try {
						reader.close();
					} catch (XMLStreamException e) 
					{}
			}

			log.info("Parsing equipment model file '" + 
					modelFile + "' took " + timeToParse + "ms");
		}
		
		/** Asks the parser to return the parsed Equipment model */
		public synchronized Equipment getEquipment()
			throws ParserException {
			// equipment stays null after a failed parse, so the next call retries. Once set, it is
			// returned without reading the file again. Being synchronized, concurrent callers
			// block until the first parse ends.
			if (equipment == null) parse();
			return equipment;
		}
	}
}

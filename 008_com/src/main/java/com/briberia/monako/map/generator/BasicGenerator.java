package com.briberia.monako.map.generator;

import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cardware;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * For every card the equipment can hold, works out an output directory and a package name.
 * fullPaths[i] and packages[i] both match cardList.get(i).
 */
public class BasicGenerator
{
	private static final String DELIM = "_";
	
	private String genmapDir = null;
	
	/**
	 * Array of full paths ending with the file separator, one for each card.
	 */
	protected String[] fullPaths = null;
	/** Fully qualified package names */
	protected String [] packages = null;	
	
	protected final String sep = File.separator;
	
	protected final char sepChar = File.separatorChar;
	/** Generator files store location */
	protected final String filePath = "com"+sep+"briberia"+sep+"monako"+sep+"map"+sep+"generated"+sep;

	/**
	 * Uses the same path with dots, keeping the trailing dot so a name can be appended directly,
	 * as in "com.briberia.monako.map.generated.<name>".
	 */
	protected final String packagePath = filePath.replace(sepChar, '.');
	
	protected String fullDirPath;
	protected List<Card> cardList = null;
	protected int cardListSize = 0;
	
	public BasicGenerator(Equipment equip)	{
		// Without a directory, the files go under the working directory.
		this("", equip);
	}
	
	public BasicGenerator(String dirPath, Equipment equip)
	{
		init(dirPath, equip);
	}
	
	private void init(String dirPath, Equipment equip)	{
		
		// dirPath is prefixed without a separator, so it must end with one.
		if ( dirPath != null ) {
			fullDirPath = dirPath + filePath;
		}
		genmapDir = fullDirPath;
		File file = new File(genmapDir);
		if ( ! file.isDirectory() ) file.mkdirs();

		SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();
		String[] cardFileNames = sam.getCardFileNames();
		Equipment cardsEquipment = equip;

		// A set, because several frames or cardware can accept the same card type. Each
		// description file is then parsed once.
		Set<String> cardFileNamesFiltered = new HashSet<String>(); 

		List<Frame> frames = cardsEquipment.getCluster().getFrames();
		
		// Load only the card description files that can be used in the equipement
		for ( Frame frame : frames ) {
			Cardware[] cardware = frame.getCardwareArray();
			for ( Cardware card : cardware ) {
				for ( CardType cardType : card.getCardTypeArray() ) {
					String id = cardType.getId();
					// The trailing delimiter keeps id "12" from matching a file for card "123":
					// "card_12_" is not in "card_123_".
					String cardModel = "card" + DELIM + id + DELIM;
					for ( String cardFileName : cardFileNames ) {
						if (cardFileName.contains(cardModel) ) {
							cardFileNamesFiltered.add(cardFileName);
						}
					}
				}
			}
		}

		
		try {
			// Load the possible cards description files
			cardsEquipment = sam.getEquipmentParser(cardFileNamesFiltered.toArray(new String[]{})).parse();
		} catch (ParserException e)	{
			// A parse failure makes the constructor fail with IllegalArgumentException.
			throw new IllegalArgumentException("Unable to parse file: ",e);
		}
		
		cardList = cardsEquipment.getCards();
		cardListSize = cardList.size();

		
		fullPaths = new String[cardListSize];
		packages = new String[cardListSize];
				
		for (int i = 0; i < cardListSize; i++ ) {
			Card card = cardList.get(i);
			// The layout is <equipmentId>_<cardId>_<major>_<minor>. It is used both as the
			// directory name and as the last package segment.
			String equipmentName = equip.getId() + DELIM + card.getId() + DELIM
					+ card.getMajorVersion() + DELIM + card.getMinorVersion();
			
			String tmpDir = (new StringBuilder()).append(genmapDir).append(
					equipmentName).toString();

			fullPaths[i] = tmpDir + sep;

			file = new File(fullPaths[i]);
			if (!file.isDirectory())
				file.mkdirs();

			packages[i] = (new StringBuilder()).append(packagePath).append(
					equipmentName).toString();
		}
	}
}

package com.briberia.monako.map.generator;

import com.briberia.monako.data.PrimitivePropertyArrayType;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.EntityPrototype;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.catalog.Hardware;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;
import com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt.GetOpt;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * File generator to output C/C++ header definitions for the probing data of a card type.
 */
public class HeaderFileGenerator extends AbstractBundleGenerator {

	private static Log			log					= LogFactory.getLog(HeaderFileGenerator.class);

	private final List<EquipmentPhysicalConfiguration>		configs				= new ArrayList<EquipmentPhysicalConfiguration>();

	private CHeaderFileWriter	writer;

	private static final Map<PrimitivePropertyType, String>	cTypesMap			= new Hashtable<PrimitivePropertyType, String>();

	private boolean cStructSupport = false;

	private static final String DEFAULT_INPUTCARD_ID = "75";
	static {
		cTypesMap.put(PrimitivePropertyType.BYTE, "unsigned char");
		cTypesMap.put(PrimitivePropertyType.SHORT, "unsigned short");
		cTypesMap.put(PrimitivePropertyType.INTEGER, "unsigned int");
		cTypesMap.put(PrimitivePropertyType.LONG, "unsigned int");
	}
	

	/**
	 * @param dest output directory, created if missing
	 * @param fileName name of the header file to write
	 * @throws IOException
	 */
	public HeaderFileGenerator(String dest,String fileName) throws IOException {

		File dir = new File(dest);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}


		PrintStream out = this.createPrintStream(dir, fileName);

		this.writer = new CHeaderFileWriter(out);

	}



	
	/**
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		HeaderFileGenerator headerFileGenerator;
		GetOpt getOpt = new GetOpt(args, "d:c:h");
		int opt;
		String dest = "";
		String cardId = DEFAULT_INPUTCARD_ID;  
		
		try {
			while ((opt = getOpt.getNextOption()) != -1) {
				switch (opt) {
				case 'd':
					dest = getOpt.getOptionArg();
					dest=StringUtils.isNotBlank(dest)?dest.trim():dest;
					break;
				case 'c':
					cardId = getOpt.getOptionArg();
					cardId=StringUtils.isNotBlank(cardId)?cardId.trim():cardId;
					break;
				case 'h': // help
					HeaderFileGenerator.printHelp();
					return;
				case '?':
					break;
				default:
					System.out.print("getopt() returned " + opt + "\n");
				}
			}
		} catch (Exception e) {
			HeaderFileGenerator.printHelp();
			System.exit(1);
		}
		final String fileName = "kxsCardType"+cardId+".h";
		headerFileGenerator = new HeaderFileGenerator(dest, fileName);
		headerFileGenerator.generate(cardId);

	}

	private static void printHelp() {
		System.err.println("usage: [-d output directory][-c card id].\n\n default directory is current directory. default card id is "+DEFAULT_INPUTCARD_ID+".\n");
	}

	private void generate( final String cardId) throws IOException {

		SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();

		// get the config for each frame
		Catalog catalog =sam.getCatalog();
		
		//get all the frameware from the catalog
		List<Hardware> hardwares = catalog.getHardwares();
		for(Hardware element : hardwares){
			if(element.getTag().equals("frameware")){
				List<Entry> frames = element.getEntries();
				for(Entry frame : frames){
					configs.add(load(frame.getId()));
				}

			}
			
		}

		writer.outputCcomment(" This header file was generated on " + InetAddress.getLocalHost().getHostName() + "  at "
				+ Calendar.getInstance().getTime());
		writer.outputCcomment(" DO NOT EDIT ");
		writer.outputCcomment(" ===========\n\n");

		if(cStructSupport){
			//byte alignment
			writer.println("#pragma pack(1)");
			//save previous byte alignment
			writer.println("#pragma pack(push)\n\n");
		}
		
		
		writer.println("inline char swap1(char val) {return val;}");
		writer.println("");
		writer.println("inline short swap2(short val) {__asm movzx eax, word ptr [val]");
		writer.println("                               __asm bswap eax");
		writer.println("                               __asm shr eax, 16");
		writer.println("                               __asm mov word ptr [val], ax");
		writer.println("                               return val;");
		writer.println("                              }");
		writer.println("");
		writer.println("inline int swap4(int val)     {__asm mov eax, [val]");
		writer.println("                               __asm bswap eax");
		writer.println("                               __asm mov [val], eax");
		writer.println("                               return val;");
		writer.println("                              }");
		writer.println("");
		writer.println("#define concat(a,b) a##b");
		writer.println("#define concat2(c,d) concat(c,d)");
		writer.println("#define fnct(x,y)  x(y)");
		writer.println("#define SwapData(byteSize, value)  fnct(concat2(swap, byteSize), value)");
		writer.println("");
		writer.println("#define ProbeByteSize(PROBENAME)  PROBENAME##_##BYTE_SIZE");
		writer.println("#define ProbeDataMask(PROBENAME)  PROBENAME##_##MASK");
		writer.println("#define ProbeDataShift(PROBENAME)  PROBENAME##_##LSBIT_INDEX");
		writer.println("#define ProbeDataOffset(PROBENAME)  PROBENAME##_##OFFSET");
		writer.println("#define ProbeDataInitial(PROBENAME)  PROBENAME##_##INITIAL_VALUE");
		writer.println("#define ProbeDataState(PROBENAME,STATENAME)  PROBENAME##_STATE_##STATENAME");
		writer.println("#define ProbeDataType(PROBENAME)  PROBENAME##_##t");
		writer.println("#define ProbeDataAddress(PROBENAME, base) ((ProbeDataType(PROBENAME) *)(base+ProbeDataOffset(PROBENAME)))");
		writer.println("");
		writer.outputCcomment("getter and setter Macros - will take care of data offset, size, mask and shift");
		writer.println("");
		writer.println("#define getProbeData(PROBENAME, base) \\");
		writer.println("	(((*(ProbeDataAddress(PROBENAME, base))) & ProbeDataMask(PROBENAME)) >> ProbeDataShift(PROBENAME))");
		writer.println("#define readAndWriteProbeData(PROBENAME, base, value) \\");
		writer.println("	*(ProbeDataAddress(PROBENAME, base)) = SwapData(ProbeByteSize(PROBENAME), ( ( SwapData(ProbeByteSize(PROBENAME), (*(ProbeDataAddress(PROBENAME, base)))) \\");
		writer.println("	& ~(ProbeDataMask(PROBENAME)) ) |   ( ((value)<< ProbeDataShift(PROBENAME)) & ProbeDataMask(PROBENAME)) ) )");		
		writer.println("");
 		writer.println("#define getProbeDataWithOffset(PROBENAME, base, offset) \\");
		writer.println("	(((*(ProbeDataAddress(PROBENAME, ((base)+(offset))))) & ProbeDataMask(PROBENAME)) >> ProbeDataShift(PROBENAME))");		
		writer.println("#define readAndWriteProbeDataWithOffset(PROBENAME, base, offset, value) \\");
		writer.println("	*(ProbeDataAddress(PROBENAME, ((base)+(offset)))) = SwapData(ProbeByteSize(PROBENAME), (( SwapData(ProbeByteSize(PROBENAME), (*(ProbeDataAddress(PROBENAME, ((base)+(offset)))))) \\");
		writer.println("	& ~(ProbeDataMask(PROBENAME))) | (((value) << ProbeDataShift(PROBENAME)) & ProbeDataMask(PROBENAME))))");
		writer.println("");
		writer.println("#define readAndWriteProbeDataForMultipleOffsets(PROBENAME, base, value, offsets) \\");
		writer.println("{ \\");
		writer.println("   std::set<Ipp32u>::iterator it; \\");
		writer.println("   for(it = offsets.begin() ; it != offsets.end(); it ++){ \\");
		writer.println("      readAndWriteProbeData( PROBENAME, (base + *it), value); \\");
		writer.println("   } \\");
		writer.println("}");
		writer.println("");
		writer.println("#define readAndWriteProbeDataWithOffsetForMultipleOffsets(PROBENAME, base, offset, value, offsets) \\");
		writer.println("{ \\");
		writer.println("   std::set<Ipp32u>::iterator it; \\");
		writer.println("   for(it = offsets.begin() ; it != offsets.end(); it ++){ \\");
		writer.println("      readAndWriteProbeDataWithOffset( PROBENAME, (base + *it), offset, value); \\");
		writer.println("   } \\");
		writer.println("}");
		writer.println("");		
		
		for (EquipmentPhysicalConfiguration config : configs) {
		FrameTable frameTables[] = config.getClusterTable().getFrameTables();


		for (FrameTable frame : frameTables) {
			SlotBlock[] slots = frame.getSlotArray();
			for (SlotBlock slot : slots) {
				CardBlock cardBlock = slot.getCardBlock();
				if(cardBlock!=null){
					String aCardId = cardBlock.getCard().getId();
					if(aCardId.equals(cardId)){
					Card prob = (Card) cardBlock.getProbingDataGroup();
					
					//have to go back to the source of all evil to do that :(
					EntityPrototype[] prototypeArray = prob.getPrototypeArray();
					for (EntityPrototype entityPrototype : prototypeArray) {
						if(cStructSupport){
							dumpStructStart(entityPrototype);
						}
						List<Property> allProbing = entityPrototype.getAllProbingProperties();
	
						dumpProbing(entityPrototype.getId(), allProbing);
						List<SubEntity> subEntities = entityPrototype.getSubEntities();
						for (SubEntity subEntity : subEntities) {
							String subEntityId = entityPrototype.getId()+"_"+subEntity.getId();
							dumpProbing(subEntityId, subEntity.getAllProbingProperties());
						}
	
						if(cStructSupport){
							dumpStructEnd(entityPrototype);
						}
					}
					
					if(cStructSupport){
						//restore previous value
						writer.println("#pragma pack(pop)");
					}
					
					//we found the card, nothing more to generate
					return;
				}
			}
		  }
		}
		}	
	}

	private void dumpProbing(String entityId, List<Property> allProbing) {

		for (Property property : allProbing) {
			// IMPR serious issue with the fact that we dont have the same prop/control list for a real prototype and a subentity.
			// because of this, to be able to generate something we filter out misfitting properties
			if (property instanceof ProbingProperty && !(property instanceof ThresholdStatusProperty)
					&& !(property instanceof Calibration)) {
				ProbingProperty probingProperty = (ProbingProperty) property;
				if (!probingProperty.isDataDriven()) {
					if(cStructSupport){
						dumpStructElement(entityId, probingProperty);
					}
					dumpDefine(entityId, probingProperty);
				}
			}
		}

	}

	private void dumpStructStart(EntityPrototype entityPrototype) {
		writer.print("typedef struct {\n");
	}

	private void dumpStructEnd(EntityPrototype entityPrototype) {
		writer.println("} "+writer.replaceInvalidCharacters(entityPrototype.getId())+";\t//\t" + entityPrototype.getDescription()+"\n");
	}

	private void dumpStructElement(String entityId, Property property) {

		PrimitivePropertyType type = PrimitivePropertyType.getEnum(property.getType());

		String cType = cTypesMap.get(type);

		if (cType == null) {
			writer.outputError("invalid type specified in metamodel: " + property.getType());
		}
		else{
			
			writer.println("\t"+cType + "\t"+writer.replaceInvalidCharacters(property.getId()+";\t//\t" + property.getDescription()));
		}
	}

	
	private void dumpDefine(String entityId, ProbingProperty property) {
		writer.outputCcomment(property.getDescription());
		// mask
		writer.outputCdefine(entityId + '_' + property.getId() + "_MASK", property.getMask());
		// offset
		writer.outputCdefine(entityId + '_' + property.getId() + "_OFFSET", ""+property.getOffset());
		// initial value
		writer.outputCdefine(entityId + '_' + property.getId() + "_INITIAL_VALUE", ""+property.getInitial());
		// index of the mask's lowest bit
		writer.outputCdefine(entityId + '_' + property.getId() + "_LSBIT_INDEX", ""+property.getMaskObject().getFirstBitIndex());

		PrimitivePropertyType type = PrimitivePropertyType.getEnum(property.getType());
		if(type==null) {
			type = PrimitivePropertyArrayType.getEnum(property.getType());
			if(type==null) {
				writer.outputError("invalid type specified in metamodel: " + property.getType());				
			}	
		}
		if(type != null) {
			String cType = cTypesMap.get(type);
	
			if (cType == null) {
				writer.outputError("invalid type specified in metamodel: " + property.getType());
			}
			else{
				
				writer.outputTypedef(entityId + '_' + property.getId()+"_t" , cType);
			}
			// type size
			writer.outputCdefine(entityId + '_' + property.getId() + "_BYTE_SIZE", "" + type.getByteSize());
			
		}
		
		int index = property.getProbeAttributeIndex();
		if(index!=-1) {
			// probe attribute index
			writer.outputCdefine(entityId + '_' + property.getId() + "_ATTRIBUTE_INDEX", ""+property.getProbeAttributeIndex());
			
		}
		if(property.hasStates()){
			for(State state:property.getStatesLookup()){
				if(state==null) continue;
				// state value
				writer.outputCdefine(entityId + '_' + property.getId() + "_STATE_" + state.getName(), String.valueOf(state.getKey()));
			}
		}
		
	}

}

package com.briberia.adapters.agent.kayenne;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Builds the state URIs used by the Kayenne driver.
 * All values are in decimal. The following URI formats are used:
 * <ul>
 * <li>source attribute             : (URI: $(UnitName)#PP_&lt;attribute&gt;)
 * <li>source attribute of a suite  : (URI: $(UnitName)#PP_&lt;attribute&gt;_SS)
 * <li>output label of a level      : (URI: $(UnitName)#NN_L_OUTPUT_LABEL)
 * </ul>
 * where PP is the input index, SS the suite id, NN the output index and L the
 * label level. The source attributes are SOURCE_LABEL and TALLY_1 to TALLY_6.
 */
public class KayenneURIGenerator {
	/**
	 * Attribute source label
	 */
	public static final String SOURCE_LABEL = "SOURCE_LABEL";

	/**
	 * Attribute output label
	 */
	public static final String OUTPUT_LABEL = "OUTPUT_LABEL";

	/**
	 * Array of Tally attribute ID's
	 */
	public static final String[] TALLY = { "TALLY_1", "TALLY_2", "TALLY_3", "TALLY_4", "TALLY_5", "TALLY_6" }; 

	/**
	 * Lazily created shared instance; the generator holds no per-call state, so every caller can
	 * share it.
	 */
	private static KayenneURIGenerator instance;

	private KayenneURIGenerator() {
	}

	/**
	 * Returns the KayenneURIGenerator singleton.
	 * 
	 * @return
	 */
	public static KayenneURIGenerator getInstance() {
		// The instance is created on the first call and reused after that.
		if (instance == null) {
			instance = new KayenneURIGenerator();
		}
		return instance;
	}

	/**
	 * Returns the URI for the id's given.
	 * 
	 * @param baseURI The $(UnitName) value. Also used as the URI prefix.
	 * @param press The input index. PP
	 * @param attributeID The attribute ID.
	 * @return
	 */
	public String getURI(String baseURI, int press, String attributeID) {
		// Example: baseURI "Unit", press 5, attribute TALLY_1 gives "Unit#5_TALLY_1".
		StringBuffer buf = new StringBuffer();

		buf.append(baseURI);
		buf.append("#");
		buf.append(getURIFragment(press, attributeID));

		return buf.toString();
	}

	/**
	 * Returns the URI for the id's given. Includes the suite Id.
	 *  
	 * @param baseURI The $(UnitName) value. Also used as the URI prefix.
	 * @param press The input index. PP
	 * @param attributeID The attribute ID.
	 * @param suiteId The suite Id. SS
	 * @return
	 */
	public String getURI(String baseURI, int press, String attributeID,  int suiteId) {
		// Example: baseURI "Unit", press 5, SOURCE_LABEL, suite 2 gives "Unit#5_SOURCE_LABEL_2".
		// The attribute comes before the suite id.
		StringBuffer buf = new StringBuffer();

		buf.append(baseURI);
		buf.append("#");
		buf.append(getURIFragment(press, attributeID, suiteId));

		return buf.toString();
	}

	/**
	 * Returns the URI for the id's given.
	 * 
	 * @param baseURI The $(UnitName) value. Also used as the URI prefix.
	 * @param output The output index. NN
	 * @param level The level index
	 * @return
	 */
	public String getURI(String baseURI, int output, int level, String attributeID) {
		// Example: baseURI "Unit", output 2, level 0 gives "Unit#2_0_OUTPUT_LABEL". The argument
		// order (int, int, String) selects this overload rather than the suite form (int, String,
		// int).
		StringBuffer buf = new StringBuffer();

		buf.append(baseURI);
		buf.append("#");
		buf.append(getURIFragment(output, level, attributeID));

		return buf.toString();
	}

	/**
	 * Returns the URI Fragment for the id's given.
	 * 
	 * @param press The input index. PP
	 * @param attributeID The attribute ID.
	 * @return
	 */
	public String getURIFragment(int press, String attributeID) {
		// This must match the fragment after "#" in getURI, because main writes the ids produced
		// here.
		return new StringBuffer().append(press).append("_").append(attributeID).toString();
	}

	/**
	 * Returns the URI Fragment for the id's given. Includes the suite Id.
	 * 
	 * @param press The input index. PP
	 * @param attributeID The attribute ID.
	 * @param suiteId The suite Id. SS
	 * @return 
	 */
	public String getURIFragment(int press, String attributeID,  int suiteId) {
		return new StringBuffer().append(press).append("_").append(attributeID).append("_").append(suiteId).toString();
	}

	/**
	 * Returns the URI Fragment for the id's given.
	 * 
	 * @param output The output index. NN
	 * @param level The level index
	 * @return
	 */
	public String getURIFragment(int output, int level, String attributeID) {
		// Output and level are written as given. Callers here pass both zero-based.
		return new StringBuffer().append(output).append("_").append(level).append("_").append(attributeID).toString();
	}

	/**
	 * main method that writes the XML entries for all inputs and outputs
	 * to the file "generator output.txt".
	 * 
	 * @param args ignored.
	 * 
	 * @throws Exception if there is any problem.
	 */
	public static void main(String[] args) throws Exception {
		KayenneURIGenerator gen = getInstance();

		// The file is created in the working directory and replaced if it already exists.
		PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));

		/**
		 * Input
		 */
		for (int input = 1; input <= 96; input++) {
			// Plain inputs 1 to 96 use 1-based ids, so the id number and the "Input N" path number
			// are the same.
			out.println("<text id=\"" + gen.getURIFragment(input, SOURCE_LABEL) + "\" path=\"Input " + input + "/Input label\" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
			for (int tallyIndex = 0; tallyIndex < TALLY.length; tallyIndex++) {
				out.println("<status id=\"" + gen.getURIFragment(input, TALLY[tallyIndex]) + "\" path=\"Input " + input + "/Tally " + (tallyIndex + 1) + "\" name=\"Tally " + (tallyIndex + 1) + "\" type=\"integer\" version=\"1\" description=\"Tally " + (tallyIndex + 1) + "\"/>");
			}
		}

		/**
		 * Suites
		 */
		String[] suiteTypes = { "Suite 1", "Suite 2"}; 
		// Inputs 97 to 126 are written once per suite, with the suite id appended to each id.
		for (int suiteId = 1; suiteId <= suiteTypes.length; suiteId++) {
			String[] inputMEType = { "PGM PST ", "ME 1 ", "ME 2 ", "ME 3 ", "ME 4 "}; 
			String[] inputMESufix = { "PGM A", "PGM B", "PGM C", "PGM D", "PVW A", "PVW 1"}; 
			int METype_Id = 0,suffix_Id = 0;
			// There are 30 inputs, which is 5 ME types times 6 suffixes. A longer range would run
			// past inputMEType.
			for (int input = 97; input <= 126; input++) {
				// After the sixth suffix the suffix wraps to 0 and the ME type advances. For
				// example, input 97 is "PGM PST PGM A" and input 103 is "ME 1 PGM A".
				if (suffix_Id == inputMESufix.length)
				{
					suffix_Id = 0;METype_Id++;
				}
				
				out.println("<text id=\"" + gen.getURIFragment(input, SOURCE_LABEL, suiteId) + "\" path=\"" + suiteTypes[suiteId-1] + "/" + inputMEType[METype_Id] + inputMESufix[suffix_Id] +"/Input label\" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
				for (int tallyIndex = 0; tallyIndex < TALLY.length; tallyIndex++) {
					out.println("<status id=\"" + gen.getURIFragment(input, TALLY[tallyIndex], suiteId) + "\" path=\"" + suiteTypes[suiteId-1] + "/" + inputMEType[METype_Id] + inputMESufix[suffix_Id] + "/Tally " + (tallyIndex + 1) + "\" name=\"Tally " + (tallyIndex + 1) + "\" type=\"integer\" version=\"1\" description=\"Tally " + (tallyIndex + 1) + "\"/>");
				}
				suffix_Id++;
			}
		}
		
		/**
		 * EDPM
		 */
		String[] eDPMSufix = { "ch1 video", "ch1 key", "ch2 video", "ch2 key", "ch3 video", "ch3 key", "ch4 video", "ch4 key"}; 
		int suffix_Id = 0;
		// Inputs 127 to 134 map one-to-one onto the 8 eDPM suffixes. The range and the array
		// length must change together.
		for (int input = 127; input <= 134; input++) {
			out.println("<text id=\"" + gen.getURIFragment(input, SOURCE_LABEL) + "\" path=\"eDPM " + eDPMSufix[suffix_Id] +"/Input label\" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
			for (int tallyIndex = 0; tallyIndex < TALLY.length; tallyIndex++) {
				out.println("<status id=\"" + gen.getURIFragment(input, TALLY[tallyIndex]) + "\" path=\"eDPM " + eDPMSufix[suffix_Id] + "/Tally " + (tallyIndex + 1) + "\" name=\"Tally " + (tallyIndex + 1) + "\" type=\"integer\" version=\"1\" description=\"Tally " + (tallyIndex + 1) + "\"/>");
			}
			suffix_Id++;
		}
		
		/**
		 * Individual Sources
		 */
		String[] otherSrcIds = { "Test Signal", "Black", "White", "Background 1", "Background 2", "Unused"}; 
		suffix_Id = 0;
		// Inputs 135 to 140 map onto the 6 names in otherSrcIds.
		for (int input = 135; input <= 140; input++) {
			out.println("<text id=\"" + gen.getURIFragment(input, SOURCE_LABEL) + "\" path=\"" + otherSrcIds[suffix_Id] +"/Input label\" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
			for (int tallyIndex = 0; tallyIndex < TALLY.length; tallyIndex++) {
				out.println("<status id=\"" + gen.getURIFragment(input, TALLY[tallyIndex]) + "\" path=\"" + otherSrcIds[suffix_Id] + "/Tally " + (tallyIndex + 1) + "\" name=\"Tally " + (tallyIndex + 1) + "\" type=\"integer\" version=\"1\" description=\"Tally " + (tallyIndex + 1) + "\"/>");
			}
			suffix_Id++;
		}
		
		/**
		 * Image Store
		 */
		String[] imageStoreSuffix = { "1", "2", "3", "4", "5", "6" }; 
		suffix_Id = 0;
		// Inputs 141 to 146 map onto image store outputs 1 to 6.
		for (int input = 141; input <= 146; input++) {
			out.println("<text id=\"" + gen.getURIFragment(input, SOURCE_LABEL) + "\" path=\"Image Store out " + imageStoreSuffix[suffix_Id] +"/Input label\" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
			for (int tallyIndex = 0; tallyIndex < TALLY.length; tallyIndex++) {
				out.println("<status id=\"" + gen.getURIFragment(input, TALLY[tallyIndex]) + "\" path=\"Image Store out " + imageStoreSuffix[suffix_Id] + "/Tally " + (tallyIndex + 1) + "\" name=\"Tally " + (tallyIndex + 1) + "\" type=\"integer\" version=\"1\" description=\"Tally " + (tallyIndex + 1) + "\"/>");
			}
			suffix_Id++;
		}
		
		/**
		 * Output
		 */
		for (int output = 0; output < 48; output++) {
			for (int level = 0; level < Output.MAX_LABEL_LEVELS; level++) {
				out.println("<text id=\"" + gen.getURIFragment(output, level, OUTPUT_LABEL) + "\" path=\"Output " + (output+1) + "/Level " + (level+1) + "\" name=\"Level " + (level+1) + "\" type=\"integer\" version=\"1\" description=\"Output label of level " + (level+1) + "\"/>");
			}
		}

		out.flush();
		out.close();
	}
}

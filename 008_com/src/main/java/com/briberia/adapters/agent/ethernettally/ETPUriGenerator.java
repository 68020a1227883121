/*
 * Builds identifiers for tally, label, OLED-name and heartbeat points by appending a fixed suffix
 * to a node key's own URI fragment. The public variants also put the caller's base URI and "#" in
 * front. The main method runs the same fragment builders over a set layout of frame inputs, fixed
 * inputs, suite outputs and frame outputs. It looks each node up in the registry of a newly built
 * core and prints one status or text line per point to a file. Each path comes from the node, is
 * copied, gets one leaf name added and is joined with "/".
 */
package com.briberia.adapters.agent.ethernettally;

import com.briberia.adapters.agent.ethernettally.model.EngineeringSource;
import com.briberia.adapters.agent.ethernettally.model.Node;
import com.briberia.adapters.agent.ethernettally.model.NodeRegistry;
import com.briberia.adapters.agent.ethernettally.model.Output;
import com.briberia.adapters.agent.ethernettally.model.VPEOutput;
import com.briberia.adapters.agent.ethernettally.model.key.EngineeringSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKeyFactory;
import com.briberia.adapters.agent.ethernettally.model.key.OutputNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEOutputNodeKey;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ETPUriGenerator {
	
	/**
	 * In main, frame inputs 1 to 192 each get a label line, an OLED-name line and tally lines.
	 */
	private static final int K_FRAME_MAX_INPUTS = 192;
	/**
	 * Outputs 1 to 96 get only a label line in main, with no tallies.
	 */
	private static final int K_FRAME_MAX_OUTPUTS = 96;
	/**
	 * Every source and suite output in main gets tally points "Tally 1" to "Tally 6".
	 */
	private static final int K_FRAME_TALLY_COUNT = 6;
	/**
	 * Fixed inputs are numbered from 301 in the order of the name list, so the 105 names below run
	 * from 301 to 405.
	 */
	private static final int K_FRAME_FIRST_FIXED_INPUT = 301;

	/**
	 * Order matters here: the name at position i belongs to input 301 + i, so inserting a name
	 * shifts the numbers of all names after it.
	 */
	private static final List<String> K_FRAME_FIXED_INPUT_NAMES = new ArrayList<String>();
	private static final List<String> HEARTBEAT_PATH = new ArrayList<String>();

	static {
		K_FRAME_FIXED_INPUT_NAMES.add("Bg 1");
		K_FRAME_FIXED_INPUT_NAMES.add("Bg 2");
		K_FRAME_FIXED_INPUT_NAMES.add("White");
		K_FRAME_FIXED_INPUT_NAMES.add("Black");
		K_FRAME_FIXED_INPUT_NAMES.add("Blk Key");
		K_FRAME_FIXED_INPUT_NAMES.add("Test 1");
		K_FRAME_FIXED_INPUT_NAMES.add("Test 2");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 1A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 1B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 2A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 2B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 3A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 3B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 4A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 4B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 5A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 5B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 6A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 6B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 7A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 7B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 8A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 8B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 9A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 9B");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 10A");
		K_FRAME_FIXED_INPUT_NAMES.add("IS 10B");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MA1 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MA2 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MB1 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MB2 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 A");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 B");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 C");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 D");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("M91 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MC1 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MC2 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MD1 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 A");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 B");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 C");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 D");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 pA");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 pC");
		K_FRAME_FIXED_INPUT_NAMES.add("MD2 pM");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 1");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 2");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 3");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 4");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 5");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 6");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 7");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 8");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 9");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 10");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 11");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 12");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 13");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 14");
		K_FRAME_FIXED_INPUT_NAMES.add("NA 15");
	}
	
	/**
	 * Example: base "B", a key whose fragment is "F" and tallyOutput 2 give "B#F_TALLY_2". Neither
	 * part is escaped, so the base must not already carry a fragment.
	 */
	public static String getTallyUri(String baseUri, NodeKey node, int tallyOutput) {
		StringBuffer buffer = new StringBuffer(baseUri);
		buffer.append("#");
		buffer.append(getTallyUriFragment(node, tallyOutput));
		return buffer.toString();
	}

	/**
	 * main uses this same fragment as the id attribute, so the ids in the generated file match the
	 * text after "#" in the full URIs.
	 */
	private static String getTallyUriFragment(NodeKey node, int tallyOutput) {
		return node.getUriFragment() + "_TALLY_" + tallyOutput;
	}

	/**
	 * Same shape as the tally URI, with the suffix "_NAME" in place of the tally part.
	 */
	public static String getLabelUri(String baseUri, NodeKey node) {
		StringBuffer buffer = new StringBuffer(baseUri);
		buffer.append("#");
		buffer.append(getLabelUriFragment(node));
		return buffer.toString();
	}

	private static String getLabelUriFragment(NodeKey node) {
		return node.getUriFragment() + "_NAME";
	}

	/**
	 * Same shape as the label URI, with the suffix "_OLED_NAME".
	 */
	public static String getOledNameUri(String baseUri, NodeKey node) {
		StringBuffer buffer = new StringBuffer(baseUri);
		buffer.append("#");
		buffer.append(getOledNameUriFragment(node));
		return buffer.toString();
	}
	
	private static String getOledNameUriFragment(NodeKey node) {
		return node.getUriFragment() + "_OLED_NAME";
	}

	public static List<String> getPath(Node<? extends NodeKey> node) {
		return node.getPath();
	}
	
	/**
	 * The key is ignored, so every label leaf is "Name" and label entries differ only by id and
	 * path.
	 */
	public static String getLabelName(NodeKey node) {
		return "Name";
	}
	
	/**
	 * The key is ignored, so every OLED leaf is "OLED Name".
	 */
	public static String getOledName(NodeKey node) {
		return "OLED Name";
	}
	
	/**
	 * getTallyName(3) returns "Tally 3". main uses the result both as the path leaf and as the
	 * name and description.
	 */
	public static String getTallyName(int tallyId) {
		return "Tally " + tallyId;
	}
	
	/**
	 * The fragment is the constant "HEARTBEAT" and does not depend on any node, so there is one
	 * heartbeat URI per base URI.
	 */
	public static String getHeartbeatAlarmUri(String baseUri) {
		StringBuffer buffer = new StringBuffer(baseUri);
		buffer.append("#");
		buffer.append(getHeartbeatUriFragment());
		return buffer.toString();
	}

	private static String getHeartbeatUriFragment() {
		return "HEARTBEAT";
	}
	
	public static String getHeartbeatName() {
		return "Connection lost";
	}
	
	/**
	 * Returns the shared static list itself, not a copy, so a caller that changes it changes what
	 * every later caller sees.
	 */
	public static List<String> getHeartbeatPath() {
		return HEARTBEAT_PATH;
	}
	
	/**
	 * Joins the elements with "/" placed only between them. For example, ["A","B","C"] gives
	 * "A/B/C", ["A"] gives "A" and an empty list gives "". A "/" inside an element is not escaped.
	 */
	private static String convertPath(List<String> path) {
		StringBuffer stringPath = new StringBuffer();
		Iterator<String> itr = path.iterator();
		while (itr.hasNext()) {
			String pathElement = itr.next();
			stringPath.append(pathElement);
			if (itr.hasNext()) {
				stringPath.append("/");
			}
		}
		return stringPath.toString();
	}
	
	public static void main(String[] args) throws Exception {
		// The core is built with a null argument only to reach its node registry. It is disposed
		// after the output file is closed.
		ETPCore core = new ETPCore(null);
		NodeRegistry registry = core.getNodeRegistry();
		
		// FileOutputStream without append truncates any existing file. The relative name resolves
		// against the process working directory.
		PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));
		
		// The heartbeat line comes first. Its path, name and description are all "Connection
		// lost", and it has no node path.
		out.println("<status id=\"" + getHeartbeatUriFragment() + "\" path=\"" + getHeartbeatName() + "\" name=\"" + getHeartbeatName() + "\" type=\"integer\" version=\"1\" description=\"" + getHeartbeatName() + "\"/>");
		
		// Generate URIs for all Engineering Sources and their tallies
		for (int input = 1; input <= K_FRAME_MAX_INPUTS; input++) {
			EngineeringSourceNodeKey engSrc = NodeKeyFactory.getEngineeringSourceNodeKey(input);
			EngineeringSource node = registry.getNode(engSrc);
			
			List<String> basePath = getPath(node);
			
			// Each entry gets its own copy of basePath. The label, the OLED name and all six
			// tallies then each add exactly one leaf without changing the base the others use.
			List<String> labelPath = new ArrayList<String>(basePath);
			String labelName = getLabelName(engSrc);
			labelPath.add(labelName);
			
			List<String> oledPath = new ArrayList<String>(basePath);
			String oledName = getOledName(engSrc);
			oledPath.add(oledName);

			// Each frame input yields two text lines and six status lines, so the 192 inputs
			// produce 1536 lines.
			out.println("<text id=\"" + getLabelUriFragment(engSrc) + "\" path=\"" + convertPath(labelPath) + "\" name=\"" + labelName + "\" type=\"integer\" version=\"1\" description=\"" + labelName + "\"/>");
			out.println("<text id=\"" + getOledNameUriFragment(engSrc) + "\" path=\"" + convertPath(oledPath) + "\" name=\"" + oledName + "\" type=\"integer\" version=\"1\" description=\"" + oledName + "\"/>");

			for (int tallyIndex = 1; tallyIndex <= K_FRAME_TALLY_COUNT; tallyIndex++) {
				List<String> tallyPath = new ArrayList<String>(basePath);
				String tallyName = getTallyName(tallyIndex);
				tallyPath.add(tallyName);
				out.println("<status id=\"" + getTallyUriFragment(engSrc, tallyIndex) + "\" path=\"" + convertPath(tallyPath) + "\" name=\"" + tallyName + "\" type=\"integer\" version=\"1\" description=\"" + tallyName + "\"/>");
			}
		}

		// Generate URIs for all Fixed Inputs
		int input = K_FRAME_FIRST_FIXED_INPUT;
		for (String fixedInputName: K_FRAME_FIXED_INPUT_NAMES) {
			// Fixed inputs use the same key factory as frame inputs, only with numbers from 301
			// upward.
			EngineeringSourceNodeKey engSrc = NodeKeyFactory.getEngineeringSourceNodeKey(input);
			EngineeringSource node = registry.getNode(engSrc);

			// The type and name are set on the registry node before getPath is called below, so
			// the path is read only after these updates.
			node.setSourceType(EngineeringSource.EngineeringSourceType.Fixed);
			node.setName(fixedInputName);

			List<String> basePath = getPath(node);
			
			List<String> labelPath = new ArrayList<String>(basePath);
			String labelName = getLabelName(engSrc);
			labelPath.add(labelName);
			
			List<String> oledPath = new ArrayList<String>(basePath);
			String oledName = getOledName(engSrc);
			oledPath.add(oledName);

			out.println("<text id=\"" + getLabelUriFragment(engSrc) + "\" path=\"" + convertPath(labelPath) + "\" name=\"" + labelName + "\" type=\"integer\" version=\"1\" description=\"" + labelName + "\"/>");
			out.println("<text id=\"" + getOledNameUriFragment(engSrc) + "\" path=\"" + convertPath(oledPath) + "\" name=\"" + oledName + "\" type=\"integer\" version=\"1\" description=\"" + oledName + "\"/>");

			for (int tallyIndex = 1; tallyIndex <= K_FRAME_TALLY_COUNT; tallyIndex++) {
				List<String> tallyPath = new ArrayList<String>(basePath);
				String tallyName = getTallyName(tallyIndex);
				tallyPath.add(tallyName);
				out.println("<status id=\"" + getTallyUriFragment(engSrc, tallyIndex) + "\" path=\"" + convertPath(tallyPath) + "\" name=\"" + tallyName + "\" type=\"integer\" version=\"1\" description=\"" + tallyName + "\"/>");
			}
			// Keeps the input number in step with the list position: "Bg 1" is 301, "White" is 303
			// and "NA 15" is 405.
			input++;
		}
		
		// Generate URIs for all VPE and eDPM outputs and their tallies
		String[] suiteTypes = { "Suite 1", "Suite 2" };

		// The suite ids are 1 and 2. The suiteTypes strings only set the loop count and are not
		// written out.
		for (int suiteId = 1; suiteId <= suiteTypes.length; suiteId++) {
			String[] vpeNames = { "ME1", "ME2", "ME3", "ME4", "PGM" };
			String[] edpmNames = { "eDPM" };
			String[] vpeOutputNames = { "PgmA", "PgmB", "PgmC", "PgmD", "PvwA", "PvwC", "LAPA", "LAPB", "LAPC", "LAPD" };
			String[] edpmOutputNames = { "eDPMA", "eDPMAK", "eDPMC", "eDPMCK" };

			// Each suite gets 5 VPEs × 10 outputs × 6 tallies = 300 status lines. These outputs
			// get no label or OLED lines.
			for (String vpeName: vpeNames) {
				for (String vpeOutput: vpeOutputNames) {
					VPEOutputNodeKey vpeOutputNodeKey = NodeKeyFactory.getVPEOutputNodeKey(suiteId, vpeName, vpeOutput);
					VPEOutput node = registry.getNode(vpeOutputNodeKey);

					List<String> basePath = getPath(node);
					
					for (int tallyIndex = 1; tallyIndex <= K_FRAME_TALLY_COUNT; tallyIndex++) {
						List<String> tallyPath = new ArrayList<String>(basePath);
						String tallyName = getTallyName(tallyIndex);
						tallyPath.add(tallyName);
						out.println("<status id=\"" + getTallyUriFragment(vpeOutputNodeKey, tallyIndex) + "\" path=\"" + convertPath(tallyPath) + "\" name=\"" + tallyName + "\" type=\"integer\" version=\"1\" description=\"" + tallyName + "\"/>");
					}
				}
			}

			// The eDPM points use the same VPEOutput key factory with "eDPM" as the VPE name,
			// adding 4 outputs × 6 tallies = 24 lines per suite.
			for (String edpmName: edpmNames) {
				for (String edpmOutputName: edpmOutputNames) {
					VPEOutputNodeKey vpeOutputNodeKey = NodeKeyFactory.getVPEOutputNodeKey(suiteId, edpmName, edpmOutputName);
					VPEOutput node = registry.getNode(vpeOutputNodeKey);

					List<String> basePath = getPath(node);
					
					for (int tallyIndex = 1; tallyIndex <= K_FRAME_TALLY_COUNT; tallyIndex++) {
						List<String> tallyPath = new ArrayList<String>(basePath);
						String tallyName = getTallyName(tallyIndex);
						tallyPath.add(tallyName);
						out.println("<status id=\"" + getTallyUriFragment(vpeOutputNodeKey, tallyIndex) + "\" path=\"" + convertPath(tallyPath) + "\" name=\"" + tallyName + "\" type=\"integer\" version=\"1\" description=\"" + tallyName + "\"/>");
					}
				}
			}
		}

		// Generate URIs for all Outputs
		for (int outputNumber = 1; outputNumber <= K_FRAME_MAX_OUTPUTS; outputNumber++) {
			// Frame outputs get a single label line each, with no OLED or tally lines.
			OutputNodeKey output = NodeKeyFactory.getOutputNodeKey(outputNumber);
			Output node = registry.getNode(output);

			List<String> basePath = getPath(node);
			
			List<String> labelPath = new ArrayList<String>(basePath);
			String labelName = getLabelName(output);
			labelPath.add(labelName);

			out.println("<text id=\"" + getLabelUriFragment(output) + "\" path=\"" + convertPath(labelPath) + "\" name=\"" + getLabelName(output) + "\" type=\"integer\" version=\"1\" description=\"" + getLabelName(output) + "\"/>");
		}
		
		// Flushing and closing come before core.dispose, so the file is complete even if disposal
		// fails.
		out.flush();
		out.close();
		
		core.dispose();
	}
}

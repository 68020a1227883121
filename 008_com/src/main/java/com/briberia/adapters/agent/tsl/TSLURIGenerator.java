/*
 * Builds the identifier strings for each signal of a TSL address as base URI, "#", address number,
 * "_" and a type suffix; Address calls getURI once per suffix for its nine signals. For example,
 * getURI("base", 3, UMD_16) gives "base#3_UMD16". main writes nine definition lines for each
 * address from 1 to 127, with ids built by the same getURIFragment.
 */
package com.briberia.adapters.agent.tsl;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class TSLURIGenerator {
	
	/**
	 * Suffixes appended after the address; for the 8-character signals the Java names and string
	 * values differ, and only the string values appear in URIs.
	 */
	public static final String UMD_16 = "UMD16";
	public static final String UMD_8_1 = "UMD8_L";
	public static final String UMD_8_2 = "UMD8_R";
	public static final String TALLY_16_L = "TALLY_16_L";
	public static final String TALLY_16_R = "TALLY_16_R";
	public static final String TALLY_8_1_L = "TALLY_8_L_L";
	public static final String TALLY_8_1_R = "TALLY_8_L_R";
	public static final String TALLY_8_2_L = "TALLY_8_R_L";
	public static final String TALLY_8_2_R = "TALLY_8_R_R";
	
	private static TSLURIGenerator instance;
	
	private TSLURIGenerator(){
		
	}
	
	/**
	 * Created lazily on first call; the object holds no state, so every caller gets the same
	 * behaviour.
	 */
	public static TSLURIGenerator getInstance(){
		if (instance == null){
			instance = new TSLURIGenerator();
		}
		return instance;
	}
	
	public String getURI(String baseURI, int address, String type){
		StringBuffer buf = new StringBuffer();
		buf.append(baseURI);
		buf.append("#");
		buf.append(getURIFragment(address, type));
		
		return buf.toString();
	}
	
	/**
	 * Example: address 12 with TALLY_16_L gives "12_TALLY_16_L".
	 */
	public String getURIFragment(int address, String type){
		return new StringBuffer().append(address).append("_").append(type).toString();
	}
	
	public static void main(String args[]) throws Exception{
		TSLURIGenerator gen = getInstance();
		
		// Written to "generator output.txt" relative to the working directory, replacing any
		// existing file.
		PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));
		
		// Each iteration prints three text entries for the labels and six status entries for the
		// tallies.
		for (int addr = 1; addr < 128; addr++){
			out.println("<text id=\"" + gen.getURIFragment(addr, UMD_16) + "\" path=\"Address " + addr + "/UMD (16 chars)\" name=\"UMD (16 chars)\" type=\"integer\" version=\"1\" description=\"16 characters UMD\"/>");
			out.println("<text id=\"" + gen.getURIFragment(addr, UMD_8_1) + "\" path=\"Address " + addr + "/UMD (First 8 chars)\" name=\"UMD (First 8 chars)\" type=\"integer\" version=\"1\" description=\"First 8 characters UMD\"/>");
			out.println("<text id=\"" + gen.getURIFragment(addr, UMD_8_2) + "\" path=\"Address " + addr + "/UMD (Last 8 chars)\" name=\"UMD (Last 8 chars)\" type=\"integer\" version=\"1\" description=\"Last 8 characters UMD\"/>");
			// The wide-pair entries are labelled T1|T3 and T2|T4, matching Address, which turns
			// them on when tally 0 or 2, or tally 1 or 3, is on.
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY_16_L) + "\" path=\"Address " + addr + "/Tally Left (T1|T3)\" name=\"Tally Left (T1|T3)\" type=\"integer\" version=\"1\" description=\"Left tally of the wide tally pair\"/>");
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY_16_R) + "\" path=\"Address " + addr + "/Tally Right (T2|T4)\" name=\"Tally Right (T2|T4)\" type=\"integer\" version=\"1\" description=\"Right tally of the wide tally pair\"/>");
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY_8_1_L) + "\" path=\"Address " + addr + "/Tally Left (T1)\" name=\"Tally Left (T1)\" type=\"integer\" version=\"1\" description=\"Left tally of the first tally pair\"/>");
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY_8_1_R) + "\" path=\"Address " + addr + "/Tally Right (T2)\" name=\"Tally Right (T2)\" type=\"integer\" version=\"1\" description=\"Right tally of the first tally pair\"/>");
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY_8_2_L) + "\" path=\"Address " + addr + "/Tally Left (T3)\" name=\"Tally Left (T3)\" type=\"integer\" version=\"1\" description=\"Left tally of the second tally pair\"/>");
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY_8_2_R) + "\" path=\"Address " + addr + "/Tally Right (T4)\" name=\"Tally Right (T4)\" type=\"integer\" version=\"1\" description=\"Right tally of the second tally pair\"/>");
		}
		out.flush();
		out.close();
	}

}

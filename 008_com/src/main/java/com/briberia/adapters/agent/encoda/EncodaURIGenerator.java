/*
 * Builds per-address URIs as the base URI, "#", then the address and type joined by "_"; for
 * example, address 5 with UMD gives base#5_UMD. A single shared instance is created on first use.
 * main writes one text element and one status element per address into a file.
 */
package com.briberia.adapters.agent.encoda;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class EncodaURIGenerator {

	public static final String UMD = "UMD";
	public static final String TALLY = "TALLY";

	private static EncodaURIGenerator instance;

	private EncodaURIGenerator(){

	}

	public static EncodaURIGenerator getInstance(){

		if(instance == null){
			instance = new EncodaURIGenerator();
		}

		return instance;
	}

	public String getURI(String baseURI, int address, String type){
		StringBuffer buf = new StringBuffer();

		buf.append(baseURI).append("#").append(getURIFragment(address, type));

		return buf.toString();
	}

	public String getURIFragment(int address, String type){
		return new StringBuffer().append(address).append("_").append(type).toString();
	}

	public static void main(String [] args) throws Exception {
		EncodaURIGenerator gen = EncodaURIGenerator.getInstance();
		PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));
		// This covers addresses 1 through 255, with two XML lines each.
		for(int addr = 1; addr < 256; addr++){
			out.println("<text id=\"" + gen.getURIFragment(addr, UMD) + "\" path=\"UMD Address " + addr + "\" name=\"UMD\" type=\"integer\" version=\"1\" description=\"UMD\"/>");
			out.println("<status id=\"" + gen.getURIFragment(addr, TALLY) + "\" path=\"Tally Address " + addr + "\" name=\"Tally\" type=\"integer\" version=\"1\" description=\"Tally\"/>");
		}

		out.flush();
		out.close();
	}

}

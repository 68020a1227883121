/*
 * A named, inclusive byte range in the card buffer.
 */
package com.briberia.monako.benchmark.konnection.analyser;

public final class CardSection {

	private final String name;
	private final int startIdx;
	private final int endIdx;
	private final int size;
	
	public CardSection(String name, int startIdx, int endIdx) {
		this.name = name;
		this.startIdx = startIdx;
		this.endIdx = endIdx;
		// Both ends count, e.g. start 16 and end 95 give 80 bytes.
		this.size = endIdx - startIdx + 1;
	}
	
	public int getSize() {
		return size;
	}
	
	public String getName() {
		return name;
	}
	
	public int getEndIdx() {
		return endIdx;
	}

	public int getStartIdx() {
		return startIdx;
	}
	
	public String toString() {
		return "Section [ name="+this.name+" startIdx="+this.startIdx+" endIdx="+this.endIdx+"]";
	}
	
}

/*
 * Holds a ratio as a numerator and denominator, parsed from and printed as text such as "16:9".
 * Two shared constants cover 4:3 and 16:9. Equality and hashing use the stored integers as given,
 * without reducing the fraction.
 */
package com.briberia.monako.data.types;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * A class to represent Aspect Ratio
 *
 */
public class AspectRatio implements Serializable{

	public static final AspectRatio	_4_3	= new AspectRatio(4,3);
	public static final AspectRatio	_16_9	= new AspectRatio(16,9);
	
	/**
	 * The no-argument constructor leaves the ratio at 0:1.
	 */
	private int numerator			= 0;
	private int denominator			= 1;

	

	public AspectRatio(){

	}
	
	public AspectRatio(int num, int den){
		setNumerator(num);
		setDenominator(den);
	}

	public int getDenominator(){
		return denominator;
	}

	public void setDenominator(int aDenominator){
		denominator = aDenominator;
	}

	public int getNumerator(){
		return numerator;
	}

	public void setNumerator(int aNumerator){
		numerator = aNumerator;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof AspectRatio)) {
			return false;
		}
		AspectRatio other = (AspectRatio) obj;
		
		// Fields are compared exactly, so 8:6 does not equal 4:3.
		if(other.numerator == this.numerator && other.denominator == this.denominator)
			return true;
		else return false;
	}

	public int hashCode() {
		// For 4:3 this gives 31*4+3 = 127.
		return 31 * numerator + denominator;
	}

	public static AspectRatio valueOf(String s) throws NumberFormatException{
		if(s == null){
			throw new NumberFormatException("The string is null!");
		}
		// Either ':' or '/' separates the parts, so "16/9" and "16:9" both give ["16","9"]. Any
		// other token count, such as "4:3:2" or an empty string, throws.
		String[] ratio = StringUtils.split(s, ":/");
		if(ratio != null && ratio.length == 2){
			int n = Integer.parseInt(ratio[0]);
			int d = Integer.parseInt(ratio[1]);
			AspectRatio ar = new AspectRatio(n,d);
			return ar;
		} else
			throw new NumberFormatException("The parsed String ["+s+"] is not valid.");
			
	}
	
	public String toString(){
		return numerator+":"+denominator;
	}
}

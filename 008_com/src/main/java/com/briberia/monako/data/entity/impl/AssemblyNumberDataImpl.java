/*
 * Probing data that holds an assembly number as three short parts. Each setter marks the entity
 * changed only when its part actually differs. toString joins the raw parts with dashes, while
 * getAssemblyNumberString zero-pads them to widths 4, 4 and 3.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.AssemblyNumber;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.AssemblyNumberData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import org.apache.commons.lang.StringUtils;

public class AssemblyNumberDataImpl extends AbstractProbingData
				  					implements AssemblyNumberData {

	/**
	 * All three parts start at 0 until set.
	 */
	private short firstPart;
	private short secondPart;
	private short thirdPart;

	public AssemblyNumberDataImpl(URINode aURI, String theId,
			String aFriendlyName, Writer aWriter, DataRegistry theRegistry, String theGroup) {
		super(aURI, DataClassEnum.ASSEMBLY_NUMBER, theId, aFriendlyName, AssemblyNumber.NORMALIZED_PROPS, aWriter, theRegistry, theGroup);
	}

	public void setPart1( short part ){
		if( firstPart != part ){
			 firstPart = part;
			 setChanged();
		}
	}

	public void setPart2( short part ){
		if( secondPart != part ){
			secondPart = part;
			setChanged();
		}
	}

	public void setPart3( short part ){
		if( thirdPart != part ){
			 thirdPart = part;
			 setChanged();
		}
	}

	public short[] getParts(){
		// A new array is built on each call, so changing it does not alter the stored parts.
		return new short[]{ firstPart, secondPart, thirdPart };
	}

	@Override
    public String toString(){
		return toString("");
	}

	@Override
    public String toString(String indent) {
		// The indent is ignored and the parts appear unpadded, as in 12-3-45.
		return ""+firstPart+"-"+secondPart+"-"+thirdPart;
	}

	public String getAssemblyNumberString(){
		StringBuffer buff=new StringBuffer();
		// Parts 12, 3 and 45 give "0012-0003-045"; a third part of 1000 exceeds 999 and gives
		// "0012-0003-???".
		buff.append(padd(firstPart,9999L, 4));
		buff.append("-");
		buff.append(padd(secondPart,9999L, 4));
		buff.append("-");
		buff.append(padd(thirdPart,999L, 3));
		return buff.toString();
	}


	private static final String padd(long value,long max, int len){
		// A value above max becomes len question marks; values up to max fit within len
		// characters, so leftPad only adds leading zeros.
		if(value>max){
			return StringUtils.leftPad("", len, '?');
		}
		return StringUtils.leftPad(Long.toString(value),len,'0');
	}

}

/*
 * Converts one line of closed-caption data between a text form like {F1=[14,2c],F2=[80,80]} and
 * two byte arrays, with lowercase hex bytes separated by commas. valueOf parses that form, and
 * toString writes it back in the same shape, so its output can be read again by valueOf. A field
 * written as [null] round-trips as a null array. equals compares the two arrays by content, and
 * getMergedFields interleaves them into one array.
 */
package com.briberia.monako.stimulator;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Raw data about one line of CC data from two streams.
 * </p>
 */
public class CCRawData 
{      
    /**
     * Either field may be null when its bracket text is "null", and may be empty when the brackets
     * are empty.
     */
    public byte [] field1Data;
    public byte [] field2Data;
    
    public CCRawData() {
    }
    
    /**
     * The whole string must match the pattern, otherwise an Exception carrying the input is
     * thrown. A bad hex token makes NumberFormatException escape from here too.
     */
    public static CCRawData valueOf( String aData ) throws Exception {
        CCRawData rv = new CCRawData();                
        
        Pattern p = Pattern.compile( "\\{F1=\\[(.*)\\],F2=\\[(.*)\\]\\}" );
        Matcher matcher = p.matcher( aData );
        
        if( matcher.matches() ) {
            rv.field1Data = stringToByteArray( matcher.group( 1 ));
            rv.field2Data = stringToByteArray( matcher.group( 2 ));            
        } else {
            throw( new Exception( "Corrupted data: " + aData ));
        }
        
        return rv;             
    }
    
    private static byte [] stringToByteArray( String aData ) {
        
        // The literal text "null" written by byteArrayToString maps back to a null array rather
        // than an empty one.
        if( aData.equals( "null" )) {
            return null;
        }
        
        // An empty list, as written for a zero-length field, becomes an empty array.
        if( aData.length() == 0 ) {
            return new byte[0];
        }
        
        String [] allHexData = aData.split( "," );
        byte [] rv = new byte[allHexData.length];
        
        for( int i = 0; i < rv.length; ++i )
        {
            // Radix 16 parsing followed by the byte cast keeps only the low 8 bits, so "80"
            // becomes -128 and "ff" becomes -1.
            rv[i] = (byte)(int)Integer.valueOf( allHexData[i], 16 );
        }
        
        return rv;
    }
    
    /**
     * @return a String with ALL the data for debug purpose. This string IS NOT
     * optimized to be shown on screen
     */
    @Override
    public String toString() {
        StringBuffer rv = new StringBuffer();
    
        rv.append("{F1=" + byteArrayToString( field1Data ) + ",F2=" + byteArrayToString( field2Data )+ "}");
        return rv.toString();
    }
    
    private String byteArrayToString( byte [] aData ) {
        StringBuffer rv = new StringBuffer();
        
        rv.append( "[" );
        
        if( aData == null ) {
            rv.append( "null" );
        } else {
            for( int i = 0; i < aData.length; ++i )
            {
                // Masking with 0xFF prints each byte unsigned and without padding, so -128 prints
                // "80" and 5 prints "5", which stringToByteArray parses back to the same bytes.
                rv.append( "" + Integer.toHexString( aData[i] & 0xFF ) );
                
                if( i < aData.length - 1 ) {
                    rv.append( "," );
                }
            }
        }
        
        rv.append( "]" );            
        return rv.toString();
    }

    @Override
    public boolean equals( Object obj ) {

        if( obj == null ) {
            return false;
        }
        
        if( !( obj instanceof CCRawData ) ) {
            return false;
        }
        
        CCRawData o = ( CCRawData )obj;
        
        // Arrays.equals treats two null arrays as equal, so two [null] fields still compare equal.
        if( !Arrays.equals( field1Data, o.field1Data ) ) {
            return false;
        }
        
        if( !Arrays.equals( field2Data, o.field2Data ) ) {
            return false;
        }
        
        return true;
    }

    /**
     * This relies on both fields having equal length, which the assert checks only when assertions
     * are enabled. For example {1,2} and {3,4} give {1,3,2,4}.
     */
    public byte[] getMergedFields() {
    	assert field1Data.length == field2Data.length;
    	byte[] answer = new byte[field1Data.length + field2Data.length];
    	for (int i=0; i<field1Data.length; i++) {
    		answer[i*2] = field1Data[i];
    		answer[i*2+1] = field2Data[i];
    	}
    	return answer;
    }
}

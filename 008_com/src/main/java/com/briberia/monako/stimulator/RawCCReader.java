/*
 * Loads closed-caption lines from a bundled resource once, at construction, parsing each one with
 * CCRawData.valueOf. Each read returns four bytes for one frame: two from field 1 and two from
 * field 2. After eight frames, the next stored line is used, cycling through the list. The fields
 * index, frame and data carry the position between calls, so instances are meant to be driven by
 * one caller.
 */
package com.briberia.monako.stimulator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Reads raw CC data lines from a resource file and serves them as four bytes per frame.
 * </p>
 */
public final class RawCCReader
{
    public static final byte[] EMPTY_BYTE = { (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80 };

    private static Log log = LogFactory.getLog(RawCCReader.class); 

    private static final String DEFAULT_CC_FILE = "CCData_ROLL-UP.dat";

    private int index = 0;
    
    private CCRawData [] lines;
    private int frame;
    private CCRawData data;
    
    /**
     * A missing resource or a corrupted line ends loading, and the error is logged. Lines parsed
     * before the failure are kept, because tmpLines is converted after the catch.
     */
    public RawCCReader() {

        InputStream in = RawCCReader.class.getResourceAsStream(DEFAULT_CC_FILE);
        BufferedReader str = null;
        List tmpLines = new ArrayList();

        try
        {
            String newLine;

            str = new BufferedReader( new InputStreamReader(in) );
                        
            for( newLine = str.readLine(); newLine != null; newLine = str.readLine() )
            {
                tmpLines.add( CCRawData.valueOf( newLine ) );
            }
        }
        catch ( Exception ex )
        {
            log.error("Unable to open default resource file: " + DEFAULT_CC_FILE, ex);
        }
        finally
        {
            if ( str != null )
            {
                try
                {
                    str.close();
                }
                catch ( IOException ex )
                {
                    log.error(ex);
                }
            }
        }

        // lines can be empty here, which makes every later read fail.
        lines = ( CCRawData [] )tmpLines.toArray( new CCRawData[0] );           
    }
    
    /**
     * Frame f returns bytes 2f and 2f+1 of each field, so a 16-byte line feeds eight calls. On any
     * failure the error is logged and the unfilled bytes of rv stay zero.
     */
    public byte[] read()
    {
        byte rv[] = new byte[4];
        
        try {
            
            if( data == null ) {
                data = getData();
                
                frame = 0;
                assert data.field1Data.length == 16;
                assert data.field2Data.length == 16;
            }
            
            rv[0] = data.field1Data[frame * 2];
            rv[1] = data.field1Data[ frame * 2 + 1 ];
            
            rv[2] = data.field2Data[ frame * 2 ];
            rv[3] = data.field2Data[ frame * 2 + 1 ];            
            
        }
        catch( Exception ex ) {
            log.error( "Unable to read data.", ex );
        }
        
        // The frame advances even after a failure. At 8 it clears data, so the next call fetches a
        // new line and restarts at frame 0.
        frame++;
        if( frame == 8 ) {
            data = null;
        }
        
        return rv;
    }
    
    /**
     * The index is incremented before it is used. With three lines the order is 1, 2, 0, 1. With
     * no lines, the modulo by zero throws ArithmeticException, which read catches.
     */
    private CCRawData getData() throws Exception 
    {
        index++;
        index %= lines.length;
        return lines[index];
    }
    
    // Provide an empty byte
    private final static byte emptyByte = (byte)0x80;
}

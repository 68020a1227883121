package com.briberia.adapters.agent.snmp.oidmapper;

import java.util.Comparator;

/**
 *  <b>Description:</b><br>
 *  Compares Snmp Oids given as strings.
 */

public class StringOidComparator implements Comparator<String>
{
    /**
     * Compares arc by arc as numbers. "1.3.10" sorts after "1.3.9", and a prefix sorts before its
     * extensions, so "1.3" comes before "1.3.1".
     */
    public int compare(final String aFirst, final String aSecond)
    {
        String a = aFirst;
        String b = aSecond;

        String[] aa = a.split("\\.");
        String[] ba = b.split("\\.");
        int n = 0;
        int bi = 0;
        int ai = 0;
        // match up oid prefixes
        while (ai < aa.length && bi < ba.length)
        {
            if( !aa[ai].equals( ba[bi] ) )
            {
                n = compareNumberString( aa[ai], ba[bi] );
                //unequal, so return the sign of this in getting the a before b or vice-versa
                return n;
            }
            ai++;
            bi++;
        }
        // common prefix is equal: the oid with fewer fragments comes first
        n = aa.length - ba.length;
        return n;
    }


    /**
     * Assumes digit strings without leading zeros: a longer string is larger, and equal lengths
     * compare digit by digit, so "10" is greater than "9".
     */
    public int compareNumberString(String a, String b)
    {
        int c = a.length() - b.length();
        if( c == 0 )
        {
            for( int i = 0; i < a.length(); i++ )
            {
                c = a.charAt( i ) - b.charAt( i );
                if( c != 0 )
                {
                    return c;
                }
            }
            return 0;
        }

        return c;

    }
}

package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Bean that represents one entry in the RouterReferenceTableBean.<br>
 * 
 */
public class RouterReferenceTableEntryBean extends AbstractBean {

	/**
	 * Serial ID of the class.
	 */
	private static final long serialVersionUID = -7093452344625051658L;

	/**
	 * Logger
	 */
	private static final Log log = LogFactory.getLog( RouterReferenceTableEntryBean.class );
	
	/**
	 * Kaleido Input where the router is connected. 
	 */
	private String kaleidoInput; 
	
	/**
	 * Router ID.
	 */
	private String routerID;
		
	/**
	 * The levels of this entry.
	 */
	private int[] levels;
	
	/**
	 *  The kaleido output used to connect to that router.
	 */
	private int output;
	
	/**
	 * The all-follow flag of this entry.
	 */
	private boolean allFollow;
	
	/**
	 * Default constructor.
	 */
	public RouterReferenceTableEntryBean(){
		// Starts with an empty array rather than null, so getLevels returns "" and a new bean
		// compares on levels without special handling.
		this.levels = new int[0];
	}

	/**
	 * Keeps the caller's array as is, so later changes to it show up in this entry; allFollow
	 * stays false.
	 */
	public RouterReferenceTableEntryBean( String kInput, String routerId,
			int[] routerLevels, int routerOutput ) {
		super();
		this.kaleidoInput = kInput;
		this.routerID = routerId;
		this.levels = routerLevels;
		this.output = routerOutput;
	}
	
	/**
	 * @param kaleidoInput, the Kaleido Input.
	 * @return the XPath query to get rre associated with this RouterOutput.
	 */	
	static public String getXPathQueryForKaleidoInput( String kaleidoInput ) {
		return "/descendant::*[" + "@" + "kaleidoInput" + "=" +
					toXPathLiteral( kaleidoInput ) + "]";
	}
	
	/**
	 * 
	 * @param routerID, the Router UID.
	 * @return the XPath query to get rre associated with this Router.
	 */	
	static public String getXPathQueryForRouterID( String routerID ) {
		return "/descendant::*[" + "@" + "routerID" + "=" +
					toXPathLiteral( routerID ) + "]";
	}

	/**
	 * Quotes a value as an XPath string literal, so that quotes inside the
	 * value cannot change the query.
	 */
	private static String toXPathLiteral( String value ) {
		// With no single quote the value can sit inside single quotes. A null value becomes the
		// literal 'null'.
		if ( value == null || value.indexOf( '\'' ) < 0 ) {
			return "'" + value + "'";
		}
		if ( value.indexOf( '"' ) < 0 ) {
			return "\"" + value + "\"";
		}
		// A value with both quote kinds is split at each single quote: it's "x" gives
		// concat('it',"'",'s "x"').
		return "concat('" + value.replace( "'", "',\"'\",'" ) + "')";
	}

	/**
	 * 
	 * @return routerID	
	 */
	public String getRouterID() {
		return routerID;
	}

	/**
	 * 
	 * @param routerID
	 */
	public void setRouterID( String routerID ) {
		this.routerID = routerID;
	}


	/**
	 * Conversion from the int[] of levels 
	 * to a String formatted as "level1,level2,level3".
	 * @return String... the levels.
	 */
	public String getLevels() {
		if ( levels==null || levels.length==0 ) {
			return "";
		}
		// The first level is written without a comma, e.g. {1,2,3} gives "1,2,3".
		StringBuffer buf = new StringBuffer( ""+levels[0] );
		for ( int x = 1; x < levels.length; x++ ) {
			buf.append(",").append(levels[x]) ;
		}
		return buf.toString();	
	}
	
	
	/**
	 * Conversion from String formated with levels seperated by comma to the 
	 * int[] of levels. Levels that cannot be parsed are skipped.
	 * 
	 * @param routerLevels, e.g. "1,2,3"
	 */
	public void setLevels( String routerLevels ) {
		// StringTokenizer skips empty tokens, so "1,,2" gives {1,2} and "" gives an empty array. A
		// null string is not accepted.
		StringTokenizer lTokenizer = new StringTokenizer( routerLevels, "," );
		
		Vector lLevels = new Vector();
		
		while( lTokenizer.hasMoreTokens() ) {
			// Spaces around a level are ignored, so " 2 " parses as 2.
			String lLevel = lTokenizer.nextToken().trim();
			int lIntLevel = 0;
			try {
				lIntLevel = Integer.parseInt( lLevel );
				// Only levels that parse are kept, so "1,a,3" gives {1,3}.
				lLevels.add(new Integer( lIntLevel ));
			} catch( NumberFormatException nfex ) {
				log.debug( "getRouterLevelsArray - " +
						"Cannot parse the level " + lLevel + " to convert it to int." ,
						nfex );	
			}
		}
		
		Integer[] lArray = (Integer[]) lLevels.toArray( new Integer[0] );
		int[] lIntLevels = new int[ lArray.length ];
		for ( int i=0; i < lArray.length; i++ ) {
			lIntLevels[i] = lArray[i].intValue();
		}
		
		this.levels = lIntLevels;
	}
	
	/**
	 * Set the levels array to contains the values of the parameter "levels" 
	 * 
	 * @param levels
	 */
	public void setLevels( int[] levels ) {
        // Hum.. has to be cloned?
		this.levels = levels;
	}
	
	/**
	 * 
	 * @return int the Array of levels.
	 */
	public int[] retreiveLevelArray() {
		// Returns the stored array itself, so changes to it change this entry.
		return this.levels ;
	}
	
	/**
	 * 
	 * @return int the output of this Router.
	 */
	public int getOutput() {
		return output;
	}

	/**
	 * 
	 * @param routerOutput
	 */
	public void setOutput( int routerOutput ) {
		this.output = routerOutput;
	}

	/**
	 * @return Returns the kaleidoInput.
	 */
	public String getKaleidoInput() {
		return kaleidoInput;
	}

	/**
	 * @param kaleidoInput The kaleidoInput to set.
	 */
	public void setKaleidoInput( String kaleidoInput ) {
		this.kaleidoInput = kaleidoInput;
	}

	public boolean equals(Object o) {
		 if (this == o) return true;
		if (!(o instanceof RouterReferenceTableEntryBean)) return false;
		RouterReferenceTableEntryBean e = (RouterReferenceTableEntryBean) o;
		// This bean's kaleidoInput and routerID must be non-null here.
		if( !this.kaleidoInput.equals( e.getKaleidoInput() ) ) return false;
		if( !this.routerID.equals( e.getRouterID() ) ) return false;
		if( this.output != e.getOutput() ) return false;
		// Levels are compared by their text form, so order counts: {1,2} and {2,1} differ.
		// allFollow takes no part in equality.
		if( !this.getLevels().equals( e.getLevels() ) ) return false;
		return true;
	}
	
	/**
	 * @return Returns the allFollow flag.
	 */
	public boolean isAllFollow() {
		return allFollow;
	}

	/**
	 * @param allFollow The allFollow flag to set.
	 */
	public void setAllFollow( boolean allFollow ) {
		this.allFollow = allFollow;
	}
}

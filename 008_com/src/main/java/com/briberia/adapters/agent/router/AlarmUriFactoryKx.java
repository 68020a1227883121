/*
 * Builds alarm URIs in the agent.9000 scheme and parses them back. Each getUri overload passes the
 * origin through URIEncoder.encodeURI, has the RouterAlarmURIGenerator singleton assemble the raw
 * string, then normalises it through UriResolver. The compiled patterns recognise the resulting
 * fragments. The group getters read fields from a Matcher by fixed group index, so they only give
 * meaningful values after matches() or find() has succeeded on one of this class's patterns.
 * AlarmUriLoaderKx hands out a shared instance.
 */
package com.briberia.adapters.agent.router;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.net.URIEncoder;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.AlarmUriInterface;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xmldb.api.modules.XMLResource;

public class AlarmUriFactoryKx implements AlarmUriInterface{

	private static final Log log = LogFactory.getLog(AlarmUriFactoryKx.class);


    
    /**
     * Suffixes that close a text or alias alarm fragment after a final underscore. The text and
     * alias patterns end with them and isTextAlarm tests for them, so the two must stay in step.
     */
    private final String TEXT_SOURCE_AT_DESTINATION = "UMD";
    private final String TEXT_CROSSPOINT = "SRC_DEST";
    private final String TEXT_DEST = "DEST";
    private final String TEXT_SOURCE = "SRC";
    private final String TEXT_SOURCE_ALIAS = "src-alias";
    private final String TEXT_DESTINATION_ALIAS = "dest-alias";
    private final String TEXT_SOURCE_DESTINATION_ALIAS = "src-dest-alias";
    private final String CROSSPOINT_ALARM = "CP";
    private final String SCHEME = "agent.9000";
    /**
     * Capture-group indices. In statusPattern, groups 1 and 2 are the parts around the slash, 3 is
     * the encoded id, 4 is OUTPUT, 5 is INPUT (the only group that allows a minus sign) and 6 is
     * LEVEL. The five-group text patterns carry their last number in group 5, hence TEXT_LEVEL.
     * Only the six-group alias patterns have an ALIAS group 6.
     */
    private final int LONG_ID = 3;
	private final int OUTPUT = 4;
	private final int INPUT = 5;
	private final int LEVEL = 6;    
	private final int TEXT_LEVEL = 5;
	private final int ALIAS = 6;	


	private Pattern statusPattern = Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(-?\\d+)_(\\d+)_"+CROSSPOINT_ALARM);
	private Pattern sourceAtDestinationPattern = 
		Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_"+TEXT_SOURCE_AT_DESTINATION);
	
	private Pattern crosspointStatusPattern = 
		Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_"+TEXT_CROSSPOINT);

	private Pattern destPattern = Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_"+TEXT_DEST);

	private Pattern destAliasPattern = Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_(\\d+)_"+TEXT_DESTINATION_ALIAS);
	
	private Pattern sourcePattern = Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_"+TEXT_SOURCE);
	
	private Pattern sourceAliasPattern = Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_(\\d+)_"+TEXT_SOURCE_ALIAS);

	private Pattern sourceDestAliasPattern = Pattern.compile(SCHEME+"://(.+)/(.+)#(.+)_(\\d+)_(\\d+)_(\\d+)_"+TEXT_SOURCE_DESTINATION_ALIAS);
	
	/**
	 * routerNamePattern splits "Main (32x16)" into "Main", "32" and "16". levelPattern splits
	 * "level 2 (Video)" into "2" and "Video". destinationPattern and srcPattern take the number
	 * from "destination 5" or "source 5".
	 */
	private Pattern routerNamePattern = Pattern.compile("(.+) \\((\\d+)x(\\d+)\\)");
    private Pattern levelPattern = Pattern.compile("level (\\d+) \\((.+)\\)");
	private Pattern destinationPattern = Pattern.compile("destination (\\d+)");
	private Pattern srcPattern = Pattern.compile("source (\\d+)");

	
	/**
	 * The origin is encoded before assembly, and getLongIdGroup URL-decodes the id group when
	 * parsing back. Like the other two overloads, this returns null when getUriString cannot parse
	 * the assembled string.
	 */
	public String getUri(String baseURI, String origin, int dest, int src, int level) {
		RouterAlarmURIGenerator routerAlarmURIGenerator = RouterAlarmURIGenerator.getInstance();
		
		
      String originEncoder = URIEncoder.encodeURI(origin);
  
      String tmp = routerAlarmURIGenerator.getURI(baseURI,originEncoder,dest,src, level);
      
      return getUriString(tmp);
                    		
  } 
  
  /**
   * Same flow as above, with a type argument in place of the source number.
   */
  public String getUri(String baseURI, String origin, int dest, int level, String type) {
		RouterAlarmURIGenerator routerAlarmURIGenerator = RouterAlarmURIGenerator.getInstance();
		
      String originEncoder = URIEncoder.encodeURI(origin);
      
      String tmp = routerAlarmURIGenerator.getURI(baseURI,originEncoder,dest,level, type);
      
      return getUriString(tmp);
                    		
  }  
  
  /**
   * Same flow, with an aliasId passed to the generator as well.
   */
  public String getUri(String baseURI, String origin, int dest, int aliasId , int level, String type) {
		RouterAlarmURIGenerator routerAlarmURIGenerator = RouterAlarmURIGenerator.getInstance();
		
      String originEncoder = URIEncoder.encodeURI(origin);
      
      String tmp = routerAlarmURIGenerator.getURI(baseURI,originEncoder,dest,aliasId,level, type);
      
      return getUriString(tmp);
                    		
  }  
  
	/*************************************************
	 * 
	 * Pattern Getters
	 * 
	 ************************************************/

	public Pattern getDestinationPattern() {
		return destinationPattern;
	}
	
    public Pattern getSourceAtDestinationPattern(){
    	return this.sourceAtDestinationPattern;
    }

	public Pattern getLevelPattern() {
		return levelPattern;
	}

	public Pattern getRouterNamePattern() {
		return routerNamePattern;
	}
	
    public Pattern getCrosspointStatusPattern(){
    	return this.crosspointStatusPattern;
    }	
    
    public Pattern getStatusPattern(){
    	return this.statusPattern;
    }
    
    public Pattern getDestPattern(){
    	return this.destPattern;
    }
    
    public Pattern getSourcePattern(){
    	return this.sourcePattern;
    }    
    
    /*************************************************
     * 
     * GROUP method backend
     * 
     ************************************************/
	public String getInputGroup(Matcher matcher) {
		// Group 5 of statusPattern. The text patterns use the same index for their level, which is
		// read through getTextLevelGroup.
		return matcher.group(INPUT);
	}

	public String getLevelGroup(Matcher matcher) {
		
		return matcher.group(LEVEL);
	}
    
    /**
     * Decodes the id group as UTF-8, turning %XX escapes back into characters and '+' into a
     * space. UTF-8 is always supported by the platform, so the empty-string fallback is not
     * reached in practice.
     */
    public String getLongIdGroup(Matcher matcher){
    	try {
            return URLDecoder.decode(matcher.group(LONG_ID), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        		log.error("getLongIdGroup - "+matcher,e);
            return "";
        }
    }
    
    public String getOuputGroup(Matcher matcher){
    	return matcher.group(OUTPUT);
    }
    
    public String getScheme(){
    	return SCHEME;
    }

    /*************************************************
     * 
     * Text alarms specific method
     * 
     ************************************************/
	public boolean isTextAlarm(String uriString) {
		// True when the string ends with an underscore followed by one of the seven text or alias
		// suffixes. Crosspoint status URIs end in _CP and so return false. For example,
		// ..._SRC_DEST matches through its own suffix and also through _DEST. A null argument
		// throws NullPointerException.
		if(uriString.endsWith("_"+TEXT_SOURCE_AT_DESTINATION) ||
		   uriString.endsWith("_"+TEXT_CROSSPOINT) ||
		   uriString.endsWith("_"+TEXT_DEST) ||
		   uriString.endsWith("_"+TEXT_SOURCE) ||
		   uriString.endsWith("_"+TEXT_SOURCE_ALIAS) ||
		   uriString.endsWith("_"+TEXT_DESTINATION_ALIAS) ||
		   uriString.endsWith("_"+TEXT_SOURCE_DESTINATION_ALIAS))
			return true;
		else
			return false;
	}
    
	public String getTextLevelGroup(Matcher matcher) {
		return matcher.group(TEXT_LEVEL);
	}
	
	
    public byte getCriticalLevel(){
    	return 10;
    }
    
    public byte getNormalLevel(){
    	return 30;
    }
    
    public String getTextLabelOfSourceAtDestination(){
    	return TEXT_SOURCE_AT_DESTINATION;
    }
    
    public String getTextLabelOfCrosspointStatus(){
    	return TEXT_CROSSPOINT;
    }
    
    public String getTextLabelOfDestination(){
    	return TEXT_DEST;
    }
    
    public String getTextLabelOfSource(){
    	return TEXT_SOURCE;
    }
      
    
    /*************************************************
     * 
     * Do nothing
     * 
     ************************************************/
    public void setPersistentData(Object plugin,	XMLResource resource) {
    	// EMPTY
    }
    
    
    /*************************************************
     * 
     * Misc.
     * 
     ************************************************/
    
    private String getUriString(String tmp){
      // Round-trips the generated string through java.net.URI and a UriResolver built with null,
      // then returns the resolved node's string form. A URISyntaxException is logged and yields
      // null, which every getUri overload passes straight back to its caller.
      String uriString = null; 
      try {
    		
				URI uri = new URI(tmp);
				UriResolver resolver = new UriResolver(null);
				URINode resolvedURI = resolver.getResolvedURI(uri);
				uriString = resolvedURI.getURIString();    		
    	
			} catch (URISyntaxException e) {
				log.error("getUri - ",e);
			}   
			return uriString;
    }
    
    
	/**
	 * Reads group 6. Only the three alias patterns have six groups, so on a matcher from a
	 * five-group text pattern Matcher.group throws IndexOutOfBoundsException.
	 */
	public String getAliasGroup(Matcher matcher) {
		return matcher.group(ALIAS) ;
	}
	
	public Pattern getDestAliasPattern(){
    	return this.destAliasPattern;
    }

	public Pattern getSourceAliasPattern() {
		return sourceAliasPattern;
	}



	public Pattern getSrcPattern() {
		return srcPattern;
	}

	public String getTextLabelOfDestinationAlias() {
		return TEXT_DESTINATION_ALIAS;
	}

	public String getTextLabelOfSourceAlias() {
		return TEXT_SOURCE_ALIAS;
	}

	public String getAliasLabelOfSourceConnectedToDest() {
		return TEXT_SOURCE_DESTINATION_ALIAS;
	}

	public Pattern getSourceDestAliasPattern() {
		return sourceDestAliasPattern;
	}
}

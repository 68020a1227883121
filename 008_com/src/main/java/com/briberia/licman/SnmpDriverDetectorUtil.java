/*
 * Reads plugin descriptions from XML files and compares them with a master list that maps each
 * plugin class to a feature ID. From that comparison it either writes the plugins missing from the
 * master list to a new XML file, or builds a map from description to feature ID. The master list
 * is parsed once from an entry inside a jar and cached in a static map, which both
 * generateUserGsmPluginsXml and createGrandFatherList reuse. The output file is written in three
 * steps (header, one block per unmatched plugin, closing tag), each through a fresh FileWriter, so
 * it is only complete after all three run. createGrandFatherList first adds fixed entries for jars
 * found on disk, then hands its map to generateFinalGrandFatherList, which adds entries from the
 * old plugin file.
 */
package com.briberia.licman;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SnmpDriverDetectorUtil {
    /**
     * Holds the map last returned by createGrandFatherList.
     */
    private static Map grandFatherList = new HashMap();
    /**
     * Cache shared by every caller, keyed by class text with featureID text as value. The value is
     * null when a plugin has no featureID element, and later code treats that null as a plugin
     * without a license.
     */
    private static Map masterListMap = new HashMap();
    /**
     * Increased once for each put made on the grandfather paths, including puts that replace an
     * existing key. It is never reset in this class, so repeated createGrandFatherList calls keep
     * adding to it.
     */
    private static int numberOfGrandFatherLicense = 0;
    
    /**
     * A jar: URL, so URL.openStream reads the XML entry from inside the jar archive rather than a
     * plain file.
     */
    private static String GSM_MIRANDA_PLUGINS_LOCATION = "jar:file:/usr/local/iControl/lib/gsm-server.jar!/com/briberia/icontrol/gsm/server/core/resources/gsmMirandaPlugins.xml";
    /**
     * Rewritten from scratch by each generateUserGsmPluginsXml run.
     */
    private static String GSM_USER_PLUGINS_LOCATION = "/usr/local/iControl/bin/conf/gsmUserPlugins.xml";
    private static String GSM_OLD_PLUGINS_LOCATION = "/usr/local/iControl/bin/conf/gsmPlugins.xml";
    /**
     * Only gates extra console output; the generated plugin blocks are printed whatever its value.
     */
    private static Boolean DEBUG = false; //Set this to turn debug logging on or off
    
    
    /**
     * Needs at least one argument, and when more than one is given it reads three. The two paths
     * picked here stay local, because the call below passes null and generateUserGsmPluginsXml
     * falls back to its own default.
     */
    public static void main(String[] args){
	
	String masterGsmPlugins="", previousGsmPlugins ="";
	String command= "";	
	command = args[0];
		if (args.length > 1){
	    	masterGsmPlugins = args[1];
	    	previousGsmPlugins = args[2];
		   if (DEBUG) {
			System.out.println(masterGsmPlugins);
			   System.out.println(previousGsmPlugins);
		   }
		} else {
                masterGsmPlugins = GSM_MIRANDA_PLUGINS_LOCATION;
               previousGsmPlugins = GSM_OLD_PLUGINS_LOCATION;
		}
	    
	// Comparing from the literal side matches "-u" or "-U"; any other command ends the run without
	// output.
	if ("-u".equalsIgnoreCase(command)){
        
	    generateUserGsmPluginsXml(null);
	  
	}
	
    }
    
    /**
     * Returns the shared static map itself, not a copy. The document read always comes from
     * GSM_MIRANDA_PLUGINS_LOCATION.
     */
    private static Map createMasterListMap(String masterfileToParse){
    	
    	InputStream inputstream = null;
    	
    	if ((masterfileToParse) == null) masterfileToParse = GSM_MIRANDA_PLUGINS_LOCATION;
    	// Parsing happens only while the cache is empty, so a master file that yields no plugin
    	// entries is read again on every call.
    	if (masterListMap.isEmpty()) {
                //Read the master list (class -> featureID) and load it into a Hashmap
		try {

			URL url = new URL(GSM_MIRANDA_PLUGINS_LOCATION);

			// If opening fails, the exception is printed and inputstream stays null. parse then
			// throws, the catch below handles it, and the map stays empty.
			inputstream = url.openStream();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Keep external entities and DTDs out of the parsed plugin file
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputstream);

			// Merging adjacent text nodes lets getTagValue read a whole value from a single first
			// child.
			doc.getDocumentElement().normalize();

			// Matches plugin elements at any depth, in document order.
			NodeList nList = doc.getElementsByTagName("plugin");

			for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					
					// A repeated class name keeps the later plugin's feature ID. A plugin without
					// a class element is stored under a null key, which HashMap accepts.
					masterListMap.put(getTagValue("class", eElement),
							getTagValue("featureID", eElement));
					
				}
			} //End for loop
		}  catch (Exception e) {
			e.printStackTrace();
		} 
	        		
   	}
    	return masterListMap;
    }
    
    
    /**
     * The old plugin file is parsed before the output file is touched, so a parse failure drops to
     * the outer catch and leaves any existing output untouched.
     */
    public static void generateUserGsmPluginsXml(String previousGsmPlugins){
	
	try {
	    if (previousGsmPlugins == null) previousGsmPlugins = GSM_OLD_PLUGINS_LOCATION;
		
	    File fXmlFile = new File(previousGsmPlugins);
	    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	    // Keep external entities and DTDs out of the parsed plugin file
	    dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	    Document doc = dBuilder.parse(fXmlFile);

	    doc.getDocumentElement().normalize();
	     
	   
	    NodeList nList = doc.getElementsByTagName("plugin");
	    
	    String className = "";
	    String description = "";
	    String theUserDriver = "";
	    String id = "";
	    String type = "";
	    
	    // Loaded only after the old file parsed, so a failed parse never triggers the master list
	    // read.
	    Map theMasterList = createMasterListMap(null);
	    
	    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plugins>\n";
            
            //Create the new gsmUserPlugins.xml file
	    try {
			// Non-append mode truncates the file before the header is written, so stale plugin
			// blocks from a previous run are dropped.
			FileWriter out = new FileWriter(GSM_USER_PLUGINS_LOCATION);
			out.write(header);	
			out.close();	
	    } catch(IOException e) {
			System.out.println("Error writing to: " + GSM_USER_PLUGINS_LOCATION);
			e.printStackTrace();
	    }
	    
	    //Iterate through the gsmPlugins and generate the data
	    for (int temp = 0; temp < nList.getLength(); temp++) {
		  
			Node nNode = nList.item(temp);
			
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nNode;
				className = getTagValue("class", eElement);
				description = getTagValue("description", eElement);
				id = eElement.getAttribute("id");
				type = eElement.getAttribute("type");
				
				// Only plugins whose class is absent from the master list are written to the
				// output.
				if (!theMasterList.containsKey(className)) {
				    //This means, the particular driver is not in the master list
				    if (DEBUG) {
						System.out.println(temp + "- USER GENERATED");
						System.out.println(eElement.getAttribute("id"));
						System.out.println(eElement.getAttribute("type"));
				    }
						
					//Building the New User GsmPlugins
					if (!id.equalsIgnoreCase("")) {
						// For example, id "12", type "snmp", class "a.B" and description "D" give
						// a block starting with <plugin id="12" type="snmp">, then
						// <class>a.B</class> and <description>D</description>, then </plugin>.
						theUserDriver =  "<plugin id=".concat("\"" + id + "\" type=").concat("\"" + type + "\">").concat("\n\t<class>").concat(className).concat("</class>\n\t").
					    		concat("<description>").concat(description).concat("</description>\n</plugin>\n");
					} else {
						theUserDriver =  "<plugin type=".concat("\"" + type + "\">").concat("\n\t<class>").concat(className).concat("</class>\n\t").
					    		concat("<description>").concat(description).concat("</description>\n</plugin>\n");
					}
					
					// Printed to standard output on every match, outside the DEBUG check.
					System.out.println(theUserDriver);
						try {
						    
							// Append mode adds the block after the header and after earlier
							// blocks; the file is reopened and closed for each plugin.
							FileWriter out = new FileWriter(GSM_USER_PLUGINS_LOCATION,true);
							out.write(theUserDriver);
							out.close();	
					    } catch(IOException e) {
							System.out.println("Error writing to: " + GSM_USER_PLUGINS_LOCATION);
							e.printStackTrace();
					    }
					 
						
				} else if (theMasterList.containsKey(className) && theMasterList.get(className) == null) {
					//This means, the particular driver is in the master list without a feature ID
					if (DEBUG) System.out.println("");
					if (DEBUG) System.out.println(temp + " - FREE LICENSE - JUST LOG INFO");
				  
			  }
			}
		}
		
		try {

			FileWriter out;

				// Appends the closing tag last; if an exception leaves the loop early, this step
				// is skipped.
				out = new FileWriter(GSM_USER_PLUGINS_LOCATION,true);

			out.write("\n</plugins>");
			out.close();
		    } catch(IOException e) {
				    System.out.println("Error writing to: " + GSM_USER_PLUGINS_LOCATION);
				    e.printStackTrace();
		    }
	    
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Each call starts from a new map and fills it with fixed description-to-ID entries for each
     * jar found under the installation's lib directories. It then passes the map to
     * generateFinalGrandFatherList with the default old-plugins path.
     */
    public static Map createGrandFatherList(){
    	
    	Map grandFatherListMap = new HashMap();
    	
    	Map theMasterList = createMasterListMap(GSM_MIRANDA_PLUGINS_LOCATION);
    	
    	
	    if (isFilePresent("/usr/local/iControl/lib/license_icw.jar")){
	    	grandFatherListMap.put("iControl Web Software","5001");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/license_icr.jar")){
	    	grandFatherListMap.put("iControl Router Control Software","5002");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/license_icrp.jar")){
	    	grandFatherListMap.put("iControl Interactive Report Generator","6001");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/license_dm.jar")){
	    	grandFatherListMap.put("iControl Signal and Device Data Manager","6002");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/license_sas.jar")){
	    	grandFatherListMap.put("iControl Fingerprint","6003");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/license_snmpsdk.jar")){
	    	grandFatherListMap.put("SNMP Driver Creator","8002");
	    	numberOfGrandFatherLicense ++;
	    }
	    
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_datatek.jar")){
	    	grandFatherListMap.put("Datatek Router Driver","7001");
	    	numberOfGrandFatherLicense ++;
	    }
	    // This one jar yields two entries, so the counter grows by two.
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_gvg7000.jar")){
	    	grandFatherListMap.put("Encore Router Driver","7002");
	    	grandFatherListMap.put("GVG7000 Router Driver","7004");
	    	numberOfGrandFatherLicense += 2;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_quartz.jar")){
	    	grandFatherListMap.put("Evertz Router Driver","7003");
	    	numberOfGrandFatherLicense ++;
	    } 
          	       
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_philips.jar")){
	    	grandFatherListMap.put("Jupiter Router Driver","7005");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_leitch.jar")){
	    	grandFatherListMap.put("Leitch Router Driver","7006");
	    	numberOfGrandFatherLicense ++;
	    }
	    
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_network.jar")){
	    	grandFatherListMap.put("Network Router Driver","7007");
	    	numberOfGrandFatherLicense ++;
	    }
            
	    // Either jar alone is enough, and when both exist the single entry is still counted once.
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_probelSWP02.jar") || isFilePresent("/usr/local/iControl/lib/drivers/icr_probelSWP08.jar")){
	    	grandFatherListMap.put("Probel Router Driver","7008");
	    	numberOfGrandFatherLicense ++;
	    }
	    
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_pesa.jar") || isFilePresent("/usr/local/iControl/lib/drivers/icr_pesausp.jar")){
	    	grandFatherListMap.put("PESA Router Driver","7009");
	    	numberOfGrandFatherLicense ++;
	    }
	    
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_utahpl160.jar") 
	    		|| isFilePresent("/usr/local/iControl/lib/drivers/icr_utahrcp1.jar")
	    		|| isFilePresent("/usr/local/iControl/lib/drivers/icr_utahrcp3.jar")){
	    	grandFatherListMap.put("Utah Router Driver","7010");
	    	numberOfGrandFatherLicense ++;
	    }
	    
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_quintech.jar")){
	    	grandFatherListMap.put("Quintech Router Driver","7012");
	    	numberOfGrandFatherLicense ++;
	    }
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_etl.jar")){
	    	grandFatherListMap.put("ETL Router Driver","7011");
	    	numberOfGrandFatherLicense ++;
	    }
	    
	    if (isFilePresent("/usr/local/iControl/lib/drivers/icr_sonyhkspc.jar")){
	    	grandFatherListMap.put("Sony Router Driver","7013");
	    	numberOfGrandFatherLicense ++;
	    }
	    // The same map object comes back with the old-file entries added, and it is kept in the
	    // static field.
	    grandFatherList = generateFinalGrandFatherList(grandFatherListMap, theMasterList, null);
	    if (DEBUG) printHasMap(grandFatherList);
	    return grandFatherList;
    }
    
    /**
     * Adds to and returns the caller's map. A parse or read failure is printed and the map comes
     * back with whatever entries it already had.
     */
    public static Map generateFinalGrandFatherList(Map theGrandFatherList, Map theMasterList, String oldGsmpluginsFile){
    	try {
    		if (oldGsmpluginsFile == null) oldGsmpluginsFile = GSM_OLD_PLUGINS_LOCATION;

    	    File fXmlFile = new File(oldGsmpluginsFile);
    	    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    	    // Keep external entities and DTDs out of the parsed plugin file
    	    dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	    dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	    dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    	    Document doc = dBuilder.parse(fXmlFile);

    	    doc.getDocumentElement().normalize();
    	     
    	   
    	    NodeList nList = doc.getElementsByTagName("plugin");
    	    
    	    String className = "";
    	    String theFeatureID = "";
    	    
    	    for (int temp = 0; temp < nList.getLength(); temp++) {

    			Node nNode = nList.item(temp);

    			if (nNode.getNodeType() == Node.ELEMENT_NODE) {

    			    Element eElement = (Element) nNode;
    			    className = getTagValue("class", eElement);
    			    
    			    // Only classes with a non-null feature ID qualify. For example, if the master
    			    // list maps a.B to "100" and the old file has a plugin with class a.B and
    			    // description "Foo", the map gains "Foo" -> "100".
    			    if (theMasterList.containsKey(className) && theMasterList.get(className) != null){
    			    	theFeatureID = (String)theMasterList.get(className);
	    				// A description already present, from the jar checks or an earlier plugin,
	    				// is overwritten, while the counter still increments.
	    				theGrandFatherList.put(getTagValue("description", eElement), theFeatureID);
	    				numberOfGrandFatherLicense ++;
	    				
    			    }
    			}
    		}
	   	 } catch (Exception e) {
	   	    e.printStackTrace();
	   	}
    	return theGrandFatherList;
    }
    
    /**
     * Takes the first element named sTag anywhere under eElement and returns the value of its
     * first child. That value is the text when the first child is a text node, and null when no
     * such element exists. The matched element must have a child, or nValue is null and
     * getNodeValue throws.
     */
    private static String getTagValue(String sTag, Element eElement) {
	if (eElement.getElementsByTagName(sTag).item(0) != null) {
		NodeList nlList = eElement
	    		.getElementsByTagName(sTag).item(0).getChildNodes();
	
		Node nValue = (Node) nlList.item(0);
		return nValue.getNodeValue();
	} else
			return null;
    }
    
	/**
	 * File.exists is also true for a directory at that path.
	 */
	public static boolean isFilePresent(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
    
    /**
     * Entries print in HashMap iteration order, which follows no particular sequence.
     */
    public static void printHasMap(Map mapToPrint){
    	
    	Set set = mapToPrint.entrySet();
        Iterator i = set.iterator();
        while(i.hasNext()){
           Map.Entry me = (Map.Entry)i.next();
           System.out.println( me.getKey() + "   --> " + "   " + 
                   me.getValue());
        }
    
    }

}

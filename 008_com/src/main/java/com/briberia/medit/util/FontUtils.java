/*
 * Makes sure the fonts named in a packaged font list are present in the JVM's lib/fonts folder,
 * and builds that list at build time. main and createFontListFile turn the bundled fonts.txt into
 * fontList.xml with one empty element per font name. At run time checkAndInstall parses the same
 * resource, and installFonts checks each name against the font folder and fetches missing ones
 * through download. download takes them from the JWrapper application folder when offline,
 * otherwise from the JWrapper update server or the Web Start codebase by way of
 * HttpUtils.download. getTextLayoutBounds is a separate text-measuring helper.
 */
package com.briberia.medit.util;

import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.briberia.medit.framework.MirandaEditorSettings;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.jnlp.UnavailableServiceException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jwrapper.jwutils.JWSystem;
import jwrapper.updater.JWLaunchProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FontUtils {

  private static final String MEDIT_FONT_FILE = "fonts.txt";

  /**
   * createFontListFile writes this path under a base directory and checkAndInstall reads it back,
   * so both sides must change together; it is not final, so reassigning it redirects both.
   */
  public static String PATH_FONTLIST = "/com/briberia/medit/util/fontList.xml";

  static Logger logger = Logger.getLogger(FontUtils.class);
  
  public static final String CURRENT_DIRECTORY = "";
  public static final String PATH_DELIMITER = "/"; 
	public static final String FONT_DIR   = "fonts/";
	public static final String FONT_LIST_FILENAME = "fontList.xml";
	public static final String FONT_LIST_TAG = "fontList";
  
  /**
   * Filled lazily by getFontDirectory and then reused by isFontInstalled and installFont.
   */
  static String fontDirectory = null;


  /**
   * Returns the local font directory ('/lib/fonts' under 'java.home').
   * 
   * @return the local font directory
   */
  private static String getFontDirectory() {
    // Computed once from java.home, so later changes to that property are not seen.
    if (fontDirectory == null)
    {
    	fontDirectory = getJavaHome() +"/lib/fonts";
    	logger.info("Local font directory his: " + fontDirectory);
    }
		
		return fontDirectory;
	}


  private static String getJavaHome() {

    return System.getProperty("java.home"); 
  }

  /**
   * Each font name becomes an element name under a fontList root; for example, lines Foo.ttf and
   * Bar.otf give two empty child elements with those names. Every line must therefore be a legal
   * XML name, or createElement throws a DOMException.
   */
  private static String createFontListFileContent() throws IOException, ParserConfigurationException, TransformerConfigurationException, TransformerException {
    List<String> fontList = retrieveFontList();

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.newDocument();
    Element root = doc.createElement(FONT_LIST_TAG);

    for (String fontName : fontList) {
      Element font = doc.createElement(fontName);
      root.appendChild(font);
    }

    DOMSource source = new DOMSource(root);
    StringWriter writer = new StringWriter();
    StreamResult result = new StreamResult(writer);
    TransformerFactory tFactory = TransformerFactory.newInstance();
    Transformer transformer = tFactory.newTransformer();
    // The xml.apache.org indent-amount key asks for three-space indentation and only has an effect
    // together with INDENT set to yes.
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
    transformer.transform(source, result);
    return writer.getBuffer().toString();
  }

  private static List<String> retrieveFontList() throws IOException {
    // Resolved relative to this class's package, so fonts.txt must sit beside FontUtils on the
    // classpath; every line read, blank ones included, becomes one entry.
    InputStream in = FontUtils.class.getResourceAsStream(MEDIT_FONT_FILE);
    List<String> fontList = new ArrayList<String>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    String line;
    while ((line = reader.readLine()) != null) {
      fontList.add(line);
    }
    reader.close();
    return fontList;
  }

  public static void createFontListFile(String baseDir) throws IOException, ParserConfigurationException,
      TransformerConfigurationException, TransformerException {
    
    String content = createFontListFileContent();
    // Example: base "target/classes" writes target/classes/com/briberia/medit/util/fontList.xml;
    // its parent folders must exist or createNewFile throws IOException.
    FileUtils.write(content, baseDir + PATH_FONTLIST);
  }

  /**
   * Loads fontList.xml file and installs any needed fonts
   * 
   * @return True if any font was installed.
   * @throws FontFormatException
   * @throws IOException
   */
  public static boolean checkAndInstall() throws IOException, FontFormatException {
    boolean fontInstalled = false;

    try {
      // Any failure while loading, parsing or installing is logged, and the method then returns
      // false instead of propagating the error.
      Document fontList = JGraphEditorSettings.parse(JGraphEditorResources.getInputStream(PATH_FONTLIST));
      fontInstalled = installFonts(fontList);
    } catch (Exception ex) {
      logger.error("Unable to parse fontList.xml file. ex=" + ex);
    }
    return fontInstalled;
  }

  /**
   * Install fonts if not already installed
   * 
   * @param doc
   * @return True if any font was installed.
   */
  private static boolean installFonts(Document doc) {
    boolean areFontInstalled = false;
    if (doc != null) {
      // Only the direct element children of the first fontList node are used, and each child's
      // node name is taken as a font file name.
      Node fontListNode = MirandaEditorSettings.getFirstSubNodeByName(doc, FONT_LIST_TAG);
      List fontNodes = MirandaEditorSettings.getAllElementSubNodes(fontListNode);

      for (int i = 0; i < fontNodes.size(); i++) {
        Node fontNode = (Node) fontNodes.get(i);

        // Files that are already present are skipped, so a repeated run only fetches what is
        // missing.
        if (!isFontInstalled(fontNode.getNodeName())) {
					try {
						installFont(fontNode.getNodeName());
						// Set only after a successful install, so the result reports whether at
						// least one font was added.
						areFontInstalled = true;
					} catch (UnavailableServiceException ex) {
						logger.info("unable to install font: " + fontNode.getNodeName());
					} catch (ConnectException ex) {
						logger.info("unable to install fonts: " + ex.getMessage());
						break;
					} catch (IOException ex) {
						logger.info("unable to install font: " + fontNode.getNodeName());
					}
        }
      }
    }
    return areFontInstalled;
  }

  /**
   * Verifies if a font is already installed
   * @param fontName
   * @return True if the font is already installed.
   */
	private static boolean isFontInstalled(String fontName) {
		String dstDirectory = getFontDirectory();
		// Adds a trailing slash when it is missing, so font Foo.ttf is checked as
		// lib/fonts/Foo.ttf under java.home. Only the file's existence is tested.
		if (dstDirectory.length() > 0 && !dstDirectory.endsWith(PATH_DELIMITER)) dstDirectory += PATH_DELIMITER;
		File file = new File(dstDirectory + fontName);
	    return file.exists();
	}
	
	/**
	 * Install font
	 * @param fontName
	 * @throws UnavailableServiceException
	 * @throws IOException
	 */
	private static void installFont(String fontName) throws UnavailableServiceException, IOException 
	{
		download(fontName, getFontDirectory());
	}	
	
	/**
	 * Download resource and store it into localDirectory.
	 * If this is a JWrapper Offline Environment use local copy.
	 * @param resource
	 * @param localDirectory
	 * @throws UnavailableServiceException
	 * @throws IOException
	 */
	private static void download(String resource, String localDirectory) throws UnavailableServiceException, IOException
	{
		URL codebase;
		// There are three sources: an offline JWrapper install copies from its application folder,
		// an online one uses the JWrapper update URL, and anything else uses the Web Start
		// codebase.
		if ( JWLaunchProperties.isJWrapperSetup() )
		{
			// In an offline JWrapper install no network is used; the font comes from the fonts
			// subfolder of the application folder.
			if ( !JWLaunchProperties.isDynamicUpdateURL() )
			{
				logger.info("JWrapper Properties are setup, but we are offline mode.  Using local directory to retreive fonts.");
				copyFontFromAppDirectory(resource, localDirectory);
				return;
			}			
			
			logger.info("JWrapper Properties are setup.  Using: " + JWSystem.getUpdateURL() + " to retreive fonts.");
			codebase = new URL(JWSystem.getUpdateURL());			
		}
		else
		{
			logger.info("JWrapper Properties are not setup, trying with Webstart codebase.");
			codebase = WebstartUtils.getCodebase();
		}
		
		String fontUrl = getFontUrl(codebase, resource);
		
		// Saves the file named by the URL's last path segment into the font folder; a connection
		// timeout arrives here as ConnectException.
		HttpUtils.download(fontUrl, localDirectory);
	}
	
	/**
	 * Guesstimate the location of the font file on the server.
	 * @param codebase
	 * @param resource
	 * @return the font file URL
	 */
	private static String getFontUrl(URL codebase, String resource)
	{
		return codebase.getProtocol() + "://" + codebase.getAuthority() + "/fonts/" + resource;
	}	
	
	/**
	 * Copy resource from JWrappers application directory to local directory (for offline jwrapper only).
	 * @param resource
	 * @param localDirectory
	 * @throws IOException
	 */
	private static void copyFontFromAppDirectory(String resource, String localDirectory) throws IOException {
		// copyFileToDirectory keeps the resource's file name inside the destination folder.
		File resourceFile = new File(JWSystem.getAppFolder() + "/fonts", resource);
		File destDir = new File(localDirectory);
		org.apache.commons.io.FileUtils.copyFileToDirectory(resourceFile, destDir);
	}
  
	/**
	 * Returns the visual bounds relative to the text origin on the baseline, so y is usually
	 * negative. The text is measured with g's font render context, so its antialiasing and
	 * fractional-metrics settings apply.
	 */
	public static Rectangle2D getTextLayoutBounds(Graphics2D g, Font font, String text) {
	    FontRenderContext fontRenderContext = g.getFontRenderContext();
	    TextLayout textLayout = new TextLayout(text, font, fontRenderContext);
	    Rectangle2D textLayoutBounds = textLayout.getBounds();
	    return textLayoutBounds;
	}
	  
  public static void main(String[] args) throws IOException, ParserConfigurationException, TransformerConfigurationException, TransformerException {
    // Defaults to target/classes, and the first argument replaces it when given; the font list is
    // then written under that base.
    String dir="target/classes";
    if (args.length > 0) {
      System.out.println("GENERATING FONTLIST IN DIRECTORY : "+ args[0]);
      dir=args[0];
    }
    FontUtils.createFontListFile(dir);
  }
}

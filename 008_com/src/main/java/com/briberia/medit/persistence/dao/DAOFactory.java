/*
 * Reads three XML configurations through the editor's settings into static maps from bean type to
 * a factory string. It then turns those maps into lists of bean types and passes them to DAOTool's
 * restore, create and update operations. initialize must run first; until then all three maps are
 * empty, so every generated list is empty.
 */
package com.briberia.medit.persistence.dao;

import com.jgraph.JGraphEditor;
import com.briberia.medit.framework.MirandaEditorSettings;
import com.briberia.monako.dao.DAOTool;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DAOFactory 
{
	/**
	 * The path is public and not final, so it can be reassigned, but only before initialize reads
	 * it.
	 */
	public static String PATH_PLUG_FACTORY = 
		"/com/briberia/medit/persistence/dao/daoFactory.xml";
	
	public static final String PLUG_FACTORY = "PLUG_FACTORY";

	public static String PATH_UPDATE_FACTORY = 
		"/com/briberia/medit/persistence/dao/updateFactory.xml";
	
	public static final String UPDATE_FACTORY = "UPDATE_FACTORY";

	public static String PATH_CREATE_FACTORY = 
		"/com/briberia/medit/persistence/dao/createFactory.xml";
	
	public static final String CREATE_FACTORY = "CREATE_FACTORY";

	public static final String PLUGS_NODE_TAG = "plugs";
	
	public static final String BEAN_NODE_TAG = "bean";
	
	public static final String TYPE_TAG = "type";
	
	public static final String FACTORY_TAG = "factory";
	
	public static final String NOT_PERMITTED = "not-permitted";
	
	public static final String PERMITTED = "permitted";
	
	/**
	 * Set by initialize and read only by initializeFactory, which casts its settings to
	 * MirandaEditorSettings.
	 */
	private static JGraphEditor editor;
	
	/**
	 * Each map holds bean type to factory attribute text; a type listed twice in one file keeps
	 * the later value, because put replaces the earlier one.
	 */
	private static Map<BeanClassEnum<?>, String> plugFactoryMap = 
		new HashMap<BeanClassEnum<?>, String>();

	private static Map<BeanClassEnum<?>, String> updateFactoryMap = 
		new HashMap<BeanClassEnum<?>, String>();

	private static Map<BeanClassEnum<?>, String> createFactoryMap = 
		new HashMap<BeanClassEnum<?>, String>();
	
	/**
	 * The maps are never cleared, so a second call parses into the existing entries, adding new
	 * types and replacing repeated ones.
	 */
	public static void initialize( JGraphEditor anEditor )
	{
		editor = anEditor;
		initializeFactory();
	}
	
	private static void initializeFactory()
	{
		MirandaEditorSettings settings = (MirandaEditorSettings)editor.getSettings();
		
		// The file must be registered under its key before getDocument can return it under that
		// same key; the same pattern repeats for the update and create files.
		settings.addXmlConfiguration( PATH_PLUG_FACTORY, PLUG_FACTORY );
		
		Document doc = settings.getDocument( PLUG_FACTORY );
		
		parseDocument( doc, plugFactoryMap );
		
		settings.addXmlConfiguration( PATH_UPDATE_FACTORY, UPDATE_FACTORY );
		
		doc = settings.getDocument( UPDATE_FACTORY );
		
		parseDocument( doc, updateFactoryMap );
		
		settings.addXmlConfiguration( PATH_CREATE_FACTORY, CREATE_FACTORY );
		
		doc = settings.getDocument( CREATE_FACTORY );
		
		parseDocument( doc, createFactoryMap );
	}
	
	private static void parseDocument( Document doc, 
	                                   Map<BeanClassEnum<?>, String> beanTypes )
	{
		// A null document leaves the target map unchanged.
		if ( doc != null )
		{
			// Only the first plugs element is read; bean elements under any later plugs element
			// are ignored.
			Node plugsNode = MirandaEditorSettings.getFirstSubNodeByName( doc, PLUGS_NODE_TAG );
			
			List<Node> typeNodes =  
				MirandaEditorSettings.getSubNodesByName( plugsNode, BEAN_NODE_TAG );
				
			for ( int i = 0; i < typeNodes.size(); i++ )
			{
				Node currentNode = typeNodes.get( i );
				parseBeanNode( currentNode, beanTypes );
			}
		}
	}
	
	private static void parseBeanNode( Node beanNode, Map<BeanClassEnum<?>, String> beanTypes )
	{
		String type =  MirandaEditorSettings.getAttributeValue( beanNode, TYPE_TAG );
		String factory = MirandaEditorSettings.getAttributeValue( beanNode, FACTORY_TAG );
		
		// The type attribute is mapped through BeanClassEnum.getEnum, and the factory attribute is
		// stored as the value; for example, a bean whose factory is "not-permitted" puts its type
		// under that string.
		beanTypes.put( BeanClassEnum.getEnum( type ), factory );
	}

	public static void resetFactory( String factoryId )
	{
		// The clear happens first, so the restore that follows always runs with overwrite set to
		// true.
		DAOTool.doClear();
		restoreFactory( true, factoryId );
	}
	
	public static void restoreFactory( boolean overwrite, String factoryId )
	{
		DAOTool.doRestoreFactory( overwrite, generateRestoreProhibitedList(), factoryId );
	}
	
	public static void createFactory( boolean overwrite, String factoryId )
	{
		DAOTool.doRestoreFactory( overwrite, 
		                          generateCreateProhibitedList(), factoryId );
	}
	
	public static void createFactory( boolean overwrite, String factoryId, String ipAddress )
	{
		DAOTool.doRestoreFactory( overwrite, 
		                          generateCreateProhibitedList(), factoryId, ipAddress );
	}
	
	public static void updateFactory( boolean overwrite, String factoryId )
	{
		DAOTool.doUpdateFactory( overwrite, generateUpdatePermittedList(), factoryId );
	}
	
	public static void restoreFactoryWithoutProhibitList( boolean overwrite, String factoryId )
	{
		// Passes null instead of a list, so no bean type is excluded by this class.
		DAOTool.doRestoreFactory( overwrite, null, factoryId );
	}
	
	/**
	 * Builds the exclusion list for restore from the plug configuration; the list order follows
	 * HashMap iteration and is unspecified.
	 */
	private static List<BeanClassEnum<?>> generateRestoreProhibitedList()
	{
		List<BeanClassEnum<?>> prohibitedList = new ArrayList<BeanClassEnum<?>>();
		
		Set<BeanClassEnum<?>> typeSet = plugFactoryMap.keySet();
		
		Iterator<BeanClassEnum<?>> it = typeSet.iterator();
		
		while( it.hasNext() )
		{
			BeanClassEnum<?> type = it.next();
			
			String factory = plugFactoryMap.get( type );
			
			// Only an exact match with "not-permitted" excludes a type; "permitted" or any other
			// text leaves it out of the list.
			if ( factory.equals( NOT_PERMITTED ) )
			{
				prohibitedList.add( type );
			}
		}
		
		return prohibitedList;
	}

	/**
	 * Same rule as the restore list, but read from the create configuration, and shared by both
	 * createFactory overloads.
	 */
	private static List<BeanClassEnum<?>> generateCreateProhibitedList()
	{
		List<BeanClassEnum<?>> prohibitedList = new ArrayList<BeanClassEnum<?>>();
		
		Set<BeanClassEnum<?>> typeSet = createFactoryMap.keySet();
		
		Iterator<BeanClassEnum<?>> it = typeSet.iterator();
		
		while( it.hasNext() )
		{
			BeanClassEnum<?> type = it.next();
			
			String factory = createFactoryMap.get( type );
			
			if ( factory.equals( NOT_PERMITTED ) )
			{
				prohibitedList.add( type );
			}
		}
		
		return prohibitedList;
	}

	/**
	 * Inverts the other two lists: it collects the types marked "permitted" in the update
	 * configuration, so any type that is unlisted or has other text is left out.
	 */
	private static List<BeanClassEnum<?>> generateUpdatePermittedList()
	{
		List<BeanClassEnum<?>> permittedList = new ArrayList<BeanClassEnum<?>>();
		
		Set<BeanClassEnum<?>> typeSet = updateFactoryMap.keySet();
		
		Iterator<BeanClassEnum<?>> it = typeSet.iterator();
		
		while( it.hasNext() )
		{
			BeanClassEnum<?> type = it.next();
			
			String factory = updateFactoryMap.get( type );
			
			if ( factory.equals( PERMITTED ) )
			{
				permittedList.add( type );
			}
		}
		
		return permittedList;
	}

}

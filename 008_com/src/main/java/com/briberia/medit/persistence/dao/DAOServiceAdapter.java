package com.briberia.medit.persistence.dao;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.component.filechooser.DirectoryFile;
import com.briberia.medit.gui.component.filechooser.DirectoryService;
import com.briberia.medit.gui.utilities.MEditIconUtilities;
import com.briberia.medit.persistence.FederationPersisterManager;
import com.briberia.medit.persistence.PersistableType;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.dialogs.PersisterDialogs;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.impl.DAONodeImpl;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * DirectoryService implementation that fetches the data from the persistence
 * store as a tree of DAO nodes.
 * 
 */
public class DAOServiceAdapter implements DirectoryService
{
	static Logger logger = Logger.getLogger(DAOServiceAdapter.class);

	/**
	 * This serves as the root node if the bean database returns null as the
	 * root node.
	 */
	public static final String DUMMY_ROOT_FOLDER = "dummy_root_folder";
	
	/**
	 * The directory icon used for folders in the tree
	 */
	private static Icon iconDirectory = UIManager.getIcon("Tree.openIcon"); //$NON-NLS-1$
	
	/**
	 * The file icon used for leaves in the tree
	 */
	private static Icon iconFile = UIManager.getIcon("Tree.leafIcon"); //$NON-NLS-1$
	
	private static Icon iconLoadedLayout = MEditIconUtilities.getInstance().getIconForType("loaded_layout");

	
	/**
	 * The directory description for infos in the directory tree
	 */
	private static String DIRECTORY_DESCRIPTION = "directory"; //$NON-NLS-1$
	
	/**
	 * The file description for infos in the directory tree
	 */
	private static String FILE_DESCRIPTION = "file"; //$NON-NLS-1$
	
	/**
	 * These three maps are always cleared and refilled together by updateNodes and must stay in
	 * step; getChildren, getType and getRoot read across them.
	 */
	private HashMap nodeToFileMap = new HashMap();
	private HashMap fileToNodeMap = new HashMap(); // this is a 1:1 relationship
	private HashMap pathToFileMap = new HashMap(); // this is a 1:1 relationship
	
	/**
	 * The parsed top node of a DAO
	 */
	private DAONode rootNode;
	
	private Gateway gateway;
	
	/**
	 * Deleting label
	 */
	public static final String DELETING = JGraphEditorResources
		.getString("delete.deleting.label");
	
	/**
	 * Is not permitted label
	 */
	public static final String IS_NOT_PERMITTED = JGraphEditorResources.
		getString("delete.notpermitted.label");
	
	/**
	 * Constructor
	 * 
	 * @param aRootNode The parsed top node of a DAO
	 */
	public DAOServiceAdapter(DAONode aRootNode, Gateway gateway)
	{
		assert gateway != null;
		this.gateway = gateway;
		// Without a root the tree would be empty. The dummy's empty (non-null) children array
		// makes getType report it as a folder rather than a file.
		if (aRootNode == null)
		{
			// need to create a dummy
			aRootNode = new DAONodeImpl( DUMMY_ROOT_FOLDER, null, null );
			aRootNode.setChildren( new DAONode[0] );
		}
		
		this.updateNodes( aRootNode );
	}
	
	/**
	 * gets the separator character used for handling file paths
	 */
	public String getSeparator()
	{
		return this.gateway.getDelimiter();
		
	}

	/**
	 * Updates a DAO with new data
	 * 
	 * @param aRootNode The parsed top node of a DAO
	 */
	public void updateNodes( DAONode aRootNode )
	{
		if( aRootNode != null )
		{
			this.rootNode = aRootNode;
			this.flushCache();
			// The cache is flushed before the rebuild so that nodes from the previous tree do not
			// stay reachable through any of the three maps.
			this.updateCache( aRootNode, null );
		}
		else 
		{
			logger.error("invalid root node - it is null!");
		}
	}

	public File getFile(String pathname) 
	{
		if( pathname != null )
		{
			// replace the platform separator with the gateway's delimiter
			pathname = StringUtils.replace( pathname, File.separator, this.getSeparator() );
		}
		
		return (File)this.pathToFileMap.get( pathname );
	}

	
	public DAONode getNode( File file )
	{
		return (DAONode)this.fileToNodeMap.get( file );
	}
	
	private void flushCache() 
	{
		this.nodeToFileMap.clear();
		this.fileToNodeMap.clear();
		this.pathToFileMap.clear();
	}

	private void updateCache( DAONode aNode, File aParentFile) 
	{
		File currentFile = null;

		// A node with a null or empty name is left out of the cache together with its whole
		// subtree.
		if( aNode != null &&
			aNode.getName() != null &&
			!aNode.getName().equals("") )
		{
			if( aParentFile != null ) 
			{
				currentFile = new DirectoryFile( aParentFile, aNode.getName(), this, aNode );
			}
			else 
			{
				currentFile = new DirectoryFile( (String)null, aNode.getName(), this, aNode );
			}
			// Duplicates are only logged. The put below still replaces the earlier entry, so the
			// last node or file visited wins.
			if( this.nodeToFileMap.get( aNode ) != null ) 
			{
				logger.error("adding a node to cache that already exist: " + aNode);
			}
			this.nodeToFileMap.put( aNode, currentFile );
			
			if( this.fileToNodeMap.get( currentFile ) != null )
			{
				logger.error("adding a file to cache that already exist: " + currentFile);
			}
			this.fileToNodeMap.put( currentFile, aNode );
			if( this.pathToFileMap.get( currentFile.getPath() ) != null )
			{
				logger.error("adding a path to cache that already exist: " + currentFile.getPath());
			}
			this.pathToFileMap.put( currentFile.getPath(), currentFile );
			
			DAONode[] children = aNode.getChildren();
					
			if( children != null ) 
			{
				for( final DAONode element : children )
				{
					this.updateCache( element, currentFile );
				}
			}
		}
	}

	public List getFiles(String pathname) 
	{
		File startingFile = getFile( pathname );
		List children = new ArrayList();
		this.updateFiles( startingFile, children );
		
		return children;
	}
	
	/**
	 * Only files whose getChildren gives null are collected. Folders are descended into, and an
	 * empty folder adds nothing.
	 */
	private void updateFiles( File file, List files )
	{
		File[] children = getChildren( file );
		if( children != null )
		{
			for( final File element : children )
			{
				this.updateFiles( element, files );
			}
		}
		else if( file != null )
		{
			files.add( file );
		}
	}
	

	@Override
	public boolean exists(File aFile)
	{
		boolean exist = false;
		
		DAONode node = (DAONode) this.fileToNodeMap.get( aFile);
		if (node != null)
			exist = true;
		return (exist);
	}
	
	@Override
	public boolean canWrite(File aFile)
	{
		// Every file in this service is reported as read-only.
		return false;
	}

	/**
	 * Delete. delete this file from the federation back-end (DAO). Opens an error dialog if deletion fails
	 * @param aFile the file to delete
	 * @return true if the file has been deleted
	 */
	public boolean delete( File aFile )
	{
		boolean deleted = false;
		try
		{
			Bean bean = getBean(aFile);
			
			// When the file carries no bean, delete returns false without showing a dialog.
			if (bean == null )
				return false;
			
			FederationPersisterManager.getFederationPersister().deleteBean(bean);
			// deleteBean has returned by this point, so the deletion counts as done before the
			// tree refresh below runs.
			deleted = true;
			// refresh the gateway's nodes for the deleted bean's type
			PersistableType type = gateway.getTypeFromDaoCollectionName(bean.getBeanType());
			// Headless and display-zone layouts are refreshed through the LAYOUT_ENUM node set
			// rather than their own type.
			if (type == PersistableType.HEADLESS_LAYOUT_ENUM || type == PersistableType.DISPLAY_ZONE_LAYOUT_ENUM)
				type = PersistableType.LAYOUT_ENUM;
			gateway.updateNodes(type);
			
		}
		catch (PersisterException e)
		{
			// The error dialog is parented to the editor's main window, and delete then returns
			// false.
			PersisterDialogs.errorDialog((Window)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), e.getLocalizedMessage());
		}
		return (deleted);
	}

	/**
	 * gets the monako bean attached to this file, provided the file wraps a DAO node
	 * @param aFile the file to investigate
	 * @return the bean of the file's node, or null
	 */
	public static Bean getBean(File aFile)
	{
		// This gives null unless the file is a DirectoryFile whose user object is a DAONode.
		if( aFile instanceof DirectoryFile )
		{
			DirectoryFile file = (DirectoryFile)aFile;
			Object userObj = file.getUserObject();
			if( userObj instanceof DAONode )
			{
				DAONode node = (DAONode)userObj;
				Bean bean = node.getBean();
				return bean;
				
			}

		}
		return null;
	}

	public File[] getChildren(File aDir)
	{
		File[] childrenFiles = null;
		
		DAONode node = (DAONode) fileToNodeMap.get(aDir);
		if( node != null )
		{
			DAONode[] children = node.getChildren();
			if( children != null )
			{
				childrenFiles = new File[children.length];
				File childFile = null;
				for( int i=0; i<children.length; i++ )
				{
					// Children that updateCache skipped for having no name have no cached file, so
					// their slots in this array are null.
					childFile = (File) nodeToFileMap.get(children[i]);
					childrenFiles[i] = childFile;
				}
			}
		}
			
		return childrenFiles;
	}

	public File getRoot() 
	{
		File rootFile = null;
		if( this.rootNode != null )
		{
			rootFile = (File)this.nodeToFileMap.get( this.rootNode );
		}
		return rootFile;
	}
	
	/**
	 * Finds out the file type: if the file has no children the it is a file, otherwise 
	 * it is a folder
	 * @param aFile the file to check
	 * @return 1 for a folder, 2 for a file
	 */
	public int getType(File aFile) 
	{
		// Codes are 1 for a folder and 2 for a file. Any node with a non-null children array
		// counts as a folder, even when it is empty. Files not in the cache count as files.
		int type = 2;
		
		DAONode node = (DAONode) fileToNodeMap.get( aFile );
		if( node != null )
		{
			if( node.getChildren() != null )
			{
				type =  1;
			}
		}
		
		return type;
	}

	/**
	 * File is a directory. Same as {@link #isDirectory(File)}.
	 * @param aFile the file to check
	 * @return true if and only if this file is a folder
	 */
	public boolean isTraversable(File aFile) 
	{
		return this.isDirectory(aFile);
	}
	
	/**
	 * File is a directory. Same as {@link #isTraversable(File)}
	 * @param aFile the file to check
	 * @return true if and only if the file is a folder
	 */
	public boolean isDirectory(File aFile) 
	{
		boolean isDirectory = false;
		if( this.getType(aFile) == 1 )
		{
			isDirectory = true;
		}
		return isDirectory;
	}
	
	/**
	 * This operation is not supported
	 * @param aContainingDir
	 * @return always null
	 */
	public File createNewFolder(File aContainingDir)
	{
		logger.error("Not implemented createNewFolder");
		return null;
	}
	
	/**
	 * Checks if the passed in file is acceptable for the given filter.
	 * 
	 * @param aFile the file to check
	 * @param aCurrentFilter the filter to apply , which is either "directory" or "file"
	 * @return true if the file matches the filter
	 */
	public boolean acceptFilter(File aFile, String aCurrentFilter)
	{
		boolean isAcceptable = false;
		
		boolean isDirectory = this.isDirectory( aFile );
		if( isDirectory )
		{
			// Only the exact strings "directory" and "file" are accepted. Any other filter rejects
			// every file.
			if( aCurrentFilter.equals( "directory" ) )
			{
				isAcceptable = true;
			}
		}
		else 
		{
			if( aCurrentFilter.equals( "file" ) )
			{
				isAcceptable = true;
			}
		}
		return isAcceptable;
	}
	
	public String getFileDescription(File aFile)
	{
		String description = FILE_DESCRIPTION;					
		
		if( this.getType( aFile ) == 1 ) 
		{
			description = DIRECTORY_DESCRIPTION;
		}
		
		return description;
	}
	
	/**
	 * @see com.briberia.medit.gui.component.filechooser.DirectoryService#normalize(java.lang.String)
	 */
	public String normalize( String pathname )
	{
		String normalizedPath = pathname;
		String rootPath = this.getRoot().getPath();
		// Everything before the first occurrence of the root path is dropped. For example,
		// "x/root/a" with root path "root" becomes "root/a". A path without the root path is
		// returned unchanged.
		int index = pathname.indexOf( rootPath );
		if( index > -1 )
		{
			normalizedPath = pathname.substring( index );
		}
		return normalizedPath;
	}
	
	/**
	 * @see com.briberia.medit.gui.component.filechooser.DirectoryService#getIcon(java.io.File)
	 */
	public Icon getIcon( File aFile)
	{
		Icon icon = null; 
		
		if( this.isDirectory( aFile ) )
		{
			icon = iconDirectory;
		}
		else 
		{
			// Checks whether this layout is loaded in a room
			
			DAONode node = (DAONode)this.fileToNodeMap.get( aFile );
			
			// The room lookup happens only when remotely connected. It fetches every room on each
			// call and matches when a room's current layout URL contains the node's UUID.
			if (node != null && DAOGateway.isRemotelyConnected())
			{
			
				BeanDAO<RoomBean> roomBeanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
				List<RoomBean> roomBeans = roomBeanDAO.getAllBeans();
				
				for (RoomBean roombean: roomBeans) 
				{
					if (roombean.getCurrentLayoutUrl() != null && node.getUUID() !=null)
					{
						if ( roombean.getCurrentLayoutUrl().contains(node.getUUID()))
						{
							return iconLoadedLayout; 
						}
					}
				}
			
			}
			icon = iconFile;
		}
		
		return icon;
	}

	/**
	 * @see com.briberia.medit.gui.component.filechooser.DirectoryService#lastModified(java.io.File)
	 */
	public long lastModified( File aFile )
	{
		DAONode node = this.getNode( aFile );
		if( node == null )
		{
			return 0L;
		}
		return node.getLastModifiedTime();
	}
}

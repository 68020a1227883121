package com.briberia.medit.persistence.dao;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.config.BeanConfig;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.dao.constraints.DataConstraintErrorEnum;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.util.BeanComparator;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers that resolve the DAO for a bean type through DAOManager and wrap DAO-level
 * failures in PersisterException. A null remoteIp selects the local DAO.
 */
public class DAOUtils {
	static Logger logger = Logger.getLogger ( DAOUtils.class);

	/**
	 * initialise an id for the Bean.
	 * @param bean
	 * @throws PersisterException
	 */
	public static <T extends Bean> void initializeUUID(T bean) throws PersisterException{
		try {
			BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
	        BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beantype );
			String newUUID = dao.generateUUID();
			bean.setUUID(newUUID);
		}
		catch (Exception e) {
			throw new PersisterException("Could not initialize UUID of Bean " + bean.toString(), e);	
		}
	}
	
	
	public static <T extends Bean> void writeBean(T bean) throws PersisterException {
		writeBean(bean,(String)null);
	}
	
	public static <T extends Bean> void writeBean(T bean,String remoteIp) throws PersisterException {
		BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
        writeBean(bean, beantype,remoteIp);
	}
	
	/* Try to perform a dao intergity check of the bean but 
	 * do not throw a PersisterException if no previous version of the bean exixts in the DAO.
	 * It will throw a PersisterException if the given bean cannot be written.
	 * */
	public static <T extends Bean> void checkWriteBean(T bean) throws PersisterException{
		checkWriteBean(bean, null);
	}
	
	public static <T extends Bean> void checkWriteBean(T bean,String remoteIp) throws PersisterException{
		BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
		checkWriteBean(bean, beantype,remoteIp);
	}
	

	/**
	 * perform the integrity checks on the bean
	 * @param remoteIp the ip of the remote machine (could be null if the DAO is local)
	 * @throws PersisterException thrown if the given bean cannot be written.
	 */
	public static <T extends Bean> void checkWriteBean(T bean,BeanClassEnum<T> beanType,String remoteIp) throws PersisterException{
		try{
			BeanDAO<T> dao = null ;
			if (remoteIp!=null) {
				dao = DAOManager.getFactory().getBeanDAO( beanType,remoteIp );
			}
			else {
				dao = DAOManager.getFactory().getBeanDAO( beanType );
			}
			try {
				dao.checkDAOIntegrityWithUpdatedBean(bean);
			}
			catch (NotFoundException e) {
				/* the bean could not be found so we are trying to create it. Hence we shall use the checkDAOIntegrityWithNewBean() method and all
				 * will be fine
				 * */
				 try {
					dao.checkDAOIntegrityWithNewBean(bean);
				} catch (Exception e1) {
					throw new PersisterException("database exception", e1);
				}
				
			}catch (Exception e) {
				throw new PersisterException("database exception", e);
			}
		}
		catch (DAOManagerException e) {
			throw new PersisterException("database exception" , e);
		}
		catch (DAOException e) {
			throw new PersisterException("database exception" , e);
		}
	}
	
	/**
	 * Writes as an upsert. The bean is first updated, and only a NotFoundException from the update
	 * leads to a create.
	 */
	public static <T extends Bean> void writeBean(T bean, BeanClassEnum<T> beanType,String remoteIp) throws PersisterException{
		try{
			BeanDAO<T> dao = null ;
			if (remoteIp!=null) {
				dao = DAOManager.getFactory().getBeanDAO( beanType,remoteIp );
			}
			else {
				dao = DAOManager.getFactory().getBeanDAO( beanType );
			}
			try {
				dao.update(bean);	
			}
			catch (NotFoundException e) {
				try {
					dao.create(bean);
				} catch (AlreadyExistException e2) {
					throw new PersisterException("Cannot create bean : " + bean.getPath() + bean.getFriendlyName() + " since it already exists.",e2);
				}
			}
			catch(ReadOnlyException e){
				throw new PersisterException("UNABLE_TO_WRITE_READONLY",e);
			}
		}
		catch (DAOManagerException e) {
			throw new PersisterException("database exception" , e);
		}
		catch (DAOException e) {
			throw new PersisterException("database exception" , e);
		}catch(DataConstraintException e){
			throw new PersisterException("database exception" , e);
		}
	}
	
	
	/**
	 * Returns whatever the DAO's copy reports. Factory and constraint failures are wrapped.
	 */
	public static <T extends Bean>  boolean copy(T bean, String remoteIp) throws PersisterException{
		
		BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
		try {
			BeanDAO<T> dao = null ;
			if (remoteIp!=null) {
				dao = DAOManager.getFactory().getBeanDAO( beantype,remoteIp );
			}
			else {
				dao = DAOManager.getFactory().getBeanDAO( beantype );
			}
			boolean result = dao.copy(bean);
			return result;
		} catch (DAOManagerException e) {
			throw new PersisterException("Database exception",e);
		} catch (DAOException e) {
			throw new PersisterException("Database exception",e);
		} catch (DataConstraintException e) {
			throw new PersisterException(e);
		}
		
	}
	
	public static <T extends Bean> void writeBean(T bean, BeanClassEnum<T> beanType) throws PersisterException {
		writeBean(bean, beanType,null);
	}

	/**
	 * Compare the contents of the two beans using the converter of their DAO
	 * @param bean
	 * @param otherBean
	 * @return true if the two beans have the same content
	 */
	public static <T extends Bean> boolean isSameContent(T bean, T otherBean) throws PersisterException {
		try {
			BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
	        BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beantype );
			return bean.isSameContent(dao.getConverter(),otherBean);
		} catch (Exception e) {
			throw new PersisterException("Could not determine if beans have same content.");
		}
	}
	
	
	/**
	 * Create a bean from the xml representation, using the bean type configured for the given collection.
	 * @param xmlString
	 * @param collectionName
	 * @return
	 * @throws PersisterException
	 */
	public static <T extends Bean> T createBeanFromXml(String xmlString,String collectionName) throws PersisterException {
		try {
			BeanConfig config = BeanDaoConfig.getInstance().getBeanConfigForCollection(collectionName);
			String beanName = config.getBeanName();
			BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(beanName);
			BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beantype );
			T bean = (T) dao.getConverter().parse(xmlString);
			return bean;
 		} catch (Exception e) {
 			throw new PersisterException("Could not get parse Bean of collection : " + collectionName,e);	
		}
	}
	
	
	/**
	 * Create a bean from the xml representation.
	 * No UUID is generated.
	 * @param xmlString
	 * @param beanType
	 * @return
	 * @throws PersisterException
	 */
	public static <T extends Bean> T createBeanFromXml(String xmlString, BeanClassEnum<T> beanType) throws PersisterException{
		return createBeanFromXml( xmlString,  beanType,  false);
	}
	
	/**
	 * Create a bean from the xml representation.
	 * @param xmlString
	 * @param beanType
	 * @param generateNewUUID if true, a new UUID is given to the parsed bean
	 * @return
	 * @throws PersisterException
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Bean> T createBeanFromXml(String xmlString, BeanClassEnum<T> beanType, boolean generateNewUUID) throws PersisterException{
		try {
			BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beanType );
			T bean = (T) dao.getConverter().parse(xmlString);
			if (generateNewUUID){
				bean.setUUID(dao.generateUUID());
			}
			return bean;
 		} catch (Exception e) {
 			throw new PersisterException("Could not get parse Bean",e);	
		}
	}
	
	
	/**
	 * Read a bean using its UUID and the name of the collection it belongs to
	 * @param uuid the uuid of the resource to retrieve
	 * @param collectionName
	 * @return
	 * @throws PersisterException
	 */
	public static <T extends Bean> T readBean(String uuid,String collectionName) throws PersisterException {
			BeanConfig config = BeanDaoConfig.getInstance().getBeanConfigForCollection(collectionName);
			String beanName = config.getBeanName();
			BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(beanName);
			return readBean(uuid, beantype  );
	}
	
	public static <T extends Bean> T readBean(String uuid, BeanClassEnum<T> beantype ) throws PersisterException {
		return readBean(uuid, beantype,null);
	}
	
	/**
	 * Read a Bean that maches the given UUID and bean type
	 * @param uuid
	 * @param beantype
	 * @return
	 * @throws PersisterException
	 */
	public static <T extends Bean> T readBean(String uuid, BeanClassEnum<T> beantype,String remoteIp ) throws PersisterException {
		T bean = null;
		try {
    		BeanDAO<T> dao = null ;
    		if (remoteIp!=null) {
    			dao = DAOManager.getFactory().getBeanDAO( beantype,remoteIp );
    		}
    		else {
    			dao = DAOManager.getFactory().getBeanDAO( beantype );
    		}
	    	
	    	bean = dao.retrieve(uuid);
		}catch (Exception e) {
			throw new PersisterException("UNABLE_TO_READ_BEAN",e,new Object[]{uuid});
		}
		
		return bean;
	}
	
	
	
	public static <T extends Bean> DAOEntityInfo getBeanEntityInfo(String uuid, BeanClassEnum<T> beantype ) throws PersisterException {
		return getBeanEntityInfo(uuid, beantype,null);
	}
	
	/**
	 * Read the entity info of the Bean that maches the given UUID and bean type
	 * @param uuid
	 * @param beantype
	 * @return
	 * @throws PersisterException
	 */
	public static <T extends Bean> DAOEntityInfo getBeanEntityInfo(String uuid, BeanClassEnum<T> beantype,String remoteIp ) throws PersisterException {
		DAOEntityInfo entityInfo = null;
		
		try {
    		BeanDAO<T> dao = null ;
    		if (remoteIp!=null) {
    			dao = DAOManager.getFactory().getBeanDAO( beantype,remoteIp );
    		}
    		else {
    			dao = DAOManager.getFactory().getBeanDAO( beantype );
    		}
	    	
	    	entityInfo = dao.getXmlBeanMetaInfo(uuid);
		}catch (Exception e) {
			throw new PersisterException("UNABLE_TO_READ_BEAN",e,new Object[]{uuid});
		}
		
		return entityInfo;
	}

	/**
	 * get all beans of the given type matching the given query
	 * @param sqlQuery
	 * @param beanType
	 * @return all beans of the given type returned by the query
	 * @throws PersisterException
	 */
	public static <T extends Bean> List<T> getAllBeans(String sqlQuery, BeanClassEnum<T> beanType) throws PersisterException {
		try {
    		BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beanType );
    		List<T> beansForTypes = dao.getAllBeans(sqlQuery);
    		return beansForTypes;
		}catch(Exception e){
			throw new PersisterException("Unable to query the dao using " + sqlQuery,e);
		}
	}
	
	/**
	 * delete a resource at the given URI
	 * @param uri
	 * @throws PersisterException if the URI is invalid or the bean cannot be deleted.
	 */
	public static void deleteUsingUri(String uri)  throws PersisterException{
	
		try {
			URI uriToDelete = new URI(uri);
			BeanURIEncoder encoder = BeanURIEncoderManager.getURIEncoder();
			String UUID = encoder.getBeanUUID(uriToDelete);
			
			BeanClassEnum<?> beantype  = encoder.getBeanType(uriToDelete);
			delete(UUID, beantype );
		} catch (URISyntaxException e) {
			throw new PersisterException("Invalid URI syntax "+ uri ,e);
		}
	}
	

	/**
	 * delete the element with the given path/name/type
	 * @param path
	 * @param name
	 * @param beanType
	 * @throws PersisterException 
	 */
	public static <T extends Bean> void delete(String path, String name,BeanClassEnum<T> beanType)  throws PersisterException {
		try {
			BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beanType );
			String uuid = dao.getUUID(path,name);
			dao.delete(uuid);
		}catch(ReadOnlyException e){
			throw new PersisterException("UNABLE_TO_DELETE_READONLY",e);
		}catch(Exception e){
			throw new PersisterException("unable to delete",e);
		}
	}
	
	public static <T extends Bean> void delete(T bean) throws PersisterException {
		delete(bean,(String)null);
	}
	/**
	 * Deletes by the bean's UUID. Its other fields are not used.
	 */
	public static <T extends Bean> void delete(T bean,String remoteIp) throws PersisterException {
		BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
		delete(bean.getUUID(), beantype,remoteIp );
	}
	
	
	
	
	public static <T extends Bean> void delete(String uuid, BeanClassEnum<T> beanType) throws PersisterException {
		delete(uuid,beanType,null);
	}
	
	
	public static <T extends Bean> void delete(String uuid, BeanClassEnum<T> beanType,String remoteIp) throws PersisterException {
		try {
			
    		BeanDAO<T> dao = null ;
    		if (remoteIp!=null) {
    			dao = DAOManager.getFactory().getBeanDAO( beanType,remoteIp );
    		}
    		else {
    			dao = DAOManager.getFactory().getBeanDAO( beanType );
    		}
			dao.delete(uuid);
		}catch(DAOManagerException e){
			throw new PersisterException("unable to delete",e);
		}
		catch(DAOException e){
			throw new PersisterException("unable to delete",e);
		} catch (DataConstraintException e) {
			throw new PersisterException("unable to delete",e);
		}catch(ReadOnlyException e){
			throw new PersisterException("UNABLE_TO_DELETE_READONLY",e);
		}
	}
	

	public static <T extends Bean> void checkDeleteBean(T bean) throws PersisterException {
		checkDeleteBean(bean, null);
	}
	
	/**
	 * Checks DAO integrity as if the bean were gone, without deleting anything.
	 */
	public static <T extends Bean> void checkDeleteBean(T bean,String remoteIp) throws PersisterException {
		try {
			
			BeanClassEnum<T> beanType = BeanClassEnum.getEnum(bean.getClass());
			BeanDAO<T> dao = null ;
			if (remoteIp!=null) {
				dao = DAOManager.getFactory().getBeanDAO( beanType,remoteIp );
			}
			else {
				dao = DAOManager.getFactory().getBeanDAO( beanType );
			}
			dao.checkDAOIntegrityWithoutBean(bean);
		}catch(DAOManagerException e){
			throw new PersisterException("unable to delete",e);
		}
		catch(DAOException e){
			throw new PersisterException("unable to delete",e);
		} catch (DataConstraintException e) {
			throw new PersisterException("unable to delete",e);
		}
	}
	
	/**
	 * check for the existence of the bean in the dao
	 * @param uuid
	 * @param beanType
	 * @return true if the resource exists in the dao
	 */
	public static <T extends Bean> boolean exists(String uuid, BeanClassEnum<T> beanType,String remoteIp){
		boolean exists = false; 
		try {
			BeanDAO<T> dao  = null;
			if (remoteIp == null){
				dao = DAOManager.getFactory().getBeanDAO( beanType );
			}
			else {
				dao = DAOManager.getFactory().getBeanDAO( beanType,remoteIp );
			}
			T bean = dao.retrieve(uuid);
			if (bean != null) {
				exists = true;
			}
		}catch (NotFoundException e) {
			// the bean does not exist
		}catch (Exception e) {
			logger.error("unable to check existence of bean " + uuid + " e=" + e);
		}
		return exists;
	}
	
	public static <T extends Bean> boolean exists(String uuid, BeanClassEnum<T> beanType){
		return exists(uuid, beanType,null);
	}
	
	/**
	 * check for the existence of the bean in the dao
	 * 
	 */
	public static <T extends Bean> boolean exists(T bean){
		boolean exists = false;
		if (bean != null){
			try {
				BeanClassEnum<T> beantype  = BeanClassEnum.getEnum(bean.getClass());
		        BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beantype );
		        T retrieve = dao.retrieve(bean.getUUID());
	
		        if (retrieve != null) {
		        	exists  = true;
		        }
			}catch (NotFoundException e) {
				// the bean does not exist
			}catch (Exception e) {
				logger.error("unable to check existence of bean " + bean.getUUID() + " e=" + e);
			}
		}
		return exists;
	}
	
	
	/**
	 * get the entity info of the bean designated by the given url
	 * 
	 */
	public static DAOEntityInfo getBeanMetaInfoFromUrl(String url) throws PersisterException {
		try {
			URL urlToRetrieve = new URL(url);
			BeanClassEnum<?> beantype = DaoUrlEncoder.getInstance().decodeBeanType(urlToRetrieve );
			String uuid = DaoUrlEncoder.getInstance().decodeUuid(urlToRetrieve);
			
			return getBeanEntityInfo( uuid,  beantype);
		} catch (MalformedURLException e) {
			throw new PersisterException("Invalid URL " + url,e);
		}
	}
	
	/**
	 * The decoded type is cast unchecked to T. The caller's expected type must match the type
	 * encoded in the URL.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Bean> T retrieveUsingUrl(String url) throws PersisterException {
		try {
			URL urlToRetrieve = new URL(url);
			BeanClassEnum<T> beantype = (BeanClassEnum<T>)DaoUrlEncoder.getInstance().decodeBeanType(urlToRetrieve );
			String uuid = DaoUrlEncoder.getInstance().decodeUuid(urlToRetrieve);
			
			return readBean(uuid, beantype);
		} catch (MalformedURLException e) {
			throw new PersisterException("Invalid URL " + url,e);
		}
	}
	
	
	/**
	 * Only the local DAO is used. A null or empty UUID is rejected before any DAO access.
	 */
	public static <T extends Bean> T retrieve(URI uri) throws PersisterException{
		
		BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
		String uuid = uriEncoder.getBeanUUID(uri);
		BeanClassEnum<T> beantype  = uriEncoder.getBeanType(uri);
		
		T bean= null;
		if (uuid != null && !uuid.equals("")) {
			try {
	    		BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beantype );
		    	
		    	bean = dao.retrieve(uuid);
			} catch (NotFoundException e) {
				throw new PersisterException("unable to retrieve bean",e);
			} catch (DAOException e) {
				throw new PersisterException("unable to retrieve bean",e);
			} catch (DAOManagerException e) {
				throw new PersisterException("unable to retrieve bean",e);
			}
		}
		else {
			throw new PersisterException("unable to retrieve UUID from URI=" + uri);
		}
		return bean;
	}


	/**
	 * get all fullscreen attached to a particular room 
	 * @param aRoomUUID
	 * @return all fullscreen attached to a particular room
	 * @throws PersisterException 
	 */	
	public static List<FullscreenZoneBean> getFullscreenZones(String aRoomUUID) throws PersisterException {
	    List<FullscreenZoneBean> fullscreenZoneBeans = new ArrayList<FullscreenZoneBean>() ;
	    try {
	        BeanDAO<FullscreenZoneBean> zoneDAO = DAOManager.getFactory().getBeanDAO( BeanClassEnum.FULLSCREEN_ZONE );
	        List<FullscreenZoneBean> zones = zoneDAO.getAllBeans();
	        
	        Collections.sort(zones, new BeanComparator());
	        
	        for ( FullscreenZoneBean zone : zones ) {
	            // A zone with a null room UUID throws here, and the exception is wrapped as
	            // "database exception".
	            if ( zone.getRoomUUID().equals(aRoomUUID) ) {
	                fullscreenZoneBeans.add(zone) ;
	            }
	        }
	    } catch ( Exception e ) {
	        throw new PersisterException("database exception", e);
	    }
	    return fullscreenZoneBeans;
	}

	
	
	/**
	 * get all local node
	 * @return the local root node for the given bean type
	 * @throws PersisterException 
	 */
	public static <T extends Bean>  DAONode<T> getNodes(BeanClassEnum<T> beantype) throws PersisterException{

		DAONode<T> localRoot = getLocalRootNode(beantype);
		
		if (beantype == BeanClassEnum.HEADLESS_LAYOUT || beantype == BeanClassEnum.LAYOUT){
			//check if we should be looking for children for that node
		}
		return localRoot;
	}
	
	
	/**
	 * return the root node of the local DAO, with its name translated to a friendly name
	 * @param beantype the bean type
	 * @return
	 * @throws PersisterException
	 */
	public static <T extends Bean>  DAONode<T> getLocalRootNode(BeanClassEnum<T> beantype) throws PersisterException{
		DAONode<T> rootNode = null ; 
		try {
			BeanDAO<T> dao = DAOManager.getFactory().getBeanDAO( beantype );
			rootNode = dao.getRootNode();
			assert (rootNode!=null);
			assert (!rootNode.getName().equals(""));
			String friendlyName = translateName(rootNode.getName());
			rootNode.setName(friendlyName);
		}catch (Exception e ) {
			throw new PersisterException("unable to get root node",e);
		}
		return rootNode;
	}
	

	/**
	 * Returns the first child with exactly childName, or null when there are no children or none
	 * match.
	 */
	public static <T extends Bean>  DAONode<T> getChild(DAONode<T> parentNode,String childName){
		DAONode<T>[] children = parentNode.getChildren();
		DAONode<T> child = null;
		if (children != null) {
			for (DAONode<T> element : children ) {
				assert (!element.getName().equals("")); 
				if  (element.getName().equals(childName)) {
					child = element;
					break;
				}
			}
		}
		return child;
	}
	
	/**
	 * Looks up nodeName + ".short_desc". For example, "Layouts" is looked up as
	 * "Layouts.short_desc". A null or empty translation falls back to the raw name.
	 */
	public static String translateName(String nodeName){
		String friendlyName =  JGraphEditorResources.getString(nodeName + ".short_desc");
		if (friendlyName == null || friendlyName.equals("")) {
			friendlyName = nodeName;
		}
		return friendlyName;
	}
	
	/**
	 * extract a detailed localised message from the exception.
	 * @param e
	 * @return
	 */
	public static String getDetailedMessageFromException(Exception e){
		String msg = null;
		if (e instanceof DataConstraintException){
			msg = constructLocalizedMessage((DataConstraintException)e);
		}
		if ( msg==null ||msg.equals("")){
			msg = JGraphEditorResources.getString(e.getMessage());
		}
		if ( msg==null ||msg.equals("")){
			msg = constructLocalizedMessageFromCause(e);
		}
		if ( msg==null ||msg.equals("")){
			msg = e.getLocalizedMessage();
		}
		return msg;
	}
	
	/**
	 * Parameters are always path then friendly name. "..." fills both when the bean is null, so
	 * the resource still receives two values.
	 */
	private static String constructLocalizedMessageFromCause(Exception e){
		String msg = null;
		
		Throwable cause = e.getCause();
		if (cause instanceof DataConstraintException){
			DataConstraintException ex = (DataConstraintException)cause;
			Bean bean = ex.getBean();
			DataConstraintErrorEnum enumValue = ex.getError();
			 Object[] params = new Object[2];
			if (bean != null){
				params[0] = bean.getPath();
				params[1] = bean.getFriendlyName();
			}
			else {
				params[0] = "...";
				params[1] = "..."; 
			}
			msg = JGraphEditorResources.getString(enumValue.getName(),params); 
		}
		return msg;
	}
	
	/**
	 * Returns null when the exception has no bean, which lets the caller move on to the next
	 * fallback.
	 */
	private static String constructLocalizedMessage(DataConstraintException e){
		if (e.getBean() != null){
			Object[] params = new Object[2];
			params[0] = e.getBean().getPath();
			params[1] = e.getBean().getFriendlyName(); 
			return JGraphEditorResources.getString(e.getMessage(), params);
		}
		return null;
	}
	
	/**
	 * Use the localized message of the exception, translated through the resources when a translation exists
	 * @param e
	 * @return
	 */
	public static String getDetailedMessageFromStoreException(Exception e){
		String message = e.getLocalizedMessage();
		String detailedMsg = JGraphEditorResources.getString(message);
		if (detailedMsg != null) {
			message = detailedMsg;
		}
		return message;
	}
	
	/*
	 * Used as part of the callback to select entries of a collection.
	 */
	private interface DAOEntityInfoMatcher {
		boolean accept(DAOEntityInfo info);
	}
	
	/*
	 * Remove from the list every entry not accepted by the matcher.
	 */
	private static void filter(List<DAOEntityInfo> listToFilter, DAOEntityInfoMatcher filter) {
		Iterator<DAOEntityInfo> iterator = listToFilter.iterator();
		while (iterator.hasNext()) {
			DAOEntityInfo daoEntityInfo = iterator.next();
			if (! filter.accept(daoEntityInfo)) {
				iterator.remove();
			}
		}
	}

	
	
	/**
	 * Returns only layouts whose path is exactly "/" + roomUUID. For example, room "abc" matches
	 * "/abc" but not "/abc/x". On DAO failure the error is logged and an empty list is returned.
	 */
	public static List<DAOEntityInfo> getLayoutBeansInfo(String aRoomUUID) {
		List<DAOEntityInfo> beanInfos = new ArrayList<DAOEntityInfo>() ;
		
		final String roomUUID = aRoomUUID;
		
	    try {
	        BeanDAO<MultiHeadLayoutBean> beanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
	        beanInfos = beanDAO.getAllXmlBeanMetaInfo();

	        // the list needs to be modifiable to allow filtering
	        beanInfos = new ArrayList<DAOEntityInfo>(beanInfos);
	        filter(beanInfos,new DAOEntityInfoMatcher() {
				public boolean accept(DAOEntityInfo info) {
					return info.getPath().equals("/" + roomUUID);
				}
			});
	    } catch (DAOException e) {
	        logger.error("unable to get all bean meta infos e=" + e);
	    } catch (DAOManagerException e) {
	        logger.error("unable to retrieve bean DAO instance e=" + e);
	    }

		return beanInfos;
	}
}

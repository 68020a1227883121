package com.briberia.monako.dao.constraints.cascade;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Cascading deletion that deletes the program beans and elementary stream beans
 * that belong to the deleted stream source.
 */
public class NetworkStreamConfigCascadeDelete implements CascadeDeleteInterface
{
	private static final Logger log = Logger.getLogger(NetworkStreamConfigCascadeDelete.class);
	// If flag = true, the bean DAO should be cleared after the delete operation
	private boolean mustClearDAOCaches = false;

	/**
	 * Constructor
	 * @param beanType The bean type (not used)
	 */
	public NetworkStreamConfigCascadeDelete(String beanType)
	{
	}
	
	
	/**
	 * Retrieve dependent beans to the bean that has to be deleted
	 * @param bean the bean.
	 * @throws DataConstraintException
	 * @return The list of beans to delete.
	 */
	public List<Bean> onDelete(Bean bean, BeanDAO dao) throws DataConstraintException
	{
		List<Bean> beansToDelete = new ArrayList<Bean>();
        // The deleted bean must be a StreamSourceBean, or the cast throws ClassCastException.
        List<ProgramBean> programBeansToDelete = getProgramBeansToDelete((StreamSourceBean)bean);
		beansToDelete.addAll(programBeansToDelete);
		// Deletion is two levels deep. Programs sit directly under the source, and elementary
		// streams sit directly under each program. Deeper descendants are not collected.
		for(ProgramBean programBean : programBeansToDelete)
		{
			beansToDelete.addAll(getElementaryStreamBeansToDelete(programBean));	
		}
		// The flag tells postDelete to clear the program and elementary stream caches, which would
		// otherwise still hold the deleted beans.
		mustClearDAOCaches = true;
		return beansToDelete;
	}
	
	
	/**
	 * Retrieve the program beans located under the stream source
	 * @param parentStreamSourceBean
	 * @return The list of program beans whose path is the stream source.
	 */
	private List<ProgramBean> getProgramBeansToDelete(StreamSourceBean parentStreamSourceBean) 
	{
		BeanDAO<ProgramBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN);
		// Only beans whose path is exactly the parent's UUID with a leading slash match. For
		// source UUID s1 the filter is and path = '/s1'.
		List<ProgramBean> beansToDelete = dao.getAllBeans("and path = '/" + parentStreamSourceBean.getUUID()+"'");
		return beansToDelete;
	}
	
	/**
	 * Retrieve the elementary stream beans located under the program
	 * @param parentProgramBean
	 * @return The list of elementary stream beans whose path is the program.
	 */
	private List<ElementaryStreamBean> getElementaryStreamBeansToDelete(ProgramBean parentProgramBean) 
	{
		BeanDAO<ElementaryStreamBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN);		
		List<ElementaryStreamBean> beansToDelete = dao.getAllBeans("and path = '/" + parentProgramBean.getUUID()+"'");
		return beansToDelete;
	}

	/**
	 * Clears the program and elementary stream DAO caches after a cascade delete.
	 */
	public void postDelete()
	{
		// The flag is reset even if clearing fails. The error is only logged, so a failed clear is
		// not retried.
		if (mustClearDAOCaches)
		{
			try
            {
				DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN).clearDAOCache();
				DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN).clearDAOCache();
            }
            catch (Exception e)
            {
				log.error("Error calling postDelete.", e);
            }
			mustClearDAOCaches=false;
		}
	}


}

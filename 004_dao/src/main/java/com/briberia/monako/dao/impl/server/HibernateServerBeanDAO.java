/*
 * Stores server-side beans through the inherited Hibernate exception-handling DAO and adds a
 * simple version counter on its create and update hooks. The superclass calls beanIsCreating,
 * beanIsUpdating and beanIsDeleting around its writes. Here a new bean starts at version 1, each
 * update adds one, and deletes add nothing. getReport renders the metadata of every stored bean of
 * this type as an HTML list.
 */
package com.briberia.monako.dao.impl.server;

import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.net.URL;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HibernateServerBeanDAO<T extends Bean> extends HibernateExceptionHandlingDAO<T> {

    private static final Log log = LogFactory.getLog(HibernateServerBeanDAO.class);

    public HibernateServerBeanDAO(BeanClassEnum beanType) throws DAOException {
	super(beanType);
    }

    public HibernateServerBeanDAO(DAOId daoId, StoreJdbcWrapper wrapper) throws DAOException {
	super(daoId, wrapper);
    }

    @Override
    protected void beanIsCreating(T bean) {
	// Default version for server-Beans is always 1
	bean.setVersion(1L);
    }

    /**
     * For example, a bean loaded at version 3 is written back as version 4, so the result depends
     * on the version already held in the bean.
     */
    @Override
    protected void beanIsUpdating(T bean) {
	// When updating a server-Bean the version is increased
	bean.setVersion(bean.getVersion() + 1L);
    }

    @Override
    protected void beanIsDeleting(String uuid) {
	// Default is no-op
    }

    public boolean showBeanInDAO(long vcn) {
	// Every bean is shown, whatever vcn is passed.
	return true;
    }

    /**
     * Creates an html report of all the beans of this type.
     * 
     * @return the html report
     */
    public String getReport() {
	StringBuffer report = new StringBuffer();
	report.append(collectionName).append("(server-DAO)<BR>");
	try {
	    List<DAOEntityInfo> infos = this.getAllXmlBeanMetaInfo();
	    // The list tags are added only when there is at least one entry, so a type with no beans
	    // yields just the header line.
	    if (infos.size() > 0) {
		report.append("<UL>");
	    }
	    for (DAOEntityInfo info : infos) {
		report.append("<li>");
		report.append(info.toString());
		URL url = info.getBeanURL();
		if (url != null) {
		    report.append("&nbsp;&nbsp;<a href=\"").append(url.toString()).append("\">show</a>");
		}
		report.append("<BR>");
	    }
	    if (infos.size() > 0) {
		report.append("</UL>");
	    }
	} catch (DAOException e) {
	    // The report keeps what was already appended and adds the error text, and the exception is
	    // logged rather than rethrown, so a DAOException still gives the caller a string.
	    report.append("ERROR: " + e.getMessage());
	    log.error("Error creating DAO report", e);
	}
	return report.toString();
    }
}

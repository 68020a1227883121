package com.briberia.monako.dao;

import com.briberia.monako.dao.impl.client.HibernateClientDAO;
import com.briberia.monako.dao.impl.server.HibernateServerBeanDAO;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.Iterator;

/**
 * Reports on the local store.
 */
public final class DAOUtil {

    private DAOUtil() {
    }

    /**
     * @return an HTML page: the export links the editor's report window handles, then each bean
     *         type with its count of beans and the report of its DAO
     */
    public static String getDatabaseReport() {
        StringBuffer report = new StringBuffer("<html><body>");
        report.append("<a href=\"EXPORT_DEFAULT_DB_TO_FS\">export factory defaults</a>&nbsp;&nbsp;");
        report.append("<a href=\"EXPORT_ALL_TO_FS\">export all beans</a><BR>");
        for (Iterator<BeanClassEnum<?>> it = BeanClassEnum.iterator(); it.hasNext();) {
            BeanClassEnum<?> type = it.next();
            report.append("<h4>").append(type.getName()).append(": ");
            try {
                BeanDAO<?> dao = DAOManager.getFactory().getBeanDAO(type);
                report.append(dao.count(null)).append("</h4>");
                if (dao instanceof HibernateClientDAO) {
                    report.append(((HibernateClientDAO<?>) dao).getReport());
                } else if (dao instanceof HibernateServerBeanDAO) {
                    report.append(((HibernateServerBeanDAO<?>) dao).getReport());
                }
            } catch (RuntimeException e) {
                report.append("ERROR: ").append(e.getMessage()).append("</h4>");
            }
        }
        return report.append("</body></html>").toString();
    }
}

/*
 * Stores queued calibration parameter values in CalibrationBeans, keyed directly by each item's
 * key. unqueue gets the calibration DAO, then retrieves or creates a bean for each item and fills
 * it through updateBean. It writes all new beans in one create call and all existing ones in one
 * update call.
 */
package com.briberia.adapters.agent.calibration.queue;

import com.briberia.commons.util.queue.TickQueueDataSink;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParamDatabaseDataSink implements TickQueueDataSink<ParamQueueItem> {

    private static final Log log = LogFactory.getLog(ParamDatabaseDataSink.class);

    public ParamDatabaseDataSink() {
    }

    public void unqueue(final List<ParamQueueItem> items) {
        List<CalibrationBean> toCreate = new Vector<CalibrationBean>();
        List<CalibrationBean> toUpdate = new Vector<CalibrationBean>();

        BeanDAO<CalibrationBean> dao;

        // Without a DAO, the whole batch is logged and dropped.
        try {
            dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
        } catch (DAOException e) {
            log.error("Cannot save calibration bean", e);
            return;
        } catch (DAOManagerException e) {
            log.error("Cannot save calibration bean", e);
            return;
        }

        Iterator<ParamQueueItem> itemsIterator = items.iterator();
        while (itemsIterator.hasNext()) {
            final ParamQueueItem item = itemsIterator.next();
            // The item key is used unchanged as the bean UUID, with no card ID mixed in. Two items
            // with the same key in one batch produce two beans with that UUID.
            final String uid = item.getKey();

            try {
	            CalibrationBean bean;
	            boolean newBean;
                // Only a NotFoundException leads to a new bean. Other DAO errors are logged by the
                // outer catch and skip only that item.
                try {
                    bean = dao.retrieve(uid);
                    newBean = false;
                } catch (NotFoundException e) {
                    newBean = true;
                    bean = new CalibrationBean();
                }

                bean.setUUID(uid);
                updateBean(bean, item);
                if (newBean) {
                    toCreate.add(bean);
                } else {
                    toUpdate.add(bean);
                }

            } catch (DAOException e) {
                log.error("Cannot save calibration bean", e);
            }
        }

        // Create and update run separately, so an exception in one does not prevent the other;
        // each is only logged.
        if (toCreate.size() > 0) {
            try {
                dao.create(toCreate);
            } catch ( Exception e ) {
                log.error("Cannot create calibration bean", e);
            }
        }

        if (toUpdate.size() > 0) {
            try {
                dao.update(toUpdate);
            } catch ( Exception e ) {
                log.error("Cannot update calibration bean", e);
            }
        }
    }

    /**
     * Type 2 is set on every parameter bean. The value is stored as text through Double.toString,
     * so 1.5 becomes "1.5" and 2 becomes "2.0". The unit is copied as given.
     */
    private void updateBean(CalibrationBean bean, ParamQueueItem item) {

        bean.setType(2);
        bean.setValue(Double.toString(item.getValue()));
        bean.setUnit(item.getUnit());
    }
}

/*
 * Stores each queued pcode's raw bytes in a CalibrationBean, one bean per pcode key and card.
 * unqueue gets the calibration DAO and looks up each item's bean. updateBean copies the binary
 * into it, and the bean goes into a new or an existing list. The two lists are then written with
 * one create call and one update call.
 */
package com.briberia.adapters.agent.calibration.queue;

import com.briberia.commons.util.queue.TickQueueDataSink;
import com.briberia.monako.command.PCode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.calibration.CalibrationBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PCodeDatabaseDataSink implements TickQueueDataSink<PCodeSinkItem> {

	private static final Log log = LogFactory.getLog(PCodeDatabaseDataSink.class);

	public void unqueue(final List<PCodeSinkItem> items) {
		List<CalibrationBean> toCreate = new Vector<CalibrationBean>();
		List<CalibrationBean> toUpdate = new Vector<CalibrationBean>();

		BeanDAO<CalibrationBean> dao;

		// If the DAO cannot be obtained, the whole batch is logged and dropped; nothing is
		// retried.
		try {
			dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
		} catch (DAOException e) {
			log.error("Cannot save calibration bean", e);
			return;
		} catch (DAOManagerException e) {
			log.error("Cannot save calibration bean", e);
			return;
		}

		Iterator<PCodeSinkItem> itemsIterator = items.iterator();
		while (itemsIterator.hasNext()) {
			final PCodeSinkItem sinkItem = itemsIterator.next();
			final PCode pcode = sinkItem.pcode;
			// The bean ID combines the pcode key with the card ID, so the same pcode on two cards
			// maps to two beans.
			final String uid = CalibrationBean.getBeanUUID(pcode.getKey(), sinkItem.cardID);

			// This is checked only when assertions are enabled; otherwise pcodes of any opcode
			// class are saved.
			assert pcode.getOpcodeClass() != 30;

			try {
				CalibrationBean bean;
				boolean newBean;
				// A NotFoundException marks the item as new. Any other DAOException goes to the
				// outer catch, which logs it and skips only that item.
				try {
					bean = dao.retrieve(uid);
					newBean = false;
				} catch (NotFoundException e) {
					newBean = true;
					bean = new CalibrationBean();
				}

				// Two items with the same key and card in one batch each get their own bean object
				// with this UUID in the same list.
				bean.setUUID(uid);
				updateBean(bean, pcode);
				if (newBean) {
					toCreate.add(bean);
				} else {
					toUpdate.add(bean);
				}

			} catch (DAOException e) {
				log.error("Cannot save calibration bean", e);
			}
		}

		// Create and update are tried separately, so a failed create does not stop the update. Any
		// exception is logged and the call is not repeated.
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
	 * Type 1 is set on every pcode bean. An existing BinaryHolder is reused and its data replaced
	 * by the array from getBinary().array().
	 */
	private void updateBean(CalibrationBean bean, PCode pcode) {

		bean.setType(1);

		BinaryHolder binary = bean.getPcode();
		if (binary == null) {
			binary = new BinaryHolder();
		}

		if (log.isDebugEnabled())
			log.debug("Saved  raw pcode: " + ArrayUtils.toString(pcode.getBinary().array(), ","));

		binary.setBinaryData(pcode.getBinary().array());

		bean.setPcode(binary);
	}
}

/*
 * Looks up the monitoring color configured for one audio output. It queries the color beans whose
 * XML string contains the output uri. It returns that bean's color only when exactly one bean
 * matches; otherwise, or when the data access layer fails, it returns null.
 */
package com.briberia.adapters.agent.audioout.dao;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.audio.AudioMonitoringColorBean;

import java.awt.Color;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AudioMonitoringConfigurationHelper {
	private static final Log log = LogFactory
			.getLog(AudioMonitoringConfigurationHelper.class);

	/**
	 * Same value as the bean's default color; getAudioMonitoringColor never falls back to it and
	 * returns null instead.
	 */
	public static final Color DEFAULT_OUTPUT_MONITORING_COLOR = AudioMonitoringColorBean.DEFAULT_COLOR;

	public static Color getAudioMonitoringColor(String outputUri) {
		Color returned = null;
		try {
			BeanDAO<AudioMonitoringColorBean> dao = DAOManager.getFactory()
					.getBeanDAO(BeanClassEnum.AUDIO_MONITORING_COLOR_BEAN);
			// quotes are doubled so the uri stays inside the SQL string literal
			String escapedUri = outputUri == null ? null : outputUri.replace("'", "''");
			// The leading and trailing % make this a substring match, so an output uri that
			// appears inside a longer uri also matches.
			List<AudioMonitoringColorBean> beans = dao
					.getAllBeans("AND xmlstring like '%" + escapedUri + "%'");

			// Zero matches and several matches both leave the result null, so an ambiguous
			// configuration gives no color.
			if (beans != null && beans.size() == 1) {
				returned = beans.get(0).getColor();
			}
		} catch (DAOException e) {
			// Both failure kinds are only logged, and the method still returns null.
			log.warn("Cannot find beans with outputUri='" + outputUri + "'", e);
		} catch (DAOManagerException e) {
			log.warn("Cannot find beans with outputUri='" + outputUri + "'", e);
		}
		return returned;
	}
}

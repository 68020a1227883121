/*
 * Keeps a persisted table of font beans in step with a list of font family names, and can report
 * the local families to use as that list. updateFontDB loads every stored bean into a map keyed by
 * friendly name. It then walks the given names, creating each one the map lacks and removing each
 * one it matches. Whatever is left in the map is deleted, so after a full run the table mirrors
 * the given names.
 */
package com.briberia.adapters.fonts;

import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.font.FontBean;

import java.awt.GraphicsEnvironment;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FontServer implements FontServerMBean {
	private static final Log log = LogFactory.getLog(FontServer.class);

	String[] fontFamilyNames = null;

	public FontServer() {

	}

	public String[] getAvailableFontFamilyNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	/*
	 * Synchronizes the font table with the given family names: missing fonts
	 * are created, fonts no longer available are deleted.
	 */
	public void updateFontDB(String[] fontFamilyNames) {
		// Exceptions caught inside the loops are logged per font and the loop goes on. A
		// DAOException or DAOManagerException reaching this outer try ends the sync and is only
		// logged.
		try {
			BeanDAO<FontBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FONT);
			String[] uuids = dao.listUUID();
			// If two stored beans share a friendly name, the later one replaces the earlier in the
			// map, so the earlier bean is neither matched nor deleted.
			Map<String, FontBean> dbFonts = new Hashtable<String, FontBean>();

			for (int i = 0; i < uuids.length; i++) {
				String uuid = uuids[i];
				try {
					FontBean bean = dao.retrieve(uuid);
					dbFonts.put(bean.getFriendlyName(), bean);
				} catch (NotFoundException e) {
					log.error("cannot retreive font from DB", e);
				}
			}

			for (int i = 0; i < fontFamilyNames.length; i++) {
				String name = fontFamilyNames[i];

				// remove both tests for the name and consumes the match, so the map is left
				// holding only stored fonts that are absent from the given names. Example: stored
				// {Arial, Old} and given {Arial, New}: Arial is removed, New is created, and Old
				// stays in the map to be deleted below.
				if (dbFonts.remove(name) == null) {
					FontBean font = new FontBean();
					font.setFriendlyName(name);

					try {
						dao.create(font);
					} catch (AlreadyExistException e) {
						// happen ... and ok
					} catch (DataConstraintException e) {
						log.warn("cannot create font name " + name, e);
					}
				}
			}

			Iterator<?> iter = dbFonts.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				FontBean bean = (FontBean) entry.getValue();
				try {
					dao.delete(bean.getUUID());
				} catch (DataConstraintException e) {
					log.warn("cannot delete font name " + bean.getFriendlyName(), e);
				} catch (ReadOnlyException e) {
					log.warn("cannot delete font name " + bean.getFriendlyName(), e);
				}
			}

		} catch (DAOException e) {
			log.error("cannot update font list in DB", e);
		} catch (DAOManagerException e) {
			log.error("cannot update font list in DB", e);
		}
	}
}

package com.briberia.medit.persistence.merge;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.monako.data.bean.Bean;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Merges a database backup (a zip of {@code <collection>/<uuid>} bean entries) into the current
 * database: each bean of the backup is written over the bean of the same uuid, and beans the
 * backup does not hold stay. The monitor can cancel the merge between two beans.
 */
public class MergeTool {

    private static final Logger logger = Logger.getLogger(MergeTool.class);

    private volatile boolean dataWriteStarted = false;

    /** True once the first bean of the backup has been written to the database. */
    public boolean isDataWriteStarted() {
        return dataWriteStarted;
    }

    public void merge(URL backup, ProgressMonitorInterface monitor) throws IOException, PersisterException {
        monitor.setNote("Reading backup " + backup);
        List<String[]> entries = read(backup);
        monitor.setIndeterminate(false);
        monitor.setMaximum(entries.size());
        for (String[] entry : entries) {
            if (monitor.isCanceled()) {
                return;
            }
            Bean bean = DAOUtils.createBeanFromXml(entry[2], entry[0]);
            monitor.setNote("Merging " + entry[0] + " " + bean.getFriendlyName());
            dataWriteStarted = true;
            DAOUtils.writeBean(bean);
            monitor.increaseProgress(1);
        }
        logger.info("merged " + entries.size() + " beans from " + backup);
    }

    /** The backup's entries: collection, uuid and bean XML. */
    private static List<String[]> read(URL backup) throws IOException {
        List<String[]> entries = new ArrayList<String[]>();
        InputStream in = backup.openStream();
        try {
            ZipInputStream zip = new ZipInputStream(in);
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String[] names = entry.getName().split("/");
                if (entry.isDirectory() || names.length != 2) {
                    continue;
                }
                StringWriter xml = new StringWriter();
                IOUtils.copy(zip, xml, "UTF-8");
                entries.add(new String[] { names[0], names[1], xml.toString() });
            }
        } finally {
            in.close();
        }
        return entries;
    }
}

package com.briberia.adapter.vroom.data;

import java.io.Serializable;

/**
 * The database backup schedule: whether backups run and how many a day. Each setter that changes
 * a value marks the bean changed until resetChanged.
 */
public class BackupScheduleConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int nbBackupPerDay = 1;
    private boolean backupEnabled = true;
    private boolean changed = false;

    public int getNbBackupPerDay() {
        return nbBackupPerDay;
    }

    public void setNbBackupPerDay(final int nbBackupPerDay) {
        changed |= this.nbBackupPerDay != nbBackupPerDay;
        this.nbBackupPerDay = nbBackupPerDay;
    }

    public boolean isBackupEnabled() {
        return backupEnabled;
    }

    public void setBackupEnabled(final boolean backupEnabled) {
        changed |= this.backupEnabled != backupEnabled;
        this.backupEnabled = backupEnabled;
    }

    public boolean isChanged() {
        return changed;
    }

    public void resetChanged() {
        changed = false;
    }
}

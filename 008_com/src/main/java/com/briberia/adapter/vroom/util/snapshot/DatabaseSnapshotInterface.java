package com.briberia.adapter.vroom.util.snapshot;

import java.net.URL;

/**
 * Writes a snapshot of the database to the given URL (a file).
 */
public interface DatabaseSnapshotInterface {
    void makeDatabaseSnapshot(URL url) throws Exception;
}

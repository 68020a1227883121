package com.briberia.medit.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Utility class that manages folder lock to avoid concurrent access to the same
 * directory.
 *
 */
public class FolderLock {

    /** The name of the lock file. */
    public static final String LOCK_FILE_NAME = "lock.dat";

    /** The lock to eventually protected the folder. */
    private FileLock lock = null;

    /**
     * Kept open while the lock is held, because closing the channel also releases the lock.
     */
    private RandomAccessFile file = null;
    
    /**
     * Default constructor.
     */
    public FolderLock() {
        super();
        lock = null;
        file = null;
    }

    /**
     * Try to take a put lock on the specified folder path (absolute path).
     * @param folder The folder path
     * @return True if the lock has been taken, false if not.
     */
    public boolean takeLock(String folder) {
        boolean success = false;
        // Check if a previous lock has not been taken before accessing the
        // folder
        if (this.lock == null) {
            // Skipped when this instance already holds a lock, so a second call returns true
            // without touching the file.
            String lockFilePath = folder + File.separator + LOCK_FILE_NAME;
            try {
                // Create a random file using the lock name
                RandomAccessFile stream = new RandomAccessFile(lockFilePath, "rw");
                this.file = stream;
                // Try to grab the lock
                FileChannel channel = stream.getChannel();
                // tryLock does not block; it returns null when another program holds the lock.
                lock = channel.tryLock();
            } catch (IOException e) {
                this.lock = null;
            } finally {
                // Close the file when no lock was obtained
                if (this.lock == null && this.file != null) {
                    try {
                        this.file.close();
                    } catch (IOException e) {
                        // Nothing more can be done here
                    }
                    this.file = null;
                }
            }
        }
        // A null lock after tryLock or an IOException gives false.
        success = (this.lock != null);
        return success;
    }

    /**
     * Free the lock on the current folder.
     * @throws IOException If an error occurs
     */
    public void releaseLock() throws IOException {
        // Release the lock only if it has been taken previously
        if (this.lock != null) {
            // The lock is released before its file is closed.
            this.lock.release();
            this.lock = null;
            this.file.close();
            this.file = null;
        }
    }

}

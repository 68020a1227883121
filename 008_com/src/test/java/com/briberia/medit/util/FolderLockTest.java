package com.briberia.medit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The editor's database folder lock: while one editor holds the folder, a second editor (another
 * JVM) is refused; once it is released, the other one gets it.
 */
public class FolderLockTest {

    /** The second editor: tries to lock the folder and prints the answer. */
    public static void main(String[] args) {
        System.out.println(new FolderLock().takeLock(args[0]));
    }

    private static String secondEditor(File folder) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), FolderLockTest.class.getName(), folder.getPath())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String answer = out.readLine();
        p.waitFor();
        return answer;
    }

    @Test
    public void aSecondEditorIsRefusedUntilTheFolderIsReleased() throws Exception {
        File folder = Files.createTempDirectory("medit-db").toFile();
        FolderLock lock = new FolderLock();
        assertTrue(lock.takeLock(folder.getPath()));
        assertEquals("false", secondEditor(folder));
        lock.releaseLock();
        assertEquals("true", secondEditor(folder));
    }
}

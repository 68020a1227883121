/*
 * Each test drives the update lock or a static helper directly and checks its answers. Both lock
 * tests fetch the lock through getUpdateLockManager and release every lock they take, so neither
 * leaves a held lock behind for the other, whatever order they run in.
 */
package com.briberia.monako.update.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules the update jobs rest on: the update lock, the software version check, the
 * package folders.
 */
public class UpdateRulesTest {

    static {
        // no lock script on a development system: the lock's own state is under test
        System.setProperty("com.briberia.commons.lang.NativeInfo.developmentSystem", "true");
    }

    @Test
    public void kxsLockIsCountedAndOnlyItsOwnerReleasesIt() {
        UpdateLockManagerInterface lock = UpdateLockManager.getUpdateLockManager();
        // Two holders: the test expects each release to return how many holders are left, 1 and
        // then 0.
        lock.acquireKXSUpdateLock("a");
        lock.acquireKXSUpdateLock("b");
        assertEquals(1, lock.releaseKXSUpdateLock("a"));
        assertEquals(0, lock.releaseKXSUpdateLock("b"));
        try {
            // A name that holds no KXS lock must not release one.
            lock.releaseKXSUpdateLock("c");
            fail("released a KXS lock nobody holds");
        } catch (RuntimeException expected) {
        }
        lock.acquireFWUpdateLock("fw");
        try {
            // While the FW lock is held, releasing the KXS lock must fail; the finally frees the
            // FW lock even when the test fails.
            lock.releaseKXSUpdateLock("kxs");
            fail("released the KXS lock while the FW lock is held");
        } catch (RuntimeException expected) {
        } finally {
            lock.releaseFWUpdateLock("fw");
        }
        // After all releases the count must start again from zero.
        lock.acquireKXSUpdateLock("after");
        assertEquals(0, lock.releaseKXSUpdateLock("after"));
    }

    @Test
    public void secondFwUpdateWaitsForTheFirstToRelease() throws Exception {
        final UpdateLockManagerInterface lock = UpdateLockManager.getUpdateLockManager();
        lock.acquireFWUpdateLock("first");
        Thread second = new Thread() {
            public void run() {
                lock.acquireFWUpdateLock("second");
            }
        };
        second.start();
        // Gives the second thread 500 ms; it should still be blocked in acquire.
        second.join(500);
        // Read before the first release, since the second thread finishes right after it.
        boolean waited = second.isAlive();
        lock.releaseFWUpdateLock("first");
        second.join();
        // Freed so that the other lock test starts with no FW lock held.
        lock.releaseFWUpdateLock("second");
        assertTrue("the second FW update went on while the first held the lock", waited);
    }

    @Test
    public void softwareUpgradeNeededOnlyForAnotherNamedVersion() {
        // The versions are compared as whole strings, so any difference counts, here "2.9.0"
        // against "2.10.0"; an unknown installed version needs the upgrade, and no new version
        // never does.
        assertTrue(AXOCardInfo.isSoftwareUpdateNeeded("2.9.0", "2.10.0"));
        assertTrue(AXOCardInfo.isSoftwareUpdateNeeded(null, "2.10.0"));
        assertFalse(AXOCardInfo.isSoftwareUpdateNeeded("2.10.0", "2.10.0"));
        assertFalse(AXOCardInfo.isSoftwareUpdateNeeded("2.9.0", null));
    }

    @Test
    public void packageFolderListsItsFilesSortedAndAMissingOneNone() throws Exception {
        File dir = Files.createTempDirectory("pkgs").toFile();
        new File(dir, "b.pac").createNewFile();
        new File(dir, "a.pac").createNewFile();
        // The subfolder must be left out, as only plain files are listed.
        new File(dir, "sub").mkdir();
        // b.pac was created first, yet a.pac must come first, since the files are sorted.
        assertArrayEquals(new String[] { new File(dir, "a.pac").getPath(), new File(dir, "b.pac").getPath() },
                UpdateHelper.getFiles(dir.getPath()));
        // A missing folder gives an empty array rather than null.
        assertEquals(0, UpdateHelper.getFiles(new File(dir, "none").getPath()).length);
    }
}

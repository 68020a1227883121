/*
 * Exercises XAdmin's settings through its shared singleton. Setters change the in-memory settings,
 * buildConfigString renders them as properties text, and each test loads that text into Properties
 * and checks the keys that carry the values. An empty temporary file is named as the settings file
 * through a system property before the singleton is created, and the development-system and
 * frame-model properties are set first as well. Invalid input is expected to raise VroomException
 * or IllegalArgumentException.
 */
package com.briberia.adapter.vroom.server.mbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.NTPConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.DummyWallControlService;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class XAdminTest {

    /**
     * Shared by every test, so settings written by one test stay in place for the tests that run
     * after it.
     */
    private static XAdmin xadmin;

    @BeforeClass
    public static void setUp() throws Exception {
        // These properties are set before getInstance, since the singleton is built by that call
        // and reads its environment then.
        System.setProperty("com.briberia.commons.lang.NativeInfo.developmentSystem", "true");
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "2");
        // An empty temporary file, deleted when the JVM exits, becomes the settings file XAdmin is
        // configured with.
        File conf = File.createTempFile("kxsystem", ".properties");
        conf.deleteOnExit();
        System.setProperty(XAdmin.KXSYSTEM_PROPERTIES_FILE, conf.getPath());
        xadmin = XAdmin.getInstance();
    }

    @Test
    public void theSettingsWrittenAreReadBackUnderTheSameKeys() throws Exception {
        // on this machine the wall control is the development one
        assertTrue(WallControlService.getInstance() instanceof DummyWallControlService);

        // The password is handed over already hashed as an MD5 hex string, and the written value
        // must be that same hash.
        String md5 = DigestUtils.md5Hex("secret");
        xadmin.setAdminPassword(md5);
        // Reads the current NTP settings, changes three of them, and writes the whole bean back.
        NTPConfigBean ntp = xadmin.getNTPConfig();
        ntp.setSynchronizationEnabled(true);
        ntp.setNtpServerIP(new IPv4Address("127.0.0.2"));
        ntp.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        xadmin.setNTPConfig(ntp);

        Properties written = new Properties();
        // Renders the live settings object and parses the text as a properties file, so each
        // setting can be looked up by its key.
        written.load(new StringReader(xadmin.buildConfigString(true, xadmin.kxSystemProperties)));
        // the keys XAdmin reads its settings from
        assertEquals(md5, written.getProperty("com.briberia.xadmin.password"));
        assertEquals("true", written.getProperty("com.briberia.executive.ntp.synchronizationenabled"));
        assertEquals("127.0.0.2", written.getProperty("com.briberia.executive.ntp.ipaddress"));
        assertEquals("Europe/Paris", written.getProperty("com.briberia.executive.ntp.timezone"));
        // The system name is not set by this test; this is the value the configuration is expected
        // to carry already.
        assertEquals("k3node", written.getProperty("com.briberia.executive.systemname"));
    }

    @Test
    public void invalidSettingsAreRefused() throws Exception {
        try {
            // A config array holding two copies of the first machine config is refused, and so is
            // a null NTP config below.
            xadmin.setMachineConfig(new NetworkConfigBean[] { xadmin.getMachineConfig()[0], xadmin.getMachineConfig()[0] });
            fail("two machine configs");
        } catch (VroomException expected) {
        }
        try {
            xadmin.setNTPConfig(null);
            fail("no NTP config");
        } catch (VroomException expected) {
        }
        try {
            // A non-numeric octet and an octet of 256 both make the address constructor throw.
            new IPv4Address("10.0.x.1");
            fail("not an address");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new IPv4Address("10.0.0.256");
            fail("an octet above 255");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theBackupScheduleWrittenIsTheGivenConfigurations() throws Exception {
        // Raises the given configuration's backups per day to two above XAdmin's current value,
        // then renders that given object; for example, 3 becomes 5 in the written text.
        KxSystemProperties given = xadmin.getCurrentConfiguration();
        given.getBackupScheduleConfig().setNbBackupPerDay(xadmin.getBackupScheduleConfig().getNbBackupPerDay() + 2);
        Properties written = new Properties();
        written.load(new StringReader(xadmin.buildConfigString(true, given)));
        assertEquals(String.valueOf(given.getBackupScheduleConfig().getNbBackupPerDay()),
                written.getProperty("Crontab.backup.nbBackupPerDay"));
    }

    @Test
    public void aListedLocaleIsTheOneWritten() throws Exception {
        // The locale is chosen by its display name from the listed ones, while the written value
        // is its code: "French (Canada)" is written as fr_CA.
        assertTrue(Arrays.asList(xadmin.listAvailableLocales()).contains("French (Canada)"));
        xadmin.setCurrentLocale("French (Canada)");
        Properties written = new Properties();
        written.load(new StringReader(xadmin.buildConfigString(true, xadmin.kxSystemProperties)));
        assertEquals("fr_CA", written.getProperty("locale"));
    }
}

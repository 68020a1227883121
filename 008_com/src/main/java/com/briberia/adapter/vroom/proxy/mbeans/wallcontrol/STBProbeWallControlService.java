/*
 * Points the host at a new time zone, offers stub link-mode queries, and builds a database
 * snapshot. setTimeZone checks that the zone ID resolves to a path inside /usr/share/zoneinfo. It
 * then symlinks /etc/localtime to that file and writes the ID to /etc/timezone.
 * createDatabaseSnapshoot loads a snapshot class by name and hands it the URL. Any failure there
 * is wrapped in a VroomException.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.snapshot.DatabaseSnapshotInterface;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

public class STBProbeWallControlService extends KXWallControlService {

	private static final Logger log = Logger.getLogger(STBProbeWallControlService.class);

	//--- Instance methods --------------------------------------------------------------

	public void setTimeZone(String timeZoneID){
		if (timeZoneID == null){
			return;
		}

		String zoneInfoFile;
		try {
			Path zoneInfoDir = Paths.get("/usr/share/zoneinfo").normalize();
			Path zonePath = zoneInfoDir.resolve(timeZoneID).normalize();
			// Normalizing after resolve collapses ".." segments, so "../../etc/passwd" becomes
			// /etc/passwd and fails the startsWith check. An empty ID resolves to the directory
			// itself and is caught by the equals check. A CR or LF is refused because the ID is
			// later written as a single line of /etc/timezone.
			if (!zonePath.startsWith(zoneInfoDir) || zonePath.equals(zoneInfoDir)
					|| timeZoneID.indexOf('\n') >= 0 || timeZoneID.indexOf('\r') >= 0) {
				log.error("Invalid time zone ID: " + timeZoneID);
				return;
			}
			zoneInfoFile = zonePath.toString();
		} catch (InvalidPathException e) {
			log.error("Invalid time zone ID: " + timeZoneID, e);
			return;
		}

		// call system to update /etc/localtime
		String setTimeZoneCommand = "/bin/ln -sf " + zoneInfoFile + " /etc/localtime";
		try{
			Process setTimeZoneProcess = Runtime.getRuntime().exec(new String[] {
					"/bin/ln", "-sf", zoneInfoFile, "/etc/localtime"});
			// wait for the command to complete
			setTimeZoneProcess.waitFor();

			// A non-zero exit is only logged. The method still goes on to write /etc/timezone.
			int err = setTimeZoneProcess.exitValue();
			// check if we have an error
			if (err != 0){
				log.fatal(setTimeZoneCommand +" returned an error: "+ err+
                        ". In simulation mode, this is normal");
			}
		}catch(Exception e){
			log.fatal(setTimeZoneCommand + " returned an error.", e);
		}

		try {
			/* Tell the OS, by writing the timezone file */
			File file = new File("/etc/timezone");
			// FileWriter replaces any existing content, so the file holds only the new ID and a
			// newline.
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(timeZoneID + "\n");
			out.close();
		} catch (IOException e) {
			log.error("Failed to write the new timezone file on disk ", e);
		}
	}


	public InetInterfaceLinkMode getDetectedLinkMode(String interfaceName){
		return null;
	}


	public InetInterfaceLinkMode getConfiguredLinkMode(String interfaceName){
		return null;
	}


	public List<InetInterfaceLinkMode> getSupportedLinkModes(String interfaceName){
		return null;
	}


	public boolean shouldLinkModeBeAvailable(InetInterfaceLinkMode linkMode){
		return false;
	}

	public void createDatabaseSnapshoot(URL url) throws VroomException {
		String databaseSnapshotClassName = "com.briberia.stbprobe.stbbacupfile.StbBackupManager";

		try {
			// The class is looked up by name on every call, and each call snapshots through a new
			// instance.
			Class<?> databaseSnapshotClass = Class.forName(databaseSnapshotClassName);
			DatabaseSnapshotInterface databaseSnapshot =
					(DatabaseSnapshotInterface) databaseSnapshotClass.newInstance();
			databaseSnapshot.makeDatabaseSnapshot( url);
		}catch (ClassNotFoundException e) {
			throw new VroomException("Cannot instanciate the DatabaseSnapshot since Class " +
                        databaseSnapshotClassName + " cannot be found", e);
		} catch (InstantiationException e) {
			throw new VroomException("Cannot instanciate the DatabaseSnapshot since Class " +
                        databaseSnapshotClassName + " is not instanciable", e);
		} catch (IllegalAccessException e) {
			throw new VroomException("Cannot instanciate the DatabaseSnapshot since Class " +
                        databaseSnapshotClassName + " is not accessible", e);
		}catch (Exception e) {
			throw new VroomException("Cannot create Database snapshoot", e);
		}
	}
}

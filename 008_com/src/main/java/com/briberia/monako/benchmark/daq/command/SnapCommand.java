package com.briberia.monako.benchmark.daq.command;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.daq.spi.DAQManagementMBean;
import com.briberia.monako.daq.spi.local.EquipmentSnapHelper;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.sam.snapshot.SnapEquipment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Command that writes a snapshot of the equipment content to a file. Without
 * argument, the local data acquisition is used. With a "host:port" argument,
 * the snapshot is taken from a remote data acquisition through JMX.
 *
 */
public class SnapCommand extends AbstractShellCommand {

	/**
	 * The snapshot always goes to this fixed file name in the current working directory, and each
	 * run overwrites it.
	 */
	public static final String SNAP_FILE_NAME = "snap.txt";

	/**
	 * Builds a command object from a list of string tokens.
	 *
	 * @param theTokens
	 *            the command line tokens.
	 */
	public SnapCommand(String[] theTokens) throws CommandSyntaxException {
		super(15, theTokens);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.briberia.monako.benchmark.daq.command.AbstractShellCommand#execute()
	 */
	public void execute() throws CommandExecuteException {
		
		PrintStream out = null;
		FileOutputStream outputStream = null;
		File outFile = new File(SNAP_FILE_NAME);
		
		try {
			// The file is opened before any snapshot is taken, so if it cannot be created the
			// command fails without touching the local or remote data acquisition.
			outputStream = new FileOutputStream(outFile);
		} catch (FileNotFoundException e) {
			throw new CommandExecuteException(
					"[execute] - Unable to snap equipment file: "
							+ e.getMessage());
		}
		out = new PrintStream(outputStream);

		try {
			String nodes = "";
			// A second token selects the remote snapshot. It is trimmed, and any further tokens
			// are ignored.
			if (tokens.length > 1) {
				try {
					nodes = snapRemote(tokens[1].trim());
				} catch (ServiceException e) {
					throw new CommandExecuteException(
							"[execute] - Unable to perform a remote snap: "
									+ e.getMessage());
				} catch (IllegalArgumentException e) {
					throw new CommandExecuteException("[execute] - Invalid argument: "
							+ e.getMessage());
				}
			} else {
				// getCanonicalFile can throw IOException, which is reported by the handler below
				// with the "file name" message.
				System.out.println("Snapping equipment content in file " + outFile.getCanonicalFile());
				EquipmentSnapHelper snapHelper = new EquipmentSnapHelper((LocalDAQBridge) daq);
				SnapEquipment snap = snapHelper.getSnapEquipment();
				nodes = snap.toString();
			}
			// Both branches reduce the snapshot to one string, which is written followed by an
			// empty line.
			out.println(nodes);
			out.println();

		} catch (IOException e) {
			throw new CommandExecuteException(
					"[execute] - Unable to get snap equipment file name: "
							+ e.getMessage());
		} finally {
		
		try {
			if (outputStream!=null) {
				outputStream.flush();
				outputStream.close();
			}
		} catch (IOException e) {
			throw new CommandExecuteException(
					"[execute] - Unable to close snap equipment file name: "
							+ e.getMessage());
		}
		}
	
	}

	/**
	 * snapshot of equipment on remote machine
	 *
	 * @param theConnectionStr
	 */
	private String snapRemote(String theConnectionStr) throws IOException,
			IllegalArgumentException, ServiceException {
		// The argument is split on ':'. For example, "srv:1099" gives host "srv" and port "1099".
		// A bare host is rejected, and parts after the port are ignored.
		String[] st = theConnectionStr.split(":");
		if (st.length < 2) {
			throw new IllegalArgumentException(
					"Missing port address in connection argument");
		}
		JMXServiceURL url = MBeanUtils.getURL(st[0], st[1]);
		// An IOException from connecting propagates to execute, which reports it as a file name
		// problem.
		JMXConnector jmxc = JMXConnectorFactory.connect(url, null);
		String result = "";
		try {
			MBeanServerConnection mbsc = jmxc.getMBeanServerConnection();

			DAQManagementMBean daqManagement = (DAQManagementMBean) MBeanUtils
					.getMBeanProxy(mbsc,
							DAQManagementMBean.MBEAN_NAME,
							DAQManagementMBean.class);
			// Any failure after connecting is printed and reported as an IOException, so no
			// empty snapshot is written.
			result = daqManagement.snapEquipmentString();

		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Unable to perform a remote snap: " + e.getMessage());
		} finally {
			jmxc.close();
		}
		return result;
	}
}

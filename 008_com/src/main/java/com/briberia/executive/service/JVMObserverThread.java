package com.briberia.executive.service;

import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Waits for the process of a loadjvm service to end, then tells the service executive, which
 * marks the JVM's services stopped and, unless the JVM was shut down on purpose, restarts them.
 */
public class JVMObserverThread implements Runnable {

	private static final Log log = LogFactory.getLog(JVMObserverThread.class);

	private final Service service;
	private final Process process;

	public JVMObserverThread(Service service, Process process) {
		this.service = service;
		this.process = process;
	}

	public void run() {
		int ret;
		try {
			ret = process.waitFor();
		} catch (InterruptedException e) {
			log.warn("observer of JVM " + service.getJvmReference() + " interrupted");
			return;
		}
		log.warn("JVM " + service.getJvmReference() + " of service " + service.getName() + " exited with " + ret
				+ (service.isJvmShutdown() ? " (shut down)" : ""));
		try {
			FrameExecutive.getInstance().getServiceExecutive().jvmDiedNotification(service, ret);
		} catch (ExecutiveException e) {
			log.error("cannot notify the executive of the end of JVM " + service.getJvmReference(), e);
			service.setState(Service.HALTED_STATE);
		}
	}
}

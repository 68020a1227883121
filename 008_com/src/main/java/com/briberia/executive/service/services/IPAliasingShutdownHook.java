package com.briberia.executive.service.services;

/**
 * Takes the frame IP alias down when the JVM exits.
 */
public class IPAliasingShutdownHook extends Thread {

	private final IPAliasingService service;

	public IPAliasingShutdownHook(IPAliasingService service) {
		super("IPAliasing shutdown hook");
		this.service = service;
	}

	@Override
	public void run() {
		service.stop();
	}
}

package com.briberia.adapters.agent.spi;

import com.briberia.adapter.vroom.server.mbeans.XAdmin;
import com.briberia.executive.service.util.Attribute;
import com.briberia.executive.service.util.EncodeDecode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * What a device agent's job needs around it on this machine: the vroom side (a JMX server here with
 * an AlarmDispatcher MBean that keeps the last value of each alarm URI), and a launcher JVM
 * (ExecutiveBoot running ServiceLauncherThread) that starts the agent from its start command. Its
 * static helpers give a test a fresh database and, where the code fixes its ports, a network
 * namespace of its own that reaches the database.
 */
public final class AgentTestSupport {

	/** The vroom's AlarmDispatcher as this test sees it: the last state or text sent for each URI. */
	public static class Alarms implements AlarmDispatcherMBean {
		public final Map<String, String> last = new ConcurrentHashMap<String, String>();

		public void dispatchAlarms(Alarm[] signals) {
		}

		public void dispatch(String uri, String name, int state, String text, String[] path, String src, String source,
				int type) {
			last.put(uri, text == null ? String.valueOf(state) : state + ":" + text);
		}

		public void dispatch(String uri, int state, String text) {
			last.put(uri, state + ":" + text);
		}

		public void dispatch(String uri, int state) {
			last.put(uri, String.valueOf(state));
		}

		public void dispatch(String uri, String text) {
			last.put(uri, text);
		}

		public void unregister(String uri) {
			for (String key : last.keySet()) {
				if (key.startsWith(uri)) {
					last.remove(key);
				}
			}
		}

		public void poke() {
		}

		/** Waits until uri holds the expected value; returns what it holds then. */
		public String await(String uri, String expected, long ms) throws InterruptedException {
			for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
				if (expected.equals(last.get(uri))) {
					break;
				}
			}
			return last.get(uri);
		}
	}

	public final Alarms alarms = new Alarms();
	public final File dir;
	private final JMXConnectorServer jmxServer;
	private final Process launcher;
	private final int k3port;

	/**
	 * Starts the vroom side and a launcher JVM with the given extra JVM arguments.
	 */
	public AgentTestSupport(String... jvmArgs) throws Exception {
		dir = Files.createTempDirectory("agentjob").toFile();
		int rmiPort = freePort();
		LocateRegistry.createRegistry(rmiPort);
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		server.registerMBean(new StandardMBean(alarms, AlarmDispatcherMBean.class), new ObjectName(AlarmDispatcherMBean.MBEAN_NAME));
		String vroomUrl = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + rmiPort + "/jmxrmi";
		jmxServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(vroomUrl), null, server);
		jmxServer.start();

		k3port = freePort();
		String[] cmd = new String[jvmArgs.length + 8];
		int i = 0;
		cmd[i++] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[i++] = "-cp";
		cmd[i++] = System.getProperty("java.class.path");
		cmd[i++] = "-Dcom.briberia.executive.K3PORT=" + k3port;
		cmd[i++] = "-Dcom.briberia.executive.JMXPORT=" + freePort();
		cmd[i++] = "-Dcom.briberia.adapters.vroom.jmxurl=" + vroomUrl;
		for (String arg : jvmArgs) {
			cmd[i++] = arg;
		}
		cmd[i++] = "com.briberia.executive.ExecutiveBoot";
		cmd[i++] = "com.briberia.executive.service.ServiceLauncherThread";
		launcher = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "launcher.log")).start();
	}

	/** Set in a test's network namespace: the path of the database's Unix socket. */
	public static final String DATABASE_SOCKET = AgentTestSupport.class.getName() + ".databaseSocket";

	/** Drops and creates the PostgreSQL database of that name; returns its JDBC URL. */
	public static String freshDatabase(String name) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
			c.createStatement().execute("CREATE DATABASE " + name);
		}
		return "jdbc:postgresql://127.0.0.1:5432/" + name;
	}

	/**
	 * Runs the test class again in a network namespace of its own (unshare -rn), after the shell
	 * setup (which brings up lo), with the database's Unix socket in DATABASE_SOCKET; fails with its
	 * output unless it passes within the time. A boot class, if given, starts the test runner (as
	 * ExecutiveBoot starts a main class under its own class loader).
	 */
	public static void rerunInNamespace(Class<?> test, String setup, int seconds, String... boot) throws Exception {
		String socket = databaseSocketDirectory() + "/.s.PGSQL.5432";
		File log = File.createTempFile(test.getSimpleName(), ".log");
		List<String> command = new ArrayList<String>(Arrays.asList("unshare", "-rn", "sh", "-c", setup + " && exec \"$@\"",
				"sh", new File(System.getProperty("java.home"), "bin/java").getPath(), "-ea", "-cp",
				System.getProperty("java.class.path"), "-D" + DATABASE_SOCKET + "=" + socket));
		command.addAll(Arrays.asList(boot));
		command.addAll(Arrays.asList("org.junit.runner.JUnitCore", test.getName()));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = p.waitFor(seconds, TimeUnit.SECONDS);
		p.destroyForcibly();
		if (!ended || p.exitValue() != 0) {
			throw new AssertionError(new String(Files.readAllBytes(log.toPath())));
		}
	}

	/** The directory of this machine's database's Unix socket. */
	public static String databaseSocketDirectory() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "")) {
			ResultSet dirs = c.createStatement().executeQuery("SHOW unix_socket_directories");
			dirs.next();
			return dirs.getString(1).split(",")[0].trim();
		}
	}

	/**
	 * In the namespace: the settings of a frame node in slot 1 of frame model 2 on lo, with node
	 * detection, whose store (and the frame's) is the database of that name, bridged as below.
	 */
	public static void frameNode(String db) throws Exception {
		System.setProperty("com.briberia.executive.KXSYSTEM_CONFIG_FILE", "kxsystemConfig.xml");
		System.setProperty("FrameExecutive.CardEthInterface", "lo");
		System.setProperty("com.briberia.executive.slotnumber", "1");
		System.setProperty("com.briberia.executive.NodeDetection", "true");
		System.setProperty("com.briberia.commons.lang.NativeInfo.developmentSystem", "true");
		System.setProperty("com.briberia.monako.konnector.FrameModelId", "2");
		System.setProperty(XAdmin.KXSYSTEM_PROPERTIES_FILE, File.createTempFile("kxsystem", ".properties").getPath());
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + db);
		System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/" + db);
		bridgeDatabase();
	}

	/** In the namespace: the database of this machine, reached on its port through its Unix socket. */
	public static void bridgeDatabase() throws Exception {
		final UnixDomainSocketAddress socket = UnixDomainSocketAddress.of(System.getProperty(DATABASE_SOCKET));
		final ServerSocket server = new ServerSocket(5432, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread("database bridge") {
			public void run() {
				try {
					for (;;) {
						Socket client = server.accept();
						SocketChannel db = SocketChannel.open(socket);
						pump(Channels.newChannel(client.getInputStream()), db);
						pump(db, Channels.newChannel(client.getOutputStream()));
					}
				} catch (IOException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void pump(final ReadableByteChannel in, final WritableByteChannel out) {
		Thread t = new Thread("database bridge pump") {
			public void run() {
				ByteBuffer b = ByteBuffer.allocate(8192);
				try {
					while (in.read(b) >= 0) {
						for (b.flip(); b.hasRemaining();) {
							out.write(b);
						}
						b.clear();
					}
					out.close();
				} catch (IOException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * Sends the launcher's start command for the agent class with these start arguments; returns the
	 * launcher's reply (1: started).
	 */
	public int start(String className, String... args) throws Exception {
		Object[] command = { new Attribute("command", "start"), new Attribute("servicename", className),
				new Attribute("id", className), new Attribute("classname", className), new Attribute("classpath", ""),
				new Attribute("startparameters", args), new Attribute("systemproperties", new String[0]) };
		for (long end = System.currentTimeMillis() + 20000;; Thread.sleep(200)) {
			Socket socket;
			try {
				socket = new Socket(InetAddress.getLoopbackAddress(), k3port);
			} catch (java.io.IOException e) {
				if (System.currentTimeMillis() > end || !launcher.isAlive()) {
					throw new IllegalStateException("launcher did not come up: " + log());
				}
				continue;
			}
			try {
				EncodeDecode enc = new EncodeDecode();
				enc.encode(command);
				ByteBuffer buf = enc.getBuf();
				socket.getOutputStream().write(buf.array(), 0, buf.position());
				InputStream in = socket.getInputStream();
				return (byte) in.read();
			} finally {
				socket.close();
			}
		}
	}

	public String log() throws Exception {
		File f = new File(dir, "launcher.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	public void close() throws Exception {
		launcher.descendants().forEach(ProcessHandle::destroy);
		launcher.destroy();
		launcher.waitFor();
		jmxServer.stop();
	}
}

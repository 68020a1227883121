package com.briberia.monako.konnector;

import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptorListener;
import com.briberia.monako.konnector.stats.KonnectorMultiRemoteStats;
import com.briberia.monako.konnector.stats.KonnectorRemoteSlotsStats;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is the multiple HD Adaptor doors(slot Manager) implementation of the {@link KonnectorRemote} API.
 * 
 * It will actually open a server socket used to receive connection from konnector client that will write received data in the corresponding slot
 * When waitRead() is invoked, data from all slots are copied in a common remoteByteBuffer before returning it
 * 
 */
/**
 * @ingroup Konnector-Main-C++-et-Java
 */
public class KonnectorMultiRemoteImpl extends KonnectorRemoteImpl implements RemoteDescriptorListener
{

	/** logger*/
	private static Log log = LogFactory.getLog(KonnectorMultiRemoteImpl.class);

	/** server thread encapsulating the server socket*/
	private KonnectorServerThread serverThread;

	/** map between target IP address and MMTP piece meta data (used when receiving a connection) */
	private Map<InetAddress, RemoteDescriptorInfo> piecesIpLookup = new HashMap<InetAddress, RemoteDescriptorInfo>();
	/** map between piece id and MMTP piece meta data (used when waitForRead is called in order to aggregate all pieces of data into a single buffer) */
	private Map<String, RemoteDescriptorInfo> piecesIdLookup = new HashMap<String, RemoteDescriptorInfo>();

	/**Map between slot ID and the associated client socket thread (used when client is disconnected or closed) */
	private Map<String, KonnectorClientThread> slotKonnectors = new HashMap<String, KonnectorMultiRemoteImpl.KonnectorClientThread>();
	/**Map between slot ID and the associated buffer ({@link ByteBuffer}) */
	private Map<String, ByteBuffer> slotBuffers = new HashMap<String, ByteBuffer>();

	/** Map between peripheral (slot) ID and the associated outputStream*/
	private Map<Integer, OutputStream> outputHardIdLookup = new HashMap<Integer, OutputStream>();

	/**
	 * Time when waitRead last finished assembling; waitRead uses it to space assemblies at least
	 * DELAY ms apart.
	 */
	private long lastProcessed = 0;
	private long timeStamp = 0;

	/**
	 * Minimum spacing in milliseconds between two assemblies in waitRead.
	 */
	private static final long DELAY = 33;

	/** lock used to implement timed lock*/
	private final Object waitLock = new Object();

	private final KonnectorMultiRemoteStats statistic;

	/**
	 * Remembers an open that came before the descriptor, so descriptorUpdated can finish it later.
	 */
	private boolean openRequested = false;

	public KonnectorMultiRemoteImpl()
	{
		// A null address leaves the parent in server mode: it always listens on KONNECTOR_PORT and
		// never connects out.
		super(null);
		log.debug("Using KonnectorMultiRemote");
		this.statistic = new KonnectorMultiRemoteStats();
	}

	/**
	 * remove thread and clean client connections
	 */
	@Override
	synchronized void closeImpl()
	{
		// Clearing serverThread ends the accept loop, which runs only while it is the current
		// server thread. Closing the server socket below makes a pending accept fail.
		if (this.serverThread != null)
		{
			this.serverThread.interrupt();
		}
		this.serverThread = null;

		try
		{
			this.serverSocket.close();
		}
		catch (IOException e)
		{
		}

		synchronized (this.slotKonnectors)
		{
			for (KonnectorClientThread konnector : new ArrayList<KonnectorClientThread>(this.slotKonnectors.values()))
			{
				konnector.clean();
			}
		}
		stopFifoReaders();
	}

	@Override
	boolean isBufferMappedToHardwareImpl()
	{
		return true;
	}

	@Override
	synchronized ByteBuffer openImpl()
	{
		// start server thread if we have the required descriptor infos otherwise wait for it
		// ByteBuffer is not instanciated at this moment since remote descriptor has not been loaded yet
		if (this.bufferPiecesInfos != null)
		{
			// Created once per open; closeImpl sets it back to null, so a later open gets a new
			// thread.
			if (this.serverThread == null)
			{
				this.serverThread = new KonnectorServerThread();
			}
			this.serverThread.start();
		}
		// Set even when no descriptor is loaded yet, so descriptorUpdated can start the server and
		// wait threads once it is.
		this.openRequested = true;
		// No buffer exists yet; descriptorUpdated allocates the aggregate buffer.
		return null;
	}

	@Override
	protected void startWaitThread()
	{
		// Held back until the descriptor gives the piece layout; descriptorUpdated starts it then.
		if (this.bufferPiecesInfos != null)
		{
			super.startWaitThread();
		}
	}

	/**
	 * Acts only on the first descriptor; later updates are ignored because bufferPiecesInfos is
	 * already set.
	 */
	public synchronized void descriptorUpdated(RemoteDescriptor descriptor)
	{
		if (this.bufferPiecesInfos == null)
		{
			// if bufferPiecesInfos is not instanciated yet, we proceed with remoteDescriptorInfo mapping and creation of the remoteByteBuffer
			this.bufferPiecesInfos = descriptor.getInfos();

			// build lookup table based on piece IP
			synchronized (this.piecesIdLookup)
			{
				synchronized (this.piecesIpLookup)
				{
					for (RemoteDescriptorInfo bufferPiecesInfo : this.bufferPiecesInfos)
					{
						// A piece with a blank or unresolvable IP goes into neither map, so no
						// connection is accepted for it and waitRead never copies it.
						if (StringUtils.isNotBlank(bufferPiecesInfo.getHostName()))
						{
							try
							{
								InetAddress address = InetAddress.getByName(bufferPiecesInfo.getHostName());
								// Keyed by address: if two pieces share one IP, only the last one
								// is kept here.
								this.piecesIpLookup.put(address, bufferPiecesInfo);
								this.piecesIdLookup.put(bufferPiecesInfo.getId(), bufferPiecesInfo);
							}
							catch (UnknownHostException e)
							{
								log.error("Cant resolve Ip address of shared memory piece: " + bufferPiecesInfo.getHostName(), e);
							}
						}
					}
				}
			}

			if (log.isDebugEnabled())
			{
				log.debug("Allocating a buffer of size: " + descriptor.getBufferSize());
			}
			// instanciate remoteByteBuffer used to aggregate received data
			this.remoteByteBuffer = ByteBuffer.allocate(descriptor.getBufferSize());
			this.remoteByteBuffer.position(0);
			this.remoteByteBuffer.limit(this.remoteByteBuffer.capacity());
			startFifoReaders();

			// An open that arrived before the descriptor is repeated now that the piece layout is
			// known.
			if (this.openRequested)
			{
				// invoke open impl in order to start serverThread
				openImpl();
				// start waitThread
				startWaitThread();
			}
		}
	}

	@Override
	public ByteBuffer waitRead()
	{
		// DELAY = 1/(highest settings fps) -> ie: 1/30 => 33ms
		// this timed wait will allow sending all data at the same time in the remoteByteBuffer
		// ie: send video buffer with audio buffer at the same time
		this.timeStamp = System.currentTimeMillis();
		try
		{
			synchronized (this.waitLock)
			{
				// Waits for whatever is left of DELAY, with a floor of 1 because wait(0) would
				// block until notified. Example: last assembly 10 ms ago gives a 23 ms wait; 50 ms
				// ago gives 1 ms.
				this.waitLock.wait(Math.max(DELAY - (this.timeStamp - this.lastProcessed), 1));
			}
		}
		catch (InterruptedException e)
		{
			log.debug("Interrupted !", e);
		}

		this.statistic.startBufferAssemblyTimer();
		// build common remoteByteBuffer with data received by all clients
		for (String id : this.piecesIdLookup.keySet())
		{
			// A slot with no client yet has no buffer and is skipped. After a disconnect, clean()
			// leaves a zeroed buffer, so that piece is copied as zeros.
			ByteBuffer buffer;
			synchronized (this.slotBuffers)
			{
				buffer = this.slotBuffers.get(id);
			}
			RemoteDescriptorInfo bufferPiecesInfo = this.piecesIdLookup.get(id);
			if (buffer != null && bufferPiecesInfo != null)
			{
				// synchronize buffer access (reads and writes by different threads)
				synchronized (buffer)
				{
					// set the position right
					this.remoteByteBuffer.position(bufferPiecesInfo.getOffset());
					// put copies from the slot position to its limit and advances it.
					// processClientStream resets the position to 0 only at the end of a frame, so
					// each frame is copied once, and the previous data stays until the next frame
					// ends. Offset plus slot size must fit in remoteByteBuffer, or put throws
					// BufferOverflowException.
					this.remoteByteBuffer.put(buffer);
				}
			}
		}
		this.statistic.endBufferAssemblyTimer();

		this.lastProcessed = System.currentTimeMillis();
		return this.remoteByteBuffer;
	}

	/**
	 * Replays connectionEstablished for slots that are already connected before adding the
	 * listener. Both steps run under the listeners lock, so a connection made at the same time is
	 * reported to the new listener only once.
	 */
	public void addKonnectorRemoteListener(KonnectorRemoteListener listener)
	{
		synchronized (this.listeners)
		{
			synchronized (this.outputHardIdLookup)
			{
				for (Integer hardId : this.outputHardIdLookup.keySet())
				{
					listener.connectionEstablished(hardId);
				}
			}
			this.listeners.add(listener);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.konnector.KonnectorRemote#getOutputStream(int)
	 */
	public OutputStream getOutputStream(int remoteId)
	{
		// Null when no client is connected for that hard id.
		OutputStream stream;
		synchronized (this.outputHardIdLookup)
		{
			stream = this.outputHardIdLookup.get(remoteId);
		}
		return stream;
	}

	public void removeKonnectorRemoteListener(KonnectorRemoteListener listener)
	{
		synchronized (this.listeners)
		{
			this.listeners.remove(listener);
		}
	}

	private void notifyListenerConnectionEstablished(int hardId)
	{
		synchronized (this.listeners)
		{
			for (KonnectorRemoteListener listener : this.listeners)
			{
				listener.connectionEstablished(hardId);
			}
		}
	}

	private void notifyListenerConnectionLost(int hardId)
	{
		synchronized (this.listeners)
		{
			for (KonnectorRemoteListener listener : this.listeners)
			{
				listener.connectionLost(hardId);
			}
		}
	}


	/**
	 * thread that encapsulates serverSocket "accept" which is a blocking method
	 */
	private class KonnectorServerThread extends Thread
	{
		public KonnectorServerThread()
		{
			super();
			setName("Konnector Server");
		}

		@Override
		public void run()
		{
			// loop only while this thread is the current server thread; closeImpl resets it to stop the loop.

			Socket socket;
			while (Thread.currentThread() == KonnectorMultiRemoteImpl.this.serverThread)
			{
				socket = null;

				try
				{
					// blocking method
					socket = KonnectorMultiRemoteImpl.this.serverSocket.accept();
				}
				catch (IOException e)
				{
					// we should not go in a tight loop. don't spend too much energy here.
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e1)
					{
						// we dont care about interrupt
					}
				}

				// After a failed accept, socket is null, this block is skipped and the loop checks
				// serverThread again.
				try
				{
					if (socket != null)
					{
						InetAddress inetAddress = socket.getInetAddress();
						log.info("Konnector received connection from " + inetAddress);
						socket.setKeepAlive(true);
						InputStream inputStream = socket.getInputStream();
						OutputStream outputStream = socket.getOutputStream();

						// start by reading the length of buffer
						int bufferLength = KonnectorMultiRemoteImpl.this.getLength(inputStream);
						log.info("Buffer length (from " + inetAddress + "): " + bufferLength);
						// if the length is error code, we return
						if (bufferLength <= 0)
						{
							log.error("Received invalid buffered length: " + bufferLength + " closing connection from " + inetAddress);
							socket.close();
							socket = null;
							continue;
						}
						// retrieve the remoteDescriptorInfo that matches the remote IP
						RemoteDescriptorInfo bufferPieceInfo = KonnectorMultiRemoteImpl.this.piecesIpLookup.get(inetAddress);

						// if piece info is null. this connection is not allowed.
						if (bufferPieceInfo != null)
						{
							// check the size of the buffer received compared to the one configured in the metadata
							// sanity check since what is received from firmware should not be bigger than the one configured.
							// otherwise we would corrupt the shared memory.
							// In the case received buffer is bigger than expected, a warning is logged and the buffer size used
							// to write data locally in java is the configured one (smaller)
							if (bufferPieceInfo.getBufferSize() < bufferLength)
							{
								log.warn("The provided buffer size provided by firmware (" + bufferLength + ") for hard slot id" + bufferPieceInfo.getHardId()
									+
									" is bigger then the one configured in metadata. We will use the configured size: " + bufferPieceInfo.getBufferSize());
								// use the configured buffersize
								bufferLength = bufferPieceInfo.getBufferSize();
							}
							// the size is valid
							ByteBuffer slotByteBuffer = null;
							// The old client is cleaned and the new one registered under one lock,
							// so a slot never has two registered clients.
							synchronized (KonnectorMultiRemoteImpl.this.slotKonnectors)
							{
								// close previous connection for this slot and replace it with the current one.
								KonnectorClientThread previousClientThread = KonnectorMultiRemoteImpl.this.slotKonnectors.get(bufferPieceInfo.getId());
								if (previousClientThread != null)
								{
									// this will take the lock on slotKonnectors
									previousClientThread.clean();
								}

								// we initialize the buffer for the slot
								synchronized (KonnectorMultiRemoteImpl.this.slotBuffers)
								{
									slotByteBuffer = KonnectorMultiRemoteImpl.this.slotBuffers.get(bufferPieceInfo.getId());
									// Keeps the existing buffer, which may be a zeroed one left by
									// clean(), unless the announced length differs. Example: a
									// client announcing 4096 bytes for a slot that held 8192 gets
									// a new 4096-byte buffer.
									if (slotByteBuffer == null || slotByteBuffer.capacity() != bufferLength)
									{
										slotByteBuffer = ByteBuffer.allocate(bufferLength);
										slotByteBuffer.position(0);
										slotByteBuffer.limit(slotByteBuffer.capacity());
										KonnectorMultiRemoteImpl.this.slotBuffers.put(bufferPieceInfo.getId(), slotByteBuffer);
									}
								}
								// reading thread for this client.
								KonnectorClientThread clientThread =
									new KonnectorClientThread(bufferPieceInfo, socket, inputStream, outputStream, slotByteBuffer);
								// Listeners hear of the connection before the reading thread
								// starts; clean() later sends the matching connectionLost.
								KonnectorMultiRemoteImpl.this.notifyListenerConnectionEstablished(bufferPieceInfo.getHardId());
								clientThread.start();
							}
						}
						else
						{
							log.error("Received connection from unknown source: " + inetAddress);
							socket.close();
						}
					}
				}
				catch (IOException e)
				{
					if (socket != null)
					{
						try
						{
							socket.close();
						}
						catch (IOException e1)
						{
							// no need to handle this
						}
					}
					socket = null;
					log.error("Error processing socket", e);
				}
			}
		}
	}

	/**
	 * thread reading data from a client socket and populate the corresponding shared memory slot buffer.
	 */
	private class KonnectorClientThread extends Thread
	{
		private final RemoteDescriptorInfo info;
		private final Socket remoteSocket;
		private final InputStream inputStream;
		private final OutputStream outputStream;
		/** buffer used to stored data locally for this socket.*/
		private final ByteBuffer buffer;

		/** boolean used to handle loop stop*/
		private boolean running = true;

		private final KonnectorRemoteSlotsStats slotStats;

		public KonnectorClientThread(RemoteDescriptorInfo info, Socket socket, InputStream in, OutputStream out, ByteBuffer buffer)
		{
			this.info = info;
			this.remoteSocket = socket;
			this.inputStream = in;
			this.outputStream = out;
			this.buffer = buffer;
			this.slotStats = KonnectorMultiRemoteImpl.this.statistic.createStatsForSlot(info.getId());
			setName("Konnector Client: " + socket.getInetAddress());
			// Registered in the constructor rather than in run, so closeImpl and a replacing
			// connection can see it before the thread starts.
			synchronized (KonnectorMultiRemoteImpl.this.slotKonnectors)
			{
				KonnectorMultiRemoteImpl.this.slotKonnectors.put(info.getId(), this);
			}
			synchronized (KonnectorMultiRemoteImpl.this.outputHardIdLookup)
			{
				KonnectorMultiRemoteImpl.this.outputHardIdLookup.put(info.getHardId(), out);
			}
		}

		/** take all locks required to free this thread, close socket */
		public void clean()
		{
			// Does its work only once: running guards against a second call from run's error path,
			// a replacing connection or closeImpl.
			synchronized (KonnectorMultiRemoteImpl.this.slotKonnectors)
			{
				if (this.running)
				{
					this.running = false;
					try
					{
						this.remoteSocket.close();
					}
					catch (IOException e)
					{
						// no need to handle this
					}
					// Closing the socket makes a blocked read fail; the interrupt is sent as well.
					interrupt();
					KonnectorMultiRemoteImpl.this.statistic.endStatsForSlot(this.info.getId());
					KonnectorMultiRemoteImpl.this.slotKonnectors.remove(this.info.getId());
					synchronized (KonnectorMultiRemoteImpl.this.outputHardIdLookup)
					{
						KonnectorMultiRemoteImpl.this.outputHardIdLookup.remove(this.info.getHardId());
					}

					// reset shared memory buffer state
					synchronized (KonnectorMultiRemoteImpl.this.slotBuffers)
					{
						ByteBuffer oldBuffer = KonnectorMultiRemoteImpl.this.slotBuffers.remove(this.info.getId());
						// A zeroed buffer of the same capacity replaces the old one, so waitRead
						// copies zeros for this piece until a new client connects. The thread
						// still holds the old buffer.
						ByteBuffer clearBuffer = ByteBuffer.allocate(oldBuffer.capacity());
						clearBuffer.position(0);
						clearBuffer.limit(clearBuffer.capacity());
						KonnectorMultiRemoteImpl.this.slotBuffers.put(this.info.getId(), clearBuffer);
					}

					KonnectorMultiRemoteImpl.this.notifyListenerConnectionLost(this.info.getHardId());
				}
			}

		}

		@Override
		public void run()
		{
			// Each pass reads one full frame into this slot's buffer.
			while (this.running)
			{
				try
				{
					this.slotStats.tick();
					processClientStream(this.inputStream, this.buffer);
				}
				catch (IOException e)
				{
					log.error("Error processing remote data", e);
					// clean() clears running, so the loop stops after this.
					clean();
				}
			}
		}
	}
}

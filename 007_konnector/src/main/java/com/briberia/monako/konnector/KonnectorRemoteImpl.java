package com.briberia.monako.konnector;

import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoPacketImpl;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is the single HD Adaptor door implementation of the {@link KonnectorRemote} API.
 * 
 * Since the remote process we read from is going to generate needed communication buffer, this implementation will
 * basically just receive them and reflect them to the Konnector clients.
 * 
 * It will either open a server socket that will wait for a connection from the remote process that is sending him
 * data, or connect to the address given by the <code>com.briberia.konnector.connectAddress</code> property.
 * 
 */
/**
 * @ingroup Konnector-Main-C++-et-Java
 */
public class KonnectorRemoteImpl extends AbstractKonnector implements KonnectorRemote, RemoteDescriptorListener
{

	/** logger*/
	private static Log log = LogFactory.getLog(KonnectorRemoteImpl.class);

	/** server socket waiting for the data process */
	protected ServerSocket serverSocket;
	/** persistent socket used to receive data. */
	public Socket socket;
	private int bufferLength;
	private InputStream inputStream;

	/** buffer receiving the remote data */
	protected ByteBuffer remoteByteBuffer;

	/**
	 * Set only when the connect address resolves. While null, this instance listens on
	 * KONNECTOR_PORT instead of connecting out.
	 */
	private InetSocketAddress destAddr = null;


	/** buffer piece descriptors. */
	protected List<RemoteDescriptorInfo> bufferPiecesInfos;

	/** list of listeners */
	protected List<KonnectorRemoteListener> listeners = new ArrayList<KonnectorRemoteListener>();

	/** readers of the fifo ports of the buffer pieces */
	private final List<FifoReaderThread> fifoReaders = new ArrayList<FifoReaderThread>();

	/**
	 * Read once when the class loads; changing the property later has no effect.
	 */
	private static final String CONNECT_ADDRESS = System.getProperty("com.briberia.konnector.connectAddress");

	public KonnectorRemoteImpl()
	{
		this(CONNECT_ADDRESS);
	}

	protected KonnectorRemoteImpl(String connectAddress)
	{
		super();
		try
		{
			log.info("Using KonnectorRemote with address: " + connectAddress);
			// A resolution failure is ignored, and the server socket below is opened instead.
			if (connectAddress != null)
			{
				try
				{
					InetAddress dest = Inet4Address.getByName(connectAddress);
					this.destAddr = new InetSocketAddress(dest, KonnectorRemote.KONNECTOR_PORT);
					log.warn("have remote address");
				}
				catch (Exception ignored)
				{
					// assume we failed to resolve
				}
			}
			if (this.destAddr == null)
			{
				// A bind failure leaves the constructor as an unchecked
				// UndeclaredThrowableException.
				this.serverSocket = new ServerSocket(KonnectorRemote.KONNECTOR_PORT);
			}
		}
		catch (IOException e)
		{
			throw new UndeclaredThrowableException(e);
		}
		// retrieve the remote descriptor information on initialization
		RemoteDescriptor.getInstance().addListener(this);
	}
	
	@Override
	void closeImpl()
	{
		RemoteDescriptor.getInstance().removeListener(this);
		stopFifoReaders();
		try
		{
			if (this.socket != null)
			{
				this.socket.close();
			}
		}
		catch (IOException ignored)
		{
			// We don't care
		}
		try
		{
			if (this.serverSocket != null)
			{
				this.serverSocket.close();
			}
		}
		catch (IOException ignored)
		{
			// We don't care
		}
	}

	@Override
	boolean isBufferMappedToHardwareImpl()
	{
		return true;
	}

	@Override
	ByteBuffer openImpl()
	{
		// in case of remote, we go directly to waitRead to put the process
		// in waiting mode for remote data.
		// At OpenImpl call, the first little triggering read does not have
		// any meaning
		if (this.serverSocket != null && this.serverSocket.isClosed())
		{
			// closeImpl released the port; listen again
			try
			{
				this.serverSocket = new ServerSocket(KonnectorRemote.KONNECTOR_PORT);
			}
			catch (IOException e)
			{
				throw new UndeclaredThrowableException(e);
			}
		}
		return waitRead();
	}

	/**
	 * Connects or accepts on the first call and after any failure, then returns one full frame.
	 * Returns null on a failed accept, a bad length or an I/O error; a later call tries again.
	 */
	public ByteBuffer waitRead()
	{
		try
		{
			if (this.socket == null)
			{
				if (this.destAddr != null)
				{
					this.socket = new java.net.Socket();
					this.socket.connect(this.destAddr, 10000);	// wait up to 10 seconds
					log.warn("connected to remote");
				}
				else
				{
					try
					{
						this.socket = this.serverSocket.accept();
					}
					catch (IOException e)
					{
						// we should not go in a tight loop. don't spend too much energy here.
						try
						{
							Thread.sleep(1000);	// sleep one second.
						}
						catch (InterruptedException e1)
						{
							// we dont care about interrupt
						}
						return null;
					}
				}
				log.info("got connection");
				this.inputStream = this.socket.getInputStream();

				// start by reading the length of buffer
				this.bufferLength = getLength(this.inputStream);
				log.info("got length " + this.bufferLength);

				// if the length is 0, we return
				if (this.bufferLength <= 0)
				{
					this.socket.close();
					this.socket = null;
					notifyAllListenerConnectionLost();
					return null;
				}

				// The first length sizes the whole buffer; every later chunk must fit inside it.
				this.remoteByteBuffer = ByteBuffer.allocate(this.bufferLength);
				this.remoteByteBuffer.position(0);
				this.remoteByteBuffer.limit(this.remoteByteBuffer.capacity());
				if (log.isDebugEnabled())
				{
					log.debug("got length " + this.bufferLength);
				}
				// One connection carries every piece, so every hard id in the descriptor is
				// reported.
				notifyAllListenerConnectionEstablished();
			}


			return processClientStream(this.inputStream, this.remoteByteBuffer);
		}
		catch (IOException e)
		{
			log.error("Error processing remote data", e);
			try
			{
				this.socket.close();
			}
			catch (IOException ignored)
			{
				// We don't care
			}
			this.socket = null;
			notifyAllListenerConnectionLost();
			return null;
		}
	}

	/**
	 * Process a client remote stream. This method will read the chunks of a frame and will copy datas in provided
	 * remote byte buffer. It returns when the end of frame is reached.
	 * 
	 * @param inputStream
	 * @param remoteByteBuffer
	 * @return provided byte buffer once a full frame has been read.
	 * @throws IOException if a chunk header is invalid or a chunk could not be read completely
	 */
	protected ByteBuffer processClientStream(InputStream inputStream, ByteBuffer remoteByteBuffer) throws IOException
	{
		/*
		 * The konnector protocol is quite simple. The remote process needs first to fill a buffer with a full frame of
		 * data and then to send "chunks" of the buffer to the java process
		 * 
		 * A chunk is handled like this:
		 * 
		 * int chunk_length;
		 * int offset;
		 * char data[chunk_length]; 
		 * 
		 * chunk_length here indicates the size of data to be read starting from offset position
		 * A frame stops when chunk_length is 0 (new integer of value 0 is written)
		 */
		int chunkLen = getLength(inputStream);
		int offset = getLength(inputStream);

		int got;
		if (chunkLen >= 0 && offset >= 0)
		{
			// Held for the whole frame, so another thread locking the same buffer never sees half
			// a frame.
			synchronized (remoteByteBuffer)
			{
				while (true)
				{
					if (log.isDebugEnabled())
					{
						log.debug("read chunck at offset: " + offset + " of length: " + chunkLen);
					}
					// a length of 0 indicated an end of frame. If this is returned after some loops, it is perfectely ok.
					if (chunkLen == 0)
					{
						// reset position to 0 since data read has been completed.
						remoteByteBuffer.position(0);
						log.debug("got end of frame");
						break;
					}
					// the chunk must fit inside the buffer, otherwise the stream is not usable.
					if (offset > remoteByteBuffer.array().length - chunkLen)
					{
						// The check is written as offset > length - chunkLen so that offset +
						// chunkLen cannot overflow. Example: buffer 1000, chunk 200: offset 800
						// fits, offset 801 throws.
						throw new IOException("Invalid stream header: offset: " + offset + " of length: " + chunkLen + " for buffer of size: "
							+ remoteByteBuffer.array().length);
					}
					// read datas and write them in the buffer at desired position
					got = 0;
					// perform some sanity check in order to avoid getting stuck forever in case of error.
					while (got < chunkLen)
					{
						if (log.isDebugEnabled())
						{
							log.debug("remoteByteBuffer.array().length: " + remoteByteBuffer.array().length + " got+offset: " + (got + offset)
								+ " chunkLen - got: " + (chunkLen - got));
						}
						// Writes straight into the backing array and ignores position and limit,
						// so the buffer must be array-backed.
						int read = inputStream.read(remoteByteBuffer.array(), got + offset, chunkLen - got);

						if (log.isDebugEnabled())
						{
							log.debug("read: " + read);
						}
						if (read > 0)
						{
							got += read;
						}
						else
						{
							// A return of -1 at end of stream leaves got short, which raises the
							// exception below.
							break;
						}
					}
					// if read did not return the required data size then stop the
					// process.
					if (got != chunkLen)
					{
						throw new IOException("could not get all data. closing. got:  " + got + " expected: " + chunkLen);
					}
					if (log.isDebugEnabled())
					{
						log.debug("read completed with " + got + " bytes");
					}

					// get the next chunk length and offset
					chunkLen = getLength(inputStream);
					offset = getLength(inputStream);
					if (chunkLen < 0 || offset < 0)
					{
						// in case of end of stream, we read error code. We need to raise an exception since it has nothing to do here and it has to be stopped.
						throw new IOException("Invalid stream header: offset: " + offset + " of length: " + chunkLen);
					}
				}
			}
		}
		else
		{
			// in case of end of stream, we read error code. We need to raise an exception since it has nothing to do here and it has to be stopped.
			throw new IOException("Invalid stream header: offset: " + offset + " of length: " + chunkLen);
		}

		return remoteByteBuffer;
	}

	/**
	 * Returns -1 on any failure, and values from the stream can also be negative; callers treat
	 * every negative result as an error.
	 */
	protected int getLength(InputStream inputStream)
	{
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.BIG_ENDIAN);
		int len;
		try
		{
			// Reads until all 4 bytes arrive; reaching end of stream before that
			// gives -1.
			len = 0;
			while (len < 4)
			{
				int read = inputStream.read(bb.array(), len, 4 - len);
				if (read < 0)
				{
					break;
				}
				len += read;
			}
		}
		catch (IOException e)
		{
			log.error("cant read length", e);
			return -1;
		}
		if (len != 4)
		{
			log.error("got invald length " + len);
			return -1;
		}
		// Big-endian: bytes 00 00 01 00 give 256.
		len = bb.getInt();
		// Rejecting lengths above 10,000,000 bounds the buffer allocated from the first length.
		if (len > 10000000)
		{
			log.error("excessive length received. " + len);
			return -1;
		}
		return len;
	}


	public void descriptorUpdated(RemoteDescriptor descriptor)
	{
		// Keeps only the first descriptor; later updates are ignored.
		if (this.bufferPiecesInfos == null)
		{
			// if bufferPiecesInfos is not instanciated yet, we keep the descriptor infos.
			this.bufferPiecesInfos = descriptor.getInfos();
			startFifoReaders();
			// a connection accepted before the descriptor was reported to no listener: report it now
			if (this.socket != null)
			{
				notifyAllListenerConnectionEstablished();
			}
		}
	}

	/**
	 * Starts one reader for each buffer piece with a fifo port: it connects to the piece's host on
	 * that port and hands each fifo packet the card sends there to the konnector listeners.
	 */
	protected void startFifoReaders()
	{
		synchronized (this.fifoReaders)
		{
			for (RemoteDescriptorInfo info : this.bufferPiecesInfos)
			{
				if (info.hasFifoPort() && StringUtils.isNotBlank(info.getHostName()))
				{
					FifoReaderThread reader = new FifoReaderThread(info);
					this.fifoReaders.add(reader);
					reader.start();
				}
			}
		}
	}

	protected void stopFifoReaders()
	{
		synchronized (this.fifoReaders)
		{
			for (FifoReaderThread reader : this.fifoReaders)
			{
				reader.clean();
			}
			this.fifoReaders.clear();
		}
	}

	/**
	 * Reads the fifo packets of one buffer piece; like the buffer connection, it connects again a
	 * second after the connection fails or is lost.
	 */
	private class FifoReaderThread extends Thread
	{
		private final RemoteDescriptorInfo info;
		private volatile boolean running = true;
		private volatile Socket fifoSocket;

		FifoReaderThread(RemoteDescriptorInfo info)
		{
			super("Konnector Fifo: " + info.getHostName() + ":" + info.getFifoPort());
			setDaemon(true);
			this.info = info;
		}

		void clean()
		{
			this.running = false;
			closeSocket();
		}

		private void closeSocket()
		{
			try
			{
				if (this.fifoSocket != null)
				{
					this.fifoSocket.close();
				}
			}
			catch (IOException ignored)
			{
				// We don't care
			}
		}

		@Override
		public void run()
		{
			while (this.running)
			{
				try
				{
					this.fifoSocket = new Socket(this.info.getHostName(), this.info.getFifoPort());
					DataInputStream in = new DataInputStream(new BufferedInputStream(this.fifoSocket.getInputStream()));
					while (this.running)
					{
						FifoPacket packet = FifoPacketImpl.read(in);
						if (packet != null)
						{
							notifyFifoPacket(packet);
						}
					}
				}
				catch (Exception e)
				{
					if (log.isDebugEnabled())
					{
						log.debug("Fifo of " + this.info.getHostName() + ":" + this.info.getFifoPort() + " lost: " + e.getMessage());
					}
					closeSocket();
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ignored)
					{
						// we dont care about interrupt
					}
				}
			}
			closeSocket();
		}
	}

	public void addKonnectorRemoteListener(KonnectorRemoteListener listener)
	{
		synchronized (this.listeners)
		{
			// A listener added while connected is told at once about every piece.
			if (this.socket != null)
			{
				notifyListenerConnectionEstablished(listener);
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
		// The same stream is returned whatever remoteId is; null when not connected.
		if (this.socket != null)
		{
			try
			{
				return this.socket.getOutputStream();
			}
			catch (IOException e)
			{
				log.warn("Could not retreive OutputStream of remote shared memory provider", e);
			}
		}
		return null;
	}

	public void removeKonnectorRemoteListener(KonnectorRemoteListener listener)
	{
		synchronized (this.listeners)
		{
			this.listeners.remove(listener);
		}
	}

	private void notifyListenerConnectionEstablished(KonnectorRemoteListener listener)
	{
		// Before the DAQ sets the descriptor no piece is known, so there is no hard id to report.
		if (this.bufferPiecesInfos == null)
		{
			return;
		}
		for (RemoteDescriptorInfo bufferPiecesInfo : this.bufferPiecesInfos)
		{
			listener.connectionEstablished(bufferPiecesInfo.getHardId());
		}
	}

	private void notifyAllListenerConnectionEstablished()
	{
		synchronized (this.listeners)
		{
			for (KonnectorRemoteListener listener : this.listeners)
			{
				notifyListenerConnectionEstablished(listener);
			}
		}
	}

	private void notifyAllListenerConnectionLost()
	{
		synchronized (this.listeners)
		{
			for (KonnectorRemoteListener listener : this.listeners)
			{
				if (this.bufferPiecesInfos == null)
				{
					break;
				}
				for (RemoteDescriptorInfo bufferPiecesInfo : this.bufferPiecesInfos)
				{
					listener.connectionLost(bufferPiecesInfo.getHardId());
				}
			}
		}
	}
}

/*
 * Relays UTF-8 text lines between a TCP server and a TcpInterface dispatcher. The constructor
 * opens the socket and starts a reader thread only if opening succeeded. The thread passes each
 * received line to the dispatcher with the link ID and reports lostTcpConnection when the stream
 * ends or fails. Callers send with writeToTCP.
 */
package com.briberia.adapters.agent.serialdispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class TcpConnection implements Runnable
{
	private String mIPAddress;
	private short mPortNumber;
	/**
	 * Set true only after socket and streams open; cleared on open failure, server close, write
	 * failure or closeTcpSection.
	 */
	public boolean mStatue = false;

	private Socket mClientSocket = null;
	private PrintWriter mTcpOutput = null;
	private BufferedReader mTcpInput = null;
	private String mFromServer;
	private Thread mReadThread;
	public short mLinkID;
	public TcpInterface mTcpInterface;
	private static final Logger log = Logger
			.getLogger(TcpConnection.class);

	public TcpConnection(String iIPAddress, short iPortNumber, short iLinkID,
			TcpInterface iDispather)
	{
		mIPAddress = iIPAddress;
		mPortNumber = iPortNumber;
		mLinkID = iLinkID;
		mTcpInterface = iDispather;

		// Must finish before the check below, since run reads from mTcpInput.
		this.openTCPSection(mIPAddress, mPortNumber);
		// Starting the read thread, run method
		mReadThread = new Thread(this, "TcpConnection");
		if (mStatue)
		{
			mReadThread.start();
		}

	}

	private void openTCPSection(String iIPAddress, short iPortNumber)
	{
		try
		{
			// Turns the signed short into an unsigned port: a stored -25536 becomes 40000.
			mClientSocket = new Socket(iIPAddress, iPortNumber & 0xFFFF);
			mTcpOutput = new PrintWriter(new OutputStreamWriter(
					mClientSocket.getOutputStream(),"UTF-8"), true);
			mTcpInput = new BufferedReader(new InputStreamReader(
					mClientSocket.getInputStream(),"UTF-8"));
			mStatue = true;

		} catch (UnknownHostException e)
		{
			mStatue = false;
			log.error("host name " + iIPAddress + " not exist");
		} catch (IOException e)
		{
			mStatue = false;
			log.warn("Can not Open Link ID " + mLinkID + " : " + e.getMessage());
		}
	}

	@Override
	public void run()
	{
		try
		{
			// readLine strips the line terminator; end of stream ends the loop, closes the socket
			// and calls lostTcpConnection, as an IOException does, including closeTcpSection
			// closing the socket under a blocked read.
			while ((mFromServer = mTcpInput.readLine()) != null)
			{
				log.debug("TCP Server " + mLinkID + " Send to Dispatcher :"
						+ mFromServer);
				mTcpInterface.TCPDataReceived(mLinkID, mFromServer);
			}
			log.info("ServerID: " + mLinkID + " Closed by server");
			mStatue = false;
			mClientSocket.close();
			mTcpInterface.lostTcpConnection(mLinkID);
		} catch (IOException e)
		{
			log.info("ServerID: " + mLinkID + " Disconnected");
			mTcpInterface.lostTcpConnection(mLinkID);
		}
	}

	public void writeToTCP(byte[] data)
	{
		writeToTCP(data, 0, data.length);
	}

	public void writeToTCP(byte[] data, int offset, int length)
	{
		try
		{
			// Decoded bytes go out as one line, so embedded line breaks reach the server as
			// several lines.
			String lDataToSend = new String(data, offset, length, "UTF8");
			mTcpOutput.println(lDataToSend);
			// PrintWriter hides IOExceptions, so this is the only sign of failure; closing the
			// socket ends the reader, which reports the loss.
			if (mTcpOutput.checkError())
			{
				log.warn("Write to Link ID " + mLinkID + " failed");
				mStatue = false;
				mClientSocket.close();
			}
		} catch (UnsupportedEncodingException e)
		{
			log.error("Cannot convert to UTF8",e);
		} catch (IOException e)
		{
			log.warn("Can not close Link ID " + mLinkID + " : " + e.getMessage());
		}
	}

	public void closeTcpSection() throws IOException
	{
		mTcpOutput.close();
		mTcpInput.close();
		mClientSocket.close();
		mStatue = false;
		mFromServer = null;
	}

}

package com.briberia.adapters.agent.serialdispatcher;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *this class read serial data from serial input then create a TCP connection 
 *according to IP address and port number. Then send the output received from 
 * TCP connection to the serial output.
 */

public class Dispatcher implements SerialInterface,TcpInterface
{
	public static byte VERSION_1 = 0;
    public static byte VERSION_2 = 1;
	/**
	 * the stream connected to the serial output, send received TCP data to serial 
	 * output.
	 */
	private OutputStream out;

	/**
	 * HashMap<Short,TcpConnection> maps LinkID to TcpConnection.
	 */
	private HashMap<Short,TcpConnection> mTcpSocketMap = new HashMap<Short,TcpConnection>(0);
	/**
	 * HashMap<Short,OpenHeader>  maps LinkID to OpenHeader
	 */
	private HashMap<Short ,OpenHeader> mHeaderMap = new HashMap<Short,OpenHeader>(0);
	/**
	 * the file stored the HashMap information: LinkID IP address and port number.
	 */
	private static final File CONNECTION_FILE = new File("ConnectionList.Dispatcher");
	
	private  DataOutputStream  mFileStreamOut;
	/**
	 * the stream connected to the CONNECTION_FILE .
	 */
	private  PrintStream mFOutput;
	/**the starting character*/
	public static final int BEGIN_FLAG = 0x7E;
	
	public static final int OPEN_COMMAND = 0x01;
	public static final int SEND_COMMAND = 0x02;
	public static final int CLOSE_COMMAND = 0x03;
	public static final int RETURN_COMMAND = 0x04;

	private static final Logger log = Logger.getLogger(Dispatcher.class);
	
/** constructor.
 * @param iOutputStream the stream connected to the serial output, send received 
 * 						TCP data to serial  output.
 */
	public Dispatcher(OutputStream iOutputStream)	
	{
		out = iOutputStream;	
		openKnownConnections();
	}

	/**
	 * Load the link headers stored by the last operation from the CONNECTION_FILE,
	 * then open the file anew, write the loaded links back and keep it for new links.
	 */
	private void openKnownConnections()
	{
		try
		{
			if (!CONNECTION_FILE.exists())
			{
				CONNECTION_FILE.createNewFile();
			}
			else
			{
				if(CONNECTION_FILE.length() > 0){
					readFromFile();
				}

			}
			mFileStreamOut = new DataOutputStream(
					 new FileOutputStream(CONNECTION_FILE));

			mFOutput = new PrintStream(mFileStreamOut);
			for (Short lLink : mHeaderMap.keySet())
			{
				OpenHeader lHeader = mHeaderMap.get(lLink);
				writeToFile(lLink + " "+lHeader.getIPAddress()+" "+lHeader.getPortNumber());
			}
			
		}
		catch(IOException e)
		{
			 log.error("create File error");
		}
	}
	
	/**
	 * Remove a TCP connection when it have failed.
	 * @param iLinkID the LinkID of the failing connection.
	 */
	public void lostTcpConnection( short iLinkID)
	{
		Short ltempID = new Short(iLinkID);
		if(mHeaderMap.get(ltempID) !=null)
		{
			
			mTcpSocketMap.remove(ltempID);
			log.info("remove TcpConnection "+iLinkID);
		}
	}
	/** 
	 * read the serial data packets, check them and process the open, send and
	 * close commands.
	 */
	public void  serialDataReceived(InputStream aIn)
	{
		try
		{
			byte hdrChecksumData[] = new byte[4];
			packetLoop:
			while(aIn.available()>0)
			{
				byte start = (byte)aIn.read();
				if(start == BEGIN_FLAG)
				{
					byte len1 = (byte)aIn.read();
					byte len2 = (byte)aIn.read();
					int lDataLength = (((len1)&0xFF)<<8)+((len2)&0xFF);
					byte lProtocolVersion = (byte)aIn.read();
					byte lCommandID = (byte)aIn.read();
					if (lCommandID == OPEN_COMMAND) {
						if (lDataLength != 8L) {
							log.error("Invalid lenght for an open command. Got " + lDataLength);
							continue;
						}
					} else if (lCommandID == CLOSE_COMMAND) {
						if (lDataLength != 2L) {
							log.error("Invalid lenght for a close command. Got " + lDataLength);
							continue;
						}
					} else if (lCommandID == SEND_COMMAND) {
						if (lDataLength < 4) {
							log.error("Invalid lenght for a send command. Got " + lDataLength);
							continue;
						}
					}

					byte calculatedHeaderChecksum = 0;
					if (lCommandID == SEND_COMMAND && lProtocolVersion == VERSION_2)
				    {
						hdrChecksumData[0] = len1;
						hdrChecksumData[1] = len2;
						hdrChecksumData[2] = lProtocolVersion;
						hdrChecksumData[3] = lCommandID;
						calculatedHeaderChecksum = ChecksumRFC1071.get8BitChecksum(hdrChecksumData);
					}
					
					byte [] lDataPacket = new byte[lDataLength];
					int i=0;					
					while(i<lDataLength)
					{
						lDataPacket[i] = (byte)aIn.read();
						//read header checksum as communication started with it
						if (lProtocolVersion == VERSION_2 && lCommandID == SEND_COMMAND && i == 2 && calculatedHeaderChecksum != lDataPacket[i])
						{
							log.error("Invalid header checksum. Reveived " + (lDataPacket[i]&0xFF) + " but expected " + (calculatedHeaderChecksum & 0xFF));
							continue packetLoop;
						}
						i++;
					}
					
					byte checksum1 =  (byte)aIn.read();
					byte checksum2 =  (byte)aIn.read();
					int receivedChecksum16bit =	(((checksum1)&0xFF)<<8)+((checksum2)&0xFF);
					
					int calculated16bitChecksum = ChecksumRFC1071.get16BitChecksum(lDataPacket);
					if (lProtocolVersion == VERSION_2 && receivedChecksum16bit != calculated16bitChecksum)
					{
						log.error("Invalid data checksum. Reveived " + receivedChecksum16bit + " but expected " + calculated16bitChecksum);
						continue;
					}
					
					if(lCommandID == OPEN_COMMAND)
					{
						processOpen(lDataPacket);
					}
					else if(lCommandID == SEND_COMMAND)
					{
						processSend(lDataPacket);
					}
					else if (lCommandID == CLOSE_COMMAND)
					{
						processClose(lDataPacket);
					}
				}	
			}
			
		}catch(IOException ex)	
		{
		  log.error(ex);
		}	
		
	} 
	/**
	 * convert the IP address from its binary form to a string.
	 * @param iIPAddress the IP address to be converted
	 * @return intIpAddr a string contain the IP address
	 */
	static String numericToTextFormat( byte[] iIPAddress )
	{
		
	String	 intIpAddr = ((iIPAddress[0])&0xFF) + "." + 
						((iIPAddress[1])&0xFF) + "." +
						((iIPAddress[2])&0xFF) + "." +
						((iIPAddress[3])&0xFF);
	
	  return intIpAddr;
	}
	
	/**
	 * process the open command, if the corresponding LinkID has no live TCP connection
	 * open a new TCP connection to the given address; once open, its header replaces the link's old one .
	 * @param iDataPacket the receiving data packet
	 */
	private void processOpen(byte[] iDataPacket)
	{
	byte[] lIP = new byte[4];
	short linkID = (short)(((( 0xFF &  iDataPacket[0])<<8)+(0xFF & iDataPacket[1])));
		Short lLink=new Short(linkID);

	lIP[0] = iDataPacket[2];
	lIP[1] = iDataPacket[3];
	lIP[2] = iDataPacket[4];
	lIP[3] = iDataPacket[5];
	
	String lIPAddress = numericToTextFormat(lIP);
	short lPortNumber  = (short)(((( 0xFF &  iDataPacket[6])<<8)+(0xFF & iDataPacket[7])));
	
	OpenHeader lHeader = new OpenHeader(linkID,lIPAddress,lPortNumber);
	
		if (mTcpSocketMap.get(lLink) != null)
		{
			log.debug("the Link "+linkID+ " exist in connection table");
		}
		else
		{
			TcpConnection lOpenSocket = new TcpConnection(lIPAddress,lPortNumber,linkID,this);
			
			lHeader.mstatue=lOpenSocket.mStatue;
			if (lHeader.mstatue)
			{
				mHeaderMap.put(lLink,lHeader);
				mTcpSocketMap.put(lLink,lOpenSocket);
				String lOuttoFile = lLink + " "+lHeader.getIPAddress()+" "+lHeader.getPortNumber();
			    log.info("TCP connection successfull LinkID "+linkID);
				writeToFile(lOuttoFile);
			}
		}
	}

	/**
	 * Send the data packets to corresponding LinkID .
	 * @param iDataPacket the receiving data packets.
	 */
	private void processSend(byte[] iDataPacket)
	{
		short linkID = (short)(((( 0xFF &  iDataPacket[0])<<8)+(0xFF & iDataPacket[1])));
		Short link=new Short(linkID);
		TcpConnection con = mTcpSocketMap.get(link);
		OpenHeader lHeader = mHeaderMap.get(link);
		
		if ((con == null) && (lHeader != null))
		{
			TcpConnection lOpenSocket = new TcpConnection(lHeader.getIPAddress(),lHeader.getPortNumber(),linkID,this);
			lHeader.mstatue=lOpenSocket.mStatue;
			if (lHeader.mstatue)
			{
				log.info("Reconnect sucessful LinkID"+link);
				con=lOpenSocket;
				mHeaderMap.put(link,lHeader);
				mTcpSocketMap.put(link,lOpenSocket);
				String lOuttoFile = link + " "+lHeader.getIPAddress()+" "+lHeader.getPortNumber();
				writeToFile(lOuttoFile);
			}
		}
		
		if(con != null)
		{
			con.writeToTCP(iDataPacket,4,iDataPacket.length-4);
			log.info("Data sent to "+linkID);
		}
		else
		{
		    log.warn("Cannot send, cannot create linkID "+linkID);
		}
	}
	
	/**close the TcpConnection indicated by the sending linkID .
	 * @param iDataPacket the receiving data packets.
	 */
	private void processClose(byte[] iDataPacket)
	{
		short linkID = (short)(((( 0xFF &  iDataPacket[0])<<8)+(0xFF & iDataPacket[1])));
		Short link=new Short(linkID);
		TcpConnection mCurrTcpConnec = mTcpSocketMap.get(link);
		if (mCurrTcpConnec != null)
		{
			try
			{
				log.info("close TcpConnection "+linkID);
				mCurrTcpConnec.closeTcpSection(); 
			}
			catch (IOException e)
			{
				log.error( "Cannot close connection" ,e);
			}
		}
	}
	
	

	
	/**this is the interface of TcpConnection class to send received data from TCP 
	 * port to serial output.
	 * 
	 * @param iLinkID  the SocketID of the received data from
	 * @param iMessage the received data from TCP
	 */
	public void TCPDataReceived(short iLinkID,String iMessage)
	{
		try
		{
				DispatcherMess lSendMess = new DispatcherMess(iLinkID,iMessage.getBytes("UTF8"));
				out.write(lSendMess.mMessage);
		}
			catch (UnsupportedEncodingException e)
			{
				log.warn("can not send data to serial " + e);
			}catch (IOException e)
			{
				log.warn("can not send data to serial " + e);
			}
	}
	/**
	 * Write open command information to file.
	 * @param iData the open command data which will be write to file .
	 */
	private void writeToFile( String iData)
	{
		if (mFOutput == null)
		{
			log.warn("can not wirte header information to CONNECTION_FILE.Dispatcher ");
			
		}
		else
		{
			mFOutput.println(iData);
			mFOutput.flush();
		 
		}
	}

	
	/**
	 * when set up, this method loads the link headers stored the last time
	 * into the header map.
	 */
	private void readFromFile()
	{
		try{
			short lLinkId=0;
			short lPortNumber=0;
			String lIPAddress = null;
			try
			{
				FileReader lfileIn = new FileReader(CONNECTION_FILE);

				LineNumberReader linput= new LineNumberReader(lfileIn);
				try
				{
				String lHeaderData ="";
				while((lHeaderData =linput.readLine())!= null)
				{
					String[] lTemp = lHeaderData.split( " " );
					int lnumber  = Integer.parseInt(lTemp[0]);
					lLinkId = (short)lnumber;
					lIPAddress = lTemp[1];
					lnumber = Integer.parseInt(lTemp[2]);
					lPortNumber = (short)lnumber;
					OpenHeader lOpenData = new OpenHeader(lLinkId,lIPAddress,lPortNumber);
					mHeaderMap.put(new Short(lLinkId),lOpenData);
					log.info("Adding link " + lLinkId + " connected to " + lIPAddress + ":" + lPortNumber + " to connection map");
				}
				}
				finally
				{
					linput.close();
				}

			}
			catch (EOFException eof)
			{
				log.warn("end of File exception" + eof);
			}
			catch (FileNotFoundException err)
			{
				log.warn("File Not found" + err);
			}
		}
		catch(IOException e)
		{
		  log.error("Read File error");
		}
	}
	
	/** clear up the Dispatcher, close all the tcp connection.
	 */
	public void shutDown()
	{
			log.info("Dispatcher Clearn up");
			try{
				try
				{
					FileReader lfileIn = new FileReader(CONNECTION_FILE);
					
					LineNumberReader linput= new LineNumberReader(lfileIn);
					try
					{
					String lHeaderData ="";
					while((lHeaderData =linput.readLine())!= null)
					{
						String[] lTemp = lHeaderData.split( " " );
						int lnumber  = Integer.parseInt(lTemp[0]);
						Short lLinkID = new Short((short)lnumber);
						if (mTcpSocketMap.containsKey(lLinkID))
						{
							TcpConnection con = mTcpSocketMap.remove(lLinkID);
							if (con != null)
							{
								try
								{
									log.info("close TcpConnection "+lLinkID);
									con.closeTcpSection();
								}
								catch (IOException e)
								{
									log.error(e);
								}
							}
						}
					}
					}
					finally
					{
						linput.close();
					}
					
				}
				catch (EOFException eof)
				{
					log.warn("end of File exception" + eof);
				}
				catch (FileNotFoundException err)
				{
					log.warn("File Not found" + err);
				}
			}
			catch(IOException e)
			{
			  log.error("Read File error");
			}
			if (mFOutput != null)
			{
				mFOutput.close();
			}
			log.info("shutDown Dispatcher");
		};
		
	}

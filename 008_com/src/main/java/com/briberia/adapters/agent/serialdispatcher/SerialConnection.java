package com.briberia.adapters.agent.serialdispatcher;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TooManyListenersException;

import org.apache.log4j.Logger;

/**this class is used to connect remote Pc through serial port and send 
 * data to the other side when data available..*/

public class SerialConnection implements SerialPortEventListener 
{

	private static final Logger log = Logger.getLogger(SerialConnection.class);

	/**
	 * declare com port.
	 */
	public  SerialPort mSerialPort;

	/**the stream of data send out though serial port*/
	private OutputStream mSerialOutput;

	/**the stream of data got from serial port*/
	private InputStream mSerialInput;

	/**the interface the serial data is handed to when it becomes available. */
	private SerialInterface mSerialInterface = null;

	/**the TIME_OUT to open a com port*/
	private static final  int TIME_OUT=2000;

	/**the port_lable of the comport*/
	private static final String PORT_LABEL="SERIAL_CONNECTION";

	public byte mInputByte  ;

	/**the com port to connect through*/
	private String mComPort;

	/**the baud rate*/
	private int mBaudRate = 9600;

	/**the data bits*/
	private int mDataBits = 8;

	
	/**the stop bits*/
	private int mStopBits =SerialPort.STOPBITS_1;

	/**the parity */
	private int  mParity =SerialPort.PARITY_NONE;

	/**the constructor 
	 * @param comPortProps 
	 */
	public SerialConnection(Properties comPortProps)
	{
		readComProperties(comPortProps);
		openSerialPort(mComPort);
	}

	/**
	 * set up the serial interface for the data receiving and sending.
	 * @param iDispatcher 
	 */
	public synchronized void setSerialInterface( SerialInterface iDispatcher)
	{
		mSerialInterface = iDispatcher;
	}

	/**open serial port*/
	public void openSerialPort(String iPortName)
	{    
		try
		{
			CommPortIdentifier lPortID = CommPortIdentifier.getPortIdentifier(iPortName);
			mSerialPort   = (SerialPort)lPortID.open(PORT_LABEL,TIME_OUT);
			mComPort = iPortName;
			try
			{
				try
				{
					mSerialPort.setSerialPortParams(mBaudRate,mDataBits,mStopBits,mParity);

				}
				catch (Exception e)
				{
					mSerialPort.setSerialPortParams(mBaudRate,mDataBits,mStopBits,mParity);

				}

				mSerialInput = mSerialPort.getInputStream();
				mSerialOutput = mSerialPort.getOutputStream();
				log.info("Serial Port " + iPortName + " Open sucessful");
				try
				{
					mSerialPort.addEventListener(this);
				}
				catch (TooManyListenersException e)
				{
					log.warn(" many listeners " + e);
				}
				mSerialPort.notifyOnDataAvailable(true);

			}
			catch (Exception ioe)
			{
				ioe.printStackTrace();
				mSerialPort.close();
				mSerialPort = null;
				mSerialInput = null;
				mSerialOutput = null;
			}
		}catch (Exception e)
			{
				log.error("could not open requested port " + iPortName);
			}
		} 


		public OutputStream getOutputStream()
		{
			return mSerialOutput;

		}
	/**close serial communication.*/	    
	public void closeConnection()
	{

		try  
		{
			if(mSerialInput!=null)
			{
				mSerialInput.close();
			}
			if(mSerialPort!=null)
			{
				mSerialPort.close();
			}
			log.info("Port Close is " + mComPort);
			return;
		}  
		catch (Exception ioe)
		{
			log.info(" Can't close connection on port "+ mComPort +" ", ioe);

		}
	}
	
	/**this method is called when serial data is available*/
		public synchronized void serialEvent(SerialPortEvent event)   
		{



            switch(event.getEventType()) 
            {
            case SerialPortEvent.DATA_AVAILABLE:
            	
            	if (mSerialInterface != null)
            	{
            		mSerialInterface.serialDataReceived(mSerialInput);	
            	}
            	  
            	 break;
            

            }
            
		}  

	

		/**read com port property from a properties file*/
		private void readComProperties( String iPropertyFileName )
		{
			Properties lTSLProperties = new Properties();
			try
			{
				lTSLProperties.load(new FileInputStream(iPropertyFileName));
				readComProperties(lTSLProperties);
			}
			catch (FileNotFoundException e)
			{
				log.error(  "Property file not found", e);
			}
			catch (IOException e)
			{
				log.error(  "Property file cannot be read", e);
			}
		}

		/**read com port property from local config properties*/
		private void readComProperties( Properties lTSLProperties )
		{
			Enumeration lPropertieKeys = lTSLProperties.keys();

			while (lPropertieKeys.hasMoreElements())
			{
				Object lKey = lPropertieKeys.nextElement();

				String lValue = lTSLProperties.getProperty((String)lKey);
				if (lKey.equals("ComPort"))
				{
					mComPort = lValue;
				}
				else if (lKey.equals("BaudRate"))
				{
					mBaudRate = Integer.valueOf(lValue);
				}
				else if (lKey.equals("DataBits"))
				{
					mDataBits = Integer.valueOf(lValue);
				}
				else if (lKey.equals("StopBits"))
				{
					if (lValue.equals("1"))
					{
						mStopBits = SerialPort.STOPBITS_1;
					}
					else if (lValue.equals("2"))
					{
						mStopBits = SerialPort.STOPBITS_2;
					}
					else if (lValue.equals("1.5"))
					{
						mStopBits = SerialPort.STOPBITS_1_5;
					}

				}
				else if (lKey.equals("Parity"))
				{
					if (lValue.equals("NONE"))
					{
						mParity = SerialPort.PARITY_NONE;
					}
					else if (lValue.equals("ODD"))
					{
						mParity = SerialPort.PARITY_ODD;
					}
					else if (lValue.equals("EVEN"))
					{
						mParity = SerialPort.PARITY_EVEN;
					}
					else if (lValue.equals("MARK"))
					{
						mParity = SerialPort.PARITY_MARK;
					}
					else if (lValue.equals("SPACE"))
					{
						mParity = SerialPort.PARITY_SPACE;
					}

				}

			}

		}



	}

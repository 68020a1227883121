package com.briberia.adapters.agent.serialdispatcher;

import com.briberia.adapters.agent.spi.DeviceAgent;
import com.briberia.commons.lang.ServiceException;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/** Device agent that dispatches data between a serial port and TCP connections.
 *
 */
public class SerialDispatcherAgent extends DeviceAgent {
    private static final Logger log = Logger.getLogger(SerialDispatcherAgent.class);

    private SerialConnection mSerialConnection;
    private Dispatcher dispatcher;


    public SerialDispatcherAgent() {
    }


    @Override
    /** Initialises the  serial dispatcher agent. Parameters for this implementation are:
     *
     * - ComPort
     * - br
     * - db
     * - sb
     * - parity (choice: NONE|ODD|EVEN|MARK|SPACE)
     *
     * Example XML content for serial dispatcher:
     *  <param key="ComPort" value="COM1"/>
     *      <param key="br" value="9600"/>
     *           <param key="db" value="8"/>
     *                <param key="sb" value="1"/>
     *                     <param key="parity" value="NONE"/>
     */
    public void init(Map params) throws ServiceException {
        super.init(params);

        String comPort = (String) params.get("ComPort");
        String baudRate = (String) params.get("br");
        String dataBits = (String) params.get("db");
        String stopBits = (String) params.get("sb");
        String parity = (String) params.get("parity");

        checkParamPresence(comPort, "ComPort");
        checkParamPresence(baudRate, "br");
        checkParamPresence(dataBits, "db");
        checkParamPresence(stopBits, "sb");
        checkParamPresence(parity, "parity");

        Properties prop = new Properties();
        prop.put("ComPort", comPort);
        prop.put("BaudRate", baudRate);
        prop.put("DataBits", dataBits);
        prop.put("StopBits", stopBits);
        prop.put("Parity", parity);

        mSerialConnection = new SerialConnection(prop);
        if (mSerialConnection.getOutputStream() == null) {
            throw new ServiceException("Serial port " + comPort + " cannot be opened");
        }
        dispatcher = new Dispatcher(mSerialConnection.getOutputStream());
        mSerialConnection.setSerialInterface(dispatcher);

        log.info("SerialDispatcher agent started");
    }

    private void checkParamPresence(String value, String name) throws ServiceException {
        if (value==null || value.trim().length()==0) {
            throw new ServiceException("Mandatory param '"+name+"' is null or empty.");
        }
    }

    @Override
    /** Stops the serial dispatcher agent, closing its TCP connections and the serial port.
     */
    public synchronized void stop() {
        super.stop();
        if (dispatcher != null) dispatcher.shutDown();
        if (mSerialConnection != null) mSerialConnection.closeConnection();
    }

}

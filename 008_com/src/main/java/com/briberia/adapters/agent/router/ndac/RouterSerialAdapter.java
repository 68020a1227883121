/*
 * Provides a common base for serial router adapters, linking the serial port to a protocol parser.
 * The parser comes from the subclass through getProtocolParser and is given a worker that writes
 * replies to the serial output stream. Incoming bytes reach dataAvaillable, which passes them to
 * that parser. The constructor creates a JMXRouterCommandHandler that subclasses can hand to their
 * parsers. Subclasses can also read the single InternalRouterConfigBean from the DB.
 */
package com.briberia.adapters.agent.router.ndac;

import com.briberia.adapters.agent.router.JMXRouterCommandHandler;
import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.ArrayUtils;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.InternalRouterConfigBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class acts as a common base for all serial router adapters.
 */
public abstract class RouterSerialAdapter extends SerialAgent {

    private static final Log log = LogFactory.getLog(RouterSerialAdapter.class);

    private ProtocolParser handler;
    private boolean started = false;
    protected RouterCommandHandler routerCommandHandler;

    public RouterSerialAdapter() {
        this.routerCommandHandler = new JMXRouterCommandHandler();
    }

    @Override
    public synchronized void init(Map params) throws ServiceException {
        super.init(params);

        log.info("init - Starting");
        // The parser is built here, after super.init, so a subclass must set any state its parser
        // needs before it calls super.init.
        handler = getProtocolParser(new SerialWorker());
        // This is set only after the parser exists, so dataAvaillable drops any input that arrives
        // before init has finished.
        started = true;
    }

    @Override
    public void stop() {
        super.stop();
        // The handler is still null if stop runs before init.
        if (handler != null) {
            handler.dispose();
        }
    }

    /**
     * Returns the internal router config bean from the DB.
     * 
     * @return The InternalRouterConfigBean, or null if none could be found in the DB.
     */
    protected InternalRouterConfigBean loadInternalRouterConfigBean() {
        try {
            BeanDAO<InternalRouterConfigBean> internalRouterConfigDAO = DAOManager.getFactory().getBeanDAO(
                BeanClassEnum.INTERNAL_ROUTER_CONFIG);

            // The config bean is stored under one fixed key, so at most one is read.
            return internalRouterConfigDAO.retrieve("InternalRouterConfigBeanSingleton");
        } catch (NotFoundException e1) {
            return null;
        } catch (Exception e) {
            log.error("Could not get InternalRouterConfigBean DAO.", e);
            return null;
        }
    }

    public void dataAvaillable(InputStream in) {
        if (!started) {
            return;
        }

        try {
            // Each pass sizes a new buffer to the bytes available at that moment. The parser gets
            // only the count actually read, which may be fewer than the buffer length.
            while (in.available() > 0) {
                byte[] data = new byte[in.available()];

                int size = in.read(data, 0, data.length);

                handler.parseCommand(data, 0, size);
            }
        } catch (IOException e) {
            log.error("Error while reading serial port", e);
        }
    }

    /**
     * Returns the protocol parser that will handle the messages of the serial port.
     * 
     * @param worker The serial worker.
     * @return The protocol parser.
     */
    abstract protected ProtocolParser getProtocolParser(ClientWorkerInterface worker);

    private class SerialWorker implements ClientWorkerInterface {

        private OutputStream out;

        public SerialWorker() {
            // The output stream is fetched once, when the worker is created, and every later
            // message is written to it.
            out = RouterSerialAdapter.super.getOutputStream();
        }

        @Override
        public void submitMessage(byte[] message) {
            try {
                out.write(message);

                if (log.isDebugEnabled()) {
                    log.debug("submitMessage: " + ArrayUtils.getStringMessage(message));
                }
            } catch (IOException e) {
                // Write failures are only logged; submitMessage does not report them to the
                // parser.
                log.error("Could not send message", e);
            }
        }

    }

}

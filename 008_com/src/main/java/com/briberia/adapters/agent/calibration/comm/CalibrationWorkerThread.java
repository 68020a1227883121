/*
 * Serves one accepted calibration connection on its own thread. Each packet is read fully,
 * acknowledged with the single byte 255 (the one byte CalibrationClient waits for), then
 * dispatched by opcode. Opcode 1 decodes one PCode, converts it through the backward compatibility
 * manager and dispatches each result with the original and the card id. Opcode 2 dispatches a
 * memory calibration by UID, value and unit, and opcode 3 passes raw PCode bytes to
 * agent.sendPCode. An unknown opcode, a failed sendPCode, an I/O error or an unusable socket ends
 * the session and closes the streams and the socket, and stopThread lets another thread end it
 * too.
 */
package com.briberia.adapters.agent.calibration.comm;

import com.briberia.adapters.agent.calibration.BackwardCompatibilityManager;
import com.briberia.adapters.agent.calibration.CalibrationServerAgent;
import com.briberia.adapters.agent.calibration.CalibrationUtil;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.calibration.CalibrationPacket;
import com.briberia.monako.command.calibration.HardwareCalibrationPacket;
import com.briberia.monako.command.calibration.MemoryCalibrationPacket;
import com.briberia.monako.command.calibration.SendPCodePacket;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.data.exception.DataException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The CalibrationWorkerThread class is responsible for running 'sessions'
 * that were created by the CalibrationAgent on the client side. It communicates
 * with the client and delivers the desired commands.
 */
public class CalibrationWorkerThread extends Thread {

    private static final Log log = LogFactory.getLog(CalibrationWorkerThread.class);

    /**
     * Read timeout in milliseconds, so each blocking read wakes after 10 seconds at most; on a
     * socket that is still usable, the timeout only leads to another read.
     */
    private static final int KEEP_ALIVE_PERIOD = 10000;
    /**
     * The session loop runs while this equals the running thread; stopThread sets it to null, and
     * volatile makes that write visible to the loop.
     */
    private volatile Thread thread = this;
    private volatile Socket socket = null;
    private volatile InputStream inputStream = null;
    private volatile OutputStream outputStream = null;

    private CalibrationServerAgent agent;
    private BackwardCompatibilityManager bcm;
    /**
     * General constructor.
     * @param socket communication socket reference.
     * @param agent the Calibration agent reference.
     */
    public CalibrationWorkerThread(final Socket socket, final CalibrationServerAgent agent) {
        this.socket = socket;
        this.agent = agent;
        // The manager is fetched once here, so a null agent fails at construction.
        this.bcm = agent.getBackwardCompatibilityManager();
        if (socket != null) {
            setName("CalibrationWorkerThread for " + socket.getRemoteSocketAddress());
        } else {
            setName("CalibrationWorkerThread");
        }
    }

    /**
     * The method that gets called when this Thread is started (via the Java Thread.start method).
     */
    public void run() {
        Thread myThread = Thread.currentThread();
        try {

            // Initialize socket and streams
            socket.setSoTimeout(KEEP_ALIVE_PERIOD);
            // One packet object is reused for every message on this connection.
            CalibrationPacket packet = new CalibrationPacket();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            // continue del_loop re-checks the thread field after each dispatched packet; break
            // del_loop ends the session and goes to cleanup.
            del_loop: while (thread == myThread) {
                while(true) {
                    if (socket.isConnected()) {
                        try {
                            // fill is called until it reports a complete packet; any call may
                            // throw SocketTimeoutException after KEEP_ALIVE_PERIOD without data.
                            while (!packet.fill(inputStream)) {
                            }
                            // The ack is sent before dispatch, so the client's one-byte read
                            // returns whether or not dispatch succeeds.
                            outputStream.write(255);
                            outputStream.flush();
                        } catch (SocketTimeoutException e) {
                            // a timeout on a still usable socket just means no data yet, so keep waiting
                            if (!socket.isClosed() && socket.isConnected()) {
                                // This continue restarts the inner loop, so the thread field is
                                // not checked on timeouts; stopThread's closing of the input
                                // stream is what makes a waiting read fail with an IOException.
                                if (log.isDebugEnabled()) log.debug("Socket timeout. Socket is " +  (socket.isConnected() ? "still" : "NOT") + " connected.");
                                continue;
                            }
                            // the socket is no longer usable, so exit and close the connection
                            break del_loop;
                        }
                    }
                    switch (packet.getOpcode()) {
                        case 1: // hardware calibration
                            HardwareCalibrationPacket hwPacket = new HardwareCalibrationPacket(packet.getBuffer());
                            try {
                                // Only commands[0] is used, and the assert is checked only when
                                // assertions are enabled.
                                PCode[] commands = CalibrationUtil.getPcodesFromBinary(hwPacket.getPCode());
                                assert commands.length == 1; //Calibration shall always process only one PCode.
                                // One PCode may convert to several; each is dispatched with the
                                // original command and the card id.
                                PCode[] pcodes = 
                                	bcm.convertPcode(commands[0], true, hwPacket.getCardID());
                                
                                for (PCode pcode : pcodes) {
                                	agent.dispatchCalibration(pcode, commands[0], hwPacket.getCardID());
                                }
                            } catch (UnknownOpcodeException e) {
                                // These decoding errors are only logged; the ack is already sent
                                // and the session goes on with the next packet.
                                log.error("CalibrationAgent received invalid opcode", e);
                            } catch (ParsingErrorException e) {
                                log.error("CalibrationAgent received invalid opcode", e);
                            } catch (DataException e) {
                                log.error("CalibrationAgent received invalid opcode", e);
                            }
                            continue del_loop;
                        case 2: // memory calibration
                            MemoryCalibrationPacket memPacket = new MemoryCalibrationPacket(packet.getBuffer());
                            agent.dispatchCalibration(memPacket.getCalibrationUID(), memPacket.getCalibrationValue(), memPacket.getCalibrationUnit());;
                            continue del_loop;
                        case 3: // send PCode
                            SendPCodePacket sendPCodePacket = new SendPCodePacket(packet.getBuffer());
                            try {
                                // Unlike hardware decoding errors, any exception here ends the
                                // session.
                                agent.sendPCode(sendPCodePacket.getPCode().array());
                            } catch (Exception e) {
                                log.error("CalibrationAgent received invalid opcode", e);
                                break del_loop;
                            }
                            continue del_loop;
                        default:
                            // The ack for this packet has already been sent before the connection
                            // closes.
                            log.warn("unexpected data received in CalibrationAgent. Closing connection");
                            break del_loop;
                   }
                }
           }
        } catch (IOException e) {
            // nothing to do
        } finally {
            // The fields are set to null after each close, so stopThread finds no input stream
            // left to close.
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException e) {
                inputStream = null;
                socket = null;
            }
            // Marks the session as finished for any later reader of the field.
            thread = null;
        }
    }

    /**
     * Method used to close the thread.
     */
    public void stopThread() {
        // With the field null, the loop condition fails at its next check.
        thread =null;
        try {
            // The field is read into a local and cleared first, so the stream is closed only once
            // even if run's cleanup runs at the same time.
            InputStream is = this.inputStream;
            this.inputStream = null;
            if (is != null) {
                is.close();
                is = null;
            }
        } catch(IOException e) {
            // ignore
        }
        this.interrupt();
    }
}

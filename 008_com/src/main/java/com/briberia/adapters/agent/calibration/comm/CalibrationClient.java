package com.briberia.adapters.agent.calibration.comm;

import com.briberia.monako.command.calibration.CalibrationPacket;
import com.briberia.monako.command.calibration.HardwareCalibrationPacket;
import com.briberia.monako.command.calibration.MemoryCalibrationPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Client that will send Calibration commands to this Miranda Adapter
 *
 */
public class CalibrationClient {

    private OutputStream out;
    private InputStream in;
    private Socket sok;
    private int timeout;


    /**
     * Constructor
     * @param serverIP String containing the IP of the remote adapter
     * @throws IOException if could not connect
     */
    public CalibrationClient(final String serverIP) throws IOException {
        this(serverIP, 0);
    }

    /**
     * Constructor
     * @param serverIP String containing the IP of the remote adapter
     * @param socketTimeout This value is used to set the SO_TIMEOUT field of
     *        the underling socket. When specifying a non-zero timeout, a read() call
     *        will block for only this amount of time.
     *        If the timeout expires, a java.net.SocketTimeoutException is raised,
     *        though the Socket is still valid. 
     * @throws IOException if could not connect
     */
    public CalibrationClient(final String serverIP, final int socketTimeout) throws IOException {
        timeout = socketTimeout;
        sok = new Socket(serverIP, CalibrationServer.PORT);
        sok.setSoTimeout(timeout);
        out = sok.getOutputStream();
        in = sok.getInputStream();
    }

    /**
     * Used to send calibration commands to remote adapter (Memory calibration). This method will wait
     * for the server acknowledge. If there is no reply after the timeout, an IOException will be thrown.
     * @param uid UID of the desired memory area
     * @param value Value
     * @param unit Unit (example: "%")
     * @throws IOException if Exception occurs
     */
    public void calibrate(final String uid, final double value, final String unit) throws IOException {
        sendCalibration(new MemoryCalibrationPacket(uid, value, unit));
    }

    /**
     * Used to send calibration commands to remote adapter (Hardware calibration). This method will wait
     * for the server acknowledge. If there is no reply after the timeout, an IOException will be thrown.
     * @param pcode PCode
     * @param cardModel String with physical card model and slot, for example: 
     *        [berling.3b], [Diamond IPM], [HDSP0]
     * @throws IOException if Exception occurs
     */
    public void calibrate(final byte[] pcode, final String cardModel) throws IOException {
        sendCalibration(new HardwareCalibrationPacket(pcode, cardModel));

    }


    private synchronized void sendCalibration(final CalibrationPacket packet) throws IOException {

        packet.send(out);

        out.flush();

        try {
            if (in.read() == -1) {
                throw new IOException("EOF, server closed the connection");
            }
        } catch (SocketTimeoutException e) {
            throw new IOException("Calibration server read timeout (" + timeout + "ms)");
        }
    }



    /**
     * Close socket and streams
     * @throws IOException if error occurs
     */
    public synchronized void close() throws IOException {
        try {
            // shutdown the output
            sok.shutdownOutput();
            // shutdown the input
            sok.shutdownInput();
        } finally {
            // close the socket
            sok.close();
        }
    }

    /**
     * @return true if socket is connected
     */
    public boolean isConnected() {
        return !sok.isClosed() && sok.isConnected();
    }

}

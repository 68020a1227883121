package com.briberia.adapter.vroom.server.connection;

/**
 * factory class to generate a port number for a head number
 */
public class HeadPortFactory {

    /**
     * head proxy event port for head 0
     */
    private static final int HEAD_PROXY_EVENT_PORT_HEAD_0 = 10000;

    /**
     * get a port number for a given head slot number <br>
     * <table border="1">
     * <tr>
     * <th>Head slot number</th>
     * <th>port</th>
     * </tr>
     * <tr>
     * <td>Head0</td>
     * <td>10000</td>
     * </tr>
     * <tr>
     * <td>Head1</td>
     * <td>10001</td>
     * </tr>
     * <tr>
     * <td>Head2</td>
     * <td>10002</td>
     * </tr>
     * </table>
     *
     * @param headNumber slot number of a head
     * @return a port number for the given head number
     */
    public static int getPortNumber(final int headNumber) {
        // Plain offset from the head 0 port with no bounds applied: head 5 gives 10005, and a
        // negative head number gives a port below 10000.
        return HEAD_PROXY_EVENT_PORT_HEAD_0 + headNumber;
    }
}

package com.briberia.monako.data.bean.audiobox;

/**
 * Simple Bean Class holding the 0 dBFS value of one audio channel.
 * The bean is been transformed into the xml structure together with its AudioBoxBean.
 */

public class ZerodBFSBean {
    private int channel, value;

    /**
     * Digester's addObjectCreate needs this public no-argument constructor.
     */
    public ZerodBFSBean() {
    }

    /**
     * The value starts at 0 for the given channel.
     */
    public ZerodBFSBean(int input) {
        this(input, 0);
    }

    public ZerodBFSBean(int input, int val) {
        channel = input;
        value = val;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int input) {
        channel = input;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

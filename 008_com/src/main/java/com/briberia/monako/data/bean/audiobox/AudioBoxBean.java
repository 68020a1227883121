package com.briberia.monako.data.bean.audiobox;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.List;
import java.util.Vector;

/**
 * Simple Bean Class representing the general interface for the "AudioBox" messages. The bean is been transformed into the xml structure by the
 * AudioBoxBeanXmlConverter.
 */

public class AudioBoxBean extends AbstractBean {
    private static final long serialVersionUID = -3826882402700039136L;

    private boolean toneGeneratorActive;

    /**
     * Raw list that must hold only ZerodBFSBean, because setChannelZerodBFS and equals cast every
     * element.
     */
    private List zerodBFS = new Vector();

    public AudioBoxBean() {
        setFriendlyName("audiobox");
    }

    public boolean isToneGeneratorActive() {
        return toneGeneratorActive;
    }

    public void setToneGeneratorActive(boolean toneGeneratorActive) {
        this.toneGeneratorActive = toneGeneratorActive;
    }

    /**
     * Returns the live list, so callers' changes alter this bean directly.
     */
    public List getZerodBFS() {
        return zerodBFS;
    }

    public void addZerodBFS(ZerodBFSBean zdbfs) {
        zerodBFS.add(zdbfs);
    }

    // this will set the ZerodBFSBean given the channel number and the given
    // value. If the channel is not present, it will be added linearly to the
    // vector
    public void setChannelZerodBFS(int channel, int val) {
        // Linear scan. Only the first entry with a matching channel is updated, even if
        // addZerodBFS added duplicates. For example, with channels [1, 2], (2, -20) updates the
        // second entry, while (3, -18) appends a new one.
        for (int x = 0; x < zerodBFS.size(); x++) {
            ZerodBFSBean z = (ZerodBFSBean) zerodBFS.get(x);
            if (z.getChannel() == channel) {
                z.setValue(val);
                return;
            }
        }

        // not found, create it!
        ZerodBFSBean z = new ZerodBFSBean(channel, val);
        zerodBFS.add(z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioBoxBean))
            return false;

        AudioBoxBean ab = (AudioBoxBean) o;

        if (ab.isToneGeneratorActive() != isToneGeneratorActive())
            return false;

        // Entries are compared by index and value only. Channel numbers and base bean fields are
        // not compared, so the same channels in a different order are unequal.
        if (ab.getZerodBFS().size() != getZerodBFS().size())
            return false;

        for (int x = 0; x < ab.getZerodBFS().size(); x++)
            if (((ZerodBFSBean) ab.getZerodBFS().get(x)).getValue() != ((ZerodBFSBean) getZerodBFS().get(x)).getValue())
                return false;

        return true;
    }

}

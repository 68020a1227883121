package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Class to hold activation status for each element URI.
 */
public class ChannelCreationActivationBean extends AbstractBean {

    /**
     * Each add, remove and contains call is atomic. Iterating the set needs a lock on it, as in
     * getActivatedElementUri.
     */
    private final Set<String> activatedElementUris = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Every instance reports this UUID, so only one activation record exists under it.
     */
    public static final String SINGLETON_UUID = "ChannelCreationActivationBeanSingleton";

    protected static final XMLFormat<ChannelCreationActivationBean> CHANNEL_CREATION_ACTIVATION_XML_FORMAT =
            new XMLFormat<ChannelCreationActivationBean>(ChannelCreationActivationBean.class) {

        @Override
        public void read(InputElement xml, ChannelCreationActivationBean channelCreatioActivation) throws XMLStreamException {
            XML_FORMAT.read(xml, channelCreatioActivation);

            @SuppressWarnings("unchecked")
            List<String> activatedElementUris = xml.get("activatedElementUri", ArrayList.class);
            for (String activatedElementUri : activatedElementUris) {
                channelCreatioActivation.activatedElementUris.add(activatedElementUri);
            }
        }

        @Override
        public void write(ChannelCreationActivationBean channelCreationActivation, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(channelCreationActivation, xml);
            // The set is copied into a list for writing, so URI order in the XML is unspecified.
            xml.add(new ArrayList<String>(channelCreationActivation.activatedElementUris), "activatedElementUri", List.class);
        }
    };

    /**
     * {@inheritDoc}
     * @see com.briberia.monako.data.bean.AbstractBean#getUUID()
     */
    @Override
    public String getUUID() {
        return SINGLETON_UUID;
    }


    /**
     * Ignored: this bean always uses the singleton UUID.
     *
     * @param uuid
     *            the new UUID
     */
    @Override
    public void setUUID(String uuid) {
    }

    /**
     * Activate an element identified by an URI. If the element is already activated, it will not change,
     *
     * @param elementUri
     *            the element URI
     * @return <code>true</code> if the element was not previously active, <code>false</code> otherwise
     */
    public boolean activate(String elementUri) {
        // Returns false for an already active URI and leaves the set unchanged.
        return this.activatedElementUris.add(elementUri);
    }

    /**
     * Desactivate an element identified by an URI. If the element is not activated, it will not change.
     *
     * @param elementUri
     *            the element URI
     * @return <code>true</code> if the element URI was active, <code>false</code> otherwise.
     */
    public boolean deactivate(String elementUri) {
        return this.activatedElementUris.remove(elementUri);
    }

    /**
     * @param elementUri
     *            the element URI
     * @return <code>true</code> if the element URI is active, <code>false</code> otherwise.
     */
    public boolean isActive(String elementUri) {
        return this.activatedElementUris.contains(elementUri);
    }

    /**
     * @return a set of activated element URIs.
     */
    public Set<String> getActivatedElementUri() {
        // The lock is held while copying because iterating a synchronized set requires it. Callers
        // get an independent snapshot.
        synchronized (this.activatedElementUris) {
            return new HashSet<String>(this.activatedElementUris);
        }
    }
}

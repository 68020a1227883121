package com.briberia.adapters.streaming.resolver.descriptor;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverException;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Keeps one live descriptor per equality key for transport streams, programs and elementary
 * streams. Lookups build a fresh descriptor from the database and use it only as a key.
 */
public class StreamSourceDescriptorRegistry {

    private final static Logger log = Logger.getLogger(StreamSourceDescriptorRegistry.class);
    private static final UriResolver resolver = new UriResolver();

    /**
     * The holder class creates the shared instance on the first getInstance call, guarded by JVM
     * class initialization.
     */
    private static class InstanceHolder {

        private static StreamSourceDescriptorRegistry instance = new StreamSourceDescriptorRegistry();
    }
    /**
     * Each key maps to itself so that an equal query object can retrieve the stored instance.
     */
    private final Map<TransportStreamSourceDescriptor, TransportStreamSourceDescriptor> transportStreams;
    private final Map<ProgramSourceDescriptor, ProgramSourceDescriptor> programs;
    private final Map<ElementaryStreamSourceDescriptor, ElementaryStreamSourceDescriptor> elementaryStreams;

    public StreamSourceDescriptorRegistry() {
        transportStreams = new HashMap<>();
        programs = new HashMap<>();
        elementaryStreams = new HashMap<>();
    }

    public static StreamSourceDescriptorRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the stream source descriptor for the given URI.
     *
     * @param uri uri of the required source descriptor
     * @return StreamSourceDescriptor instance
     */
    public StreamSourceDescriptor peekStreamSourceDescriptor(String uri) {
        // The first matching check decides the descriptor kind. A URI matching none yields null.
        if (StreamingUriHelper.isElementaryStreamUri(uri)) {
            return peekElementaryStreamSourceDescriptor(uri);
        } else if (StreamingUriHelper.isProgramUri(uri)) {
            return peekProgramSourceDescriptor(uri);
        } else if (StreamingUriHelper.isStreamSourceUri(uri)) {
            return peekTransportStreamSourceDescriptor(uri);
        } else {
            return null;
        }
    }

    /**
     * Tries to find the TS descriptor instance in the memory. If it couldnt be
     * found, a new one will be created. If an existing one is found, its
     * normalized URI will be updated - if it differs from the new one.
     *
     * @param uri uri of the required ts descriptor
     * @return the existing or new instance of TS descriptor
     */
    public TransportStreamSourceDescriptor getTransportStreamSourceDescriptor(String uri) {
        // Returns null when resolution fails; the cause goes to the debug log only. A malformed
        // URI string passed to URI.create is not caught here.
        TransportStreamSourceDescriptor queryDescriptor;
        TransportStreamSourceDescriptor descriptor;

        descriptor = null;
        try {
            String unresolvedUri = uri;
            // Get "original" URI in case of GSM alias
            unresolvedUri = resolver.getUnresolvedURI(URI.create(uri)).getURIString();
            queryDescriptor = TransportStreamSourceDescriptor.createTransportStreamSourceDescriptor(unresolvedUri);
            descriptor = transportStreams.get(queryDescriptor);
            if (descriptor == null) {
                descriptor = queryDescriptor;
                // Initialized before it is stored, so an initialize failure leaves nothing cached.
                descriptor.initialize();
                transportStreams.put(descriptor, descriptor);
            } else {
                // Equality ignores the normalized URI, so the cached instance can hold a stale
                // one. It is refreshed from the new query, which is then discarded.
                String newNormalizedUri = queryDescriptor.getNormalizedUri();
                if (!StringUtils.equals(newNormalizedUri, descriptor.getNormalizedUri())) {
                    descriptor.setNormalizedUri(newNormalizedUri);
                }
            }
        } catch (StreamingResolverException e) {
            if (log.isDebugEnabled()) {
                log.debug("Unable to create TransportStreamSourceDescriptor.", e);
            }
        } catch (URISyntaxException e) {
            if (log.isDebugEnabled()) {
                log.debug("Unable to create TransportStreamSourceDescriptor. Could not unresolve the URI: " + uri, e);
            }
        }

        return descriptor;
    }

    /**
     * Tries to find the TS descriptor instance in the memory.
     *
     * @param uri uri of the required ts descriptor
     * @return the existing instance of TS descriptor
     */
    public TransportStreamSourceDescriptor peekTransportStreamSourceDescriptor(String uri) {
        TransportStreamSourceDescriptor queryDescriptor;
        TransportStreamSourceDescriptor descriptor;

        descriptor = null;
        try {
            queryDescriptor = TransportStreamSourceDescriptor.createTransportStreamSourceDescriptor(uri);
            descriptor = transportStreams.get(queryDescriptor);
        } catch (StreamingResolverException ex) {
            // Do nothing
        }
        return descriptor;
    }

    /**
     * Removal uses equals and hashCode, while dispose is called on the argument itself.
     */
    public void freeTransportStreamSourceDescriptor(TransportStreamSourceDescriptor descriptor) {
        transportStreams.remove(descriptor);
        descriptor.dispose();
    }

    /**
     * Tries to find the program descriptor instance in the memory. If it
     * coudntt be found, a new one will be created.
     *
     * @param uri uri of the required program descriptor
     * @return the existing or new instance of the program descriptor
     */
    public ProgramSourceDescriptor getProgramSourceDescriptor(String uri) {
        ProgramSourceDescriptor queryDescriptor;
        ProgramSourceDescriptor descriptor;

        descriptor = null;
        try {
            String unresolvedUri = uri;
            // Get "original" URI in case of GSM alias
            unresolvedUri = resolver.getUnresolvedURI(URI.create(uri)).getURIString();
            // Unlike the TS path, a cached program keeps its existing normalized URI.
            queryDescriptor = ProgramSourceDescriptor.createProgramSourceDescriptor(unresolvedUri);
            descriptor = programs.get(queryDescriptor);
            if (descriptor == null) {
                descriptor = queryDescriptor;
                // Initialized before it is stored, so a failure leaves nothing cached.
                descriptor.initialize();
                programs.put(descriptor, descriptor);
            }
        } catch (StreamingResolverException e) {
            if (log.isDebugEnabled()) {
                log.debug("Unable to create ProgramStreamSourceDescriptor.", e);
            }
        } catch (URISyntaxException e) {
            if (log.isDebugEnabled()) {
                log.debug("Unable to create ProgramStreamSourceDescriptor. Could not unresolve the URI: " + uri, e);
            }
        }

        return descriptor;
    }

    /**
     * Tries to find the program descriptor instance in the memory.
     *
     * @param uri uri of the required program descriptor
     * @return the existing instance of the program descriptor
     */
    public ProgramSourceDescriptor peekProgramSourceDescriptor(String uri) {
        ProgramSourceDescriptor queryDescriptor;
        ProgramSourceDescriptor descriptor;

        descriptor = null;
        try {
            // No alias unresolving and no creation; only an existing entry is returned.
            queryDescriptor = ProgramSourceDescriptor.createProgramSourceDescriptor(uri);
            descriptor = programs.get(queryDescriptor);
        } catch (StreamingResolverException e) {
            // Do nothing
        }
        return descriptor;
    }

    public void freeProgramSourceDescriptor(ProgramSourceDescriptor descriptor) {
        programs.remove(descriptor);
        descriptor.dispose();
    }

    /**
     * Tries to find the ES descriptor instance in the memory. If it coudn't be
     * found, a new one will be created.
     *
     * @param uri uri of the required ES descriptor
     * @return the existing or new instance of the ES descriptor
     */
    public ElementaryStreamSourceDescriptor getElementaryStreamSourceDescriptor(String uri) {
        ElementaryStreamSourceDescriptor queryDescriptor;
        ElementaryStreamSourceDescriptor descriptor;

        descriptor = null;
        try {
            String unresolvedUri = uri;
            // Get "original" URI in case of GSM alias
            unresolvedUri = resolver.getUnresolvedURI(URI.create(uri)).getURIString();
            // A cached ES keeps its existing normalized URI; the query instance is dropped.
            queryDescriptor = ElementaryStreamSourceDescriptor.
                    createElementaryStreamSourceDescriptor(unresolvedUri);
            descriptor = elementaryStreams.get(queryDescriptor);
            if (descriptor == null) {
                descriptor = queryDescriptor;
                // Initialized before it is stored, so a failure leaves nothing cached.
                descriptor.initialize();
                elementaryStreams.put(descriptor, descriptor);
            }
        } catch (StreamingResolverException e) {
            if (log.isDebugEnabled()) {
                log.debug("Unable to create ElementaryStreamSourceDescriptor.", e);
            }
        } catch (URISyntaxException e) {
            if (log.isDebugEnabled()) {
                log.debug("Unable to create ElementaryStreamSourceDescriptor. Could not unresolve the URI: " + uri, e);
            }
        }

        return descriptor;
    }

    /**
     * Tries to find the ES descriptor instance in the memory.
     *
     * @param uri uri of the required ES descriptor
     * @return the existing instance of the ES descriptor
     */
    public ElementaryStreamSourceDescriptor peekElementaryStreamSourceDescriptor(String uri) {
        ElementaryStreamSourceDescriptor queryDescriptor;
        ElementaryStreamSourceDescriptor descriptor;

        descriptor = null;
        try {
            // No alias unresolving and no creation; only an existing entry is returned.
            queryDescriptor = ElementaryStreamSourceDescriptor.
                    createElementaryStreamSourceDescriptor(uri);
            descriptor = elementaryStreams.get(queryDescriptor);
        } catch (StreamingResolverException e) {
            // Do nothing
        }
        return descriptor;
    }

    public void freeElementaryStreamSourceDescriptor(ElementaryStreamSourceDescriptor descriptor) {
        elementaryStreams.remove(descriptor);
        descriptor.dispose();
    }
}

/*
 * Keeps the SNMP OID mapping tables. Each OidToMonakoMapping is indexed by OID in numeric order,
 * by resolved URI when it has a notification, and by handler name; handler instances are kept by
 * tag. The XML format fills the tables through addMapping. loadHandlers then instantiates the
 * handler classes named in a properties resource and uses the handler-name index to add extra URI
 * keys for multi-URI handlers. Lookups by OID and for the next OID ask the dynamic mappers first,
 * while lookup by URI checks the static table first.
 */
package com.briberia.adapters.agent.snmp.oidmapper;

import com.briberia.adapters.agent.snmp.core.KxOidRequestHandler;
import com.briberia.adapters.agent.snmp.handlers.AbstractMultiUriStatusHandler;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  <b>Description:</b><br>
 *  Registry for OID/URI to monako physcial names mapping.
 */

public class OidRegistryImpl implements OidMapperRegistry, XMLSerializable
{
    private static final Log log = LogFactory.getLog(OidRegistryImpl.class);

    /**
     * List of the current mappings ordered by OID.
     */
    private TreeMap<String, OidToMonakoMapping> oids;

    /**
     * List of the current mapping ordered by phisical Uri
     */
    private Map<String, OidToMonakoMapping> uris;
    /**
     * Filled only by loadHandlers, keyed by each handler's getTag value; getHandler reads it.
     */
    private final Map<String, KxOidRequestHandler> handlerRegistry;
    // map one list of mapping for each handler by it's tag
    private final Map<String, Set<OidToMonakoMapping>> handlerToMapping;

    /**
     * Specific types of mappers
     */
    private final ArrayList<DynamicOidMapper> extraMappers;

    /**
     * Looked up through this class's loader, so it is a path relative to the classpath root,
     * without a leading slash.
     */
    private static final String RESOURCE_NAME = "mibMappings/handlers.properties";

    public static final String XML_TAG = "mibOidMappings";

    protected static final XMLFormat<OidRegistryImpl> XML_FORMAT = new XMLFormat<OidRegistryImpl>(OidRegistryImpl.class)
    {
        public void read(final InputElement xml,
            final OidRegistryImpl oidRegistry) throws XMLStreamException
        {
            // Each child element becomes one mapping added through addMapping, so reading also
            // fills the URI and handler indexes.
            while (xml.hasNext())
            {
                oidRegistry.addMapping(xml.<OidToMonakoMapping> get(
                    OidToMonakoMapping.XML_TAG, OidToMonakoMapping.class));
            }
        }

        public void write(final OidRegistryImpl oidRegistry,
            final OutputElement xml) throws XMLStreamException
        {
            // Works on a copy sorted with OidToMonakoMapping's own compareTo, so writing does not
            // reorder or change the tree map.
            List<OidToMonakoMapping> sortedList =
                new ArrayList<OidToMonakoMapping>(oidRegistry.oids.values());
            Collections.sort(sortedList);

            for (OidToMonakoMapping oidMapping : sortedList)
            {
                xml.add(oidMapping);
            }
        }
    };

    {
        // The instance initializer runs before any constructor, so every table exists before the
        // XML format's read calls addMapping. StringOidComparator orders keys by numeric
        // components: "1.3.6.1.2" sorts before "1.3.6.1.10" because "2" is shorter than "10",
        // where plain string order would put "10" first.
        handlerRegistry = new HashMap<String, KxOidRequestHandler>();
        oids = new TreeMap<String, OidToMonakoMapping>(new StringOidComparator());
        uris = new HashMap<String, OidToMonakoMapping>();
        handlerToMapping = new HashMap<String, Set<OidToMonakoMapping>>();
        extraMappers = new ArrayList<DynamicOidMapper>();
    }

    /**
     * Insertion order matters, because getMappingFromOid, getMappingFromUri and getNextOid all
     * stop at the first mapper that answers.
     */
    void addExtraMapper(final DynamicOidMapper aMapper)
    {
        if (aMapper != null)
        {
            this.extraMappers.add(aMapper);
        }
        else
        {
            log.error("addExtraMapper - null mapper not added");
        }
    }

    public void addMapping(final OidToMonakoMapping aMapping)
    {
        // A mapping with an OID already present replaces the earlier entry in the OID table.
        this.oids.put(aMapping.getOid(), aMapping);
        if (aMapping.getNotification() != null)
        {
            // The key includes the cached local scheme and authority prefix, so it matches full
            // URIs and not the bare path stored in the mapping.
            this.uris.put(aMapping.retreiveResolvedUri(), aMapping);
        }
        String handlerName = aMapping.getHandler();
        // Blank handler names are not indexed, so such mappings never take part in the multi-URI
        // expansion in loadHandlers.
        if (StringUtils.isNotBlank(handlerName))
        {
            Set<OidToMonakoMapping> mappings =
                this.handlerToMapping.get(handlerName);
            if (mappings == null)
            {
                mappings = new HashSet<OidToMonakoMapping>();
                this.handlerToMapping.put(handlerName, mappings);
            }
            mappings.add(aMapping);
        }
    }

    public OidToMonakoMapping removeMapping(final String aOid)
    {
        // Returns null and changes nothing when the OID has no static entry.
        final OidToMonakoMapping mapping = this.oids.remove(aOid);
        if (mapping != null && mapping.getNotification() != null)
        {
            this.uris.remove(mapping.retreiveResolvedUri());
        }
        return mapping;
    }

    /**
     * Attempts to retreive the mapping from the first dynamic mapper that handles the OID,
     * otherwise directly from the OID.
     *
     * @param aOid
     * @param aSubject
     * @return Oid mapping
     */
    public OidToMonakoMapping getMappingFromOid(final String aOid,
        final Object aSubject)
    {
        // Because the dynamic mappers are asked first, a mapper that claims an OID hides any
        // static entry with the same key.
        for (DynamicOidMapper mapper : this.extraMappers)
        {
            if (mapper.hasMapping(aOid))
            {
                return mapper.getMappingFromOid(aOid, aSubject);
            }
        }

        return this.oids.get(aOid);
    }

    /**
     * Given an URL, build the corresponding OidToMonakoMapping
     *
     * @param aUri
     * @param aSubject
     * @return the mapping
     */
    public OidToMonakoMapping getMappingFromUri(final String aUri,
        final Object aSubject)
    {
        // The static URI table wins here; the dynamic mappers are asked only on a miss, and the
        // result stays null if none of them answers.
        OidToMonakoMapping mapping = this.uris.get(aUri);
        if (mapping == null)
        {
            for (DynamicOidMapper mapper : this.extraMappers)
            {
                mapping = mapper.getMappingFromUri(aUri, aSubject);
                if (mapping != null)
                {
                    break;
                }
            }
        }
        return mapping;
    }

    public String getNextOid(final String aOid)
    {
        String result = null;
        try
        {
            for (DynamicOidMapper mapper : this.extraMappers)
            {
                if (mapper.hasMapping(aOid))
                {
                    // A dynamic mapper that returns null, for example past its last table cell,
                    // leaves result null, so the static lookup below still runs.
                    result = mapper.getNextDynamicOid(aOid);
                    break;
                }
            }
            // For aOid "1.3.6.1.4", the tail starts at "1.3.6.1.4.0". Since "1.3.6.1.4" has fewer
            // parts, it sorts before that bound and is skipped, while "1.3.6.1.4.0" itself, any
            // deeper child, or a following sibling such as "1.3.6.1.5" can be returned. An empty
            // tail makes firstKey throw NoSuchElementException, and the method then returns null.
            if (result == null)
            {
                // first mapped oid at or after aOid.0
                result = this.oids.tailMap(aOid + ".0").firstKey();
            }
        }
        catch (NoSuchElementException x)
        {
            if (log.isDebugEnabled())
            {
                log.debug("getNextOid - nothing for " + aOid);
            }
        }

        return result;
    }

    public KxOidRequestHandler getHandler(final String aHandler)
    {
        // Returns null for an unknown tag, and for every tag when loadHandlers was skipped or
        // found no resource.
        return this.handlerRegistry.get(aHandler);
    }

    /**
     * Loads up all the handlers from the property file.
     * @throws ClassNotFoundException from the resource property file
     * @throws IOException some reading error
     */
    void loadHandlers() throws ClassNotFoundException, IOException
    {
        // Must run after the mappings are added, since the multi-URI step reads handlerToMapping.
        // A ClassNotFoundException from getClasses aborts the whole load before any handler is
        // built.
        List<Class<KxOidRequestHandler>> classes = getClasses();
        for (Class<KxOidRequestHandler> handlerClass : classes)
        {
            try
            {
                // don't instantiate the abstract classes!!!
                if ((handlerClass.getModifiers() & Modifier.ABSTRACT) == Modifier.ABSTRACT)
                {
                    continue;
                }

                // Requires a public no-argument constructor. Otherwise the NoSuchMethodException
                // is caught below and only this class is skipped.
                Constructor<KxOidRequestHandler> constructor =
                    handlerClass.getConstructor();
                KxOidRequestHandler handler = constructor.newInstance();
                // Keyed by the handler's own tag, not by the property key; a second handler with
                // the same tag replaces the first.
                this.handlerRegistry.put(handler.getTag(), handler);
                log.info("LOADED handler: " + handler.getTag());

                /*
                 * the following pre-computes the full URIs for the multiuri handlers,
                 * which have a pre-baked mapping to ask its fragments. That is, these
                 * handlers will be associated with one mapping, though different fragments
                 * will lead to different uris. So we add these uris here to ease lookup.
                 */
                if (handler instanceof AbstractMultiUriStatusHandler)
                {
                    // These are the mappings whose handler attribute equals this tag, as collected
                    // by addMapping.
                    Set<OidToMonakoMapping> mappings =
                        this.handlerToMapping.get(handler.getTag());
                    if (mappings == null || mappings.size() <= 0)
                    {
                        // nothing to do;
                        continue;
                    }
                    String[] uris =
                        ((AbstractMultiUriStatusHandler) handler).getUris();
                    String[] fragments =
                        ((AbstractMultiUriStatusHandler) handler).getFragments();
                    // this handler supports multiple uris
                    if (!ArrayUtils.isEmpty(uris))
                    {
                        // The uris form expands exactly one mapping. With two or more, the handler
                        // stays registered but gets no extra URI keys.
                        if (mappings.size() != 1)
                        {
                            log.warn("Handler [" + handler.getTag() +
                                "] supports multiple uris, but have " +
                                mappings.size() +
                                " mappings where there should have been 1.");
                            continue;
                        }
                        OidToMonakoMapping mapping =
                            mappings.iterator().next();
                        // no notification? nothing to do
                        if (mapping.getNotification() != null)
                        {
                            String baseUri = mapping.retreiveResolvedUri();
                            // add each uri appended to the base uri
                            for (String uri : uris)
                            {
                                // Plain concatenation with no separator added: with base B and
                                // uris {"a","b"}, the keys B+"a" and B+"b" both point at the one
                                // mapping.
                                this.uris.put(baseUri + uri, mapping);

                            }
                        }
                    }
                    else if (!ArrayUtils.isEmpty(fragments))
                    {
                        // Used only when getUris is empty. Here every notifying mapping of the
                        // handler gets one extra key per fragment.
                        for (OidToMonakoMapping mapping : mappings)
                        {
                            if (mapping.getNotification() != null)
                            {
                                String baseUri = mapping.retreiveResolvedUri();
                                for (String fragment : fragments)
                                {
                                    String uri = baseUri + fragment;
                                    this.uris.put(uri, mapping);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception x)
            {
                // Catching per class means one bad handler class only logs a warning, and the
                // remaining classes still load.
                log.warn("trying to load class: " + handlerClass, x);
            }
        }
    }

    /**
     * Scans all classe from a resource within the jar.
     *
     * @return a list of classes, or an empty list if the property file could not be
     * found. Should never return null.
     * @throws ClassNotFoundException from the resource property file
     * @throws IOException some reading error
     */
    private List<Class<KxOidRequestHandler>> getClasses()
        throws ClassNotFoundException, IOException
    {
        ArrayList<Class<KxOidRequestHandler>> classes =
            new ArrayList<Class<KxOidRequestHandler>>();
        Properties prop = new Properties();
        ClassLoader cl = this.getClass().getClassLoader();
        // A missing resource yields an empty list, so no handlers are registered and no exception
        // is thrown.
        URL url = cl.getResource(RESOURCE_NAME);
        if (url != null)
        {
            java.io.InputStream in = url.openStream();
            try
            {
                prop.load(in);
            }
            finally
            {
                // Closed in finally, so the stream is released even when load throws.
                in.close();
            }
            // Properties is hash-based, so handlers load in no fixed order, not in file order; the
            // keys are not used beyond reading the class names.
            Enumeration<?> e = prop.propertyNames();
            while (e.hasMoreElements())
            {
                String handlerTag = (String) e.nextElement();
                // The cast is unchecked, so a named class of another type passes here. It fails
                // only when loadHandlers assigns its instance, and there the exception is logged.
                Class<KxOidRequestHandler> clazz =
                        (Class<KxOidRequestHandler>) Class.forName( (String) prop.get(handlerTag));
                classes.add(clazz);
            }
        }
        return classes;
    }

    public Set<Map.Entry<String, OidToMonakoMapping>> getAllUriMappings()
    {
        // Returns the map's live entry view, so later registry changes show through it, and
        // removing from it removes from the registry.
        return uris.entrySet();
    }

    public Set<Map.Entry<String, OidToMonakoMapping>> getAllOidMappings()
    {
        return oids.entrySet();
    }

    public void resetRegistry()
    {
        oids.clear();
        uris.clear();
        handlerRegistry.clear();
        extraMappers.clear();
        // Clearing the cached prefix makes the next retreiveResolvedUri compute the local
        // authority again, so URI keys built after a reinitialize use the current host.
        OidToMonakoMapping.resetUriPrefix();
    }
}

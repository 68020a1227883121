/*
 * Parses and queries hierarchical streaming URIs. Each path runs from a stream source through an
 * optional receiver segment down to programs, tables, elementary streams and descriptors. Any
 * segment may carry ";key=value&key=value" parameters, and the URI may end in a '#' fragment.
 * getSubUri cuts a URI down to the prefix for a requested UriLevel using the precompiled patterns,
 * and getParameterString and getParameters read the parameters of that prefix's last segment; the
 * typed getters build on these two steps. Stored data is reached through DAOManager: the source
 * UUID comes from the URI or a friendly-name search, then programs and elementary streams are
 * fetched by path and matched against URI parameters by reflection on bean getters.
 */
package com.briberia.adapters.streaming.resolver.uri;

import com.briberia.adapters.streaming.resolver.data.LanguageSetting;
import com.briberia.commons.util.NumericalStringComparator;
import com.briberia.icontrol.asi.mpegts.DescriptorTag;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;
import com.briberia.monako.data.bean.streaming.hls.HlsMasterStreamSourceBean;
import com.briberia.monako.data.bean.streaming.hls.HlsProfileStreamSourceBean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class StreamingUriHelper {
    /** Static log4j logger instance. */
    private static final Logger log = Logger.getLogger(StreamingUriHelper.class);
    private static final String IP_SNIPPET = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
    /**
     * The authority is either the literal "local" or an address matched by IP_SNIPPET; no port is
     * accepted.
     */
    private static final String SCHEME_SNIPPET = "miranda\\.streaming://(?:local|" + IP_SNIPPET + ")";
    /**
     * Optional parameter block: a ';' followed by everything up to the next '/' or '#', so
     * parameter text can contain neither character.
     */
    private static final String PARAMETER_SNIPPET = "(?:;[^/#]*)?";
    private static final String STREAM_SOURCE_SEGMENT = "/streamSource" + PARAMETER_SNIPPET;
    private static final String PROGRAM_SEGMENT = "/program" + PARAMETER_SNIPPET;
    /**
     * The receiver segment is optional, so every pattern built with it accepts URIs with and
     * without a receiver; being greedy, it is taken into the captured prefix whenever present.
     */
    private static final String RECEIVER_SEGMENT = "(?:/receiver" + PARAMETER_SNIPPET + ")?";
    private static final String TABLE_SEGMENT = "/table" + PARAMETER_SNIPPET;
    private static final String ELEMENTARY_STREAM_SEGMENT = "/elementaryStream" + PARAMETER_SNIPPET;
    private static final String DESCRIPTOR_SEGMENT = "/descriptor" + PARAMETER_SNIPPET;
    /**
     * Matches one segment of any name, used for the sub-entity levels and for the intermediate
     * segments before a descriptor.
     */
    private static final String ANY_SEGMENT = "/[^;/#]*" + PARAMETER_SNIPPET;
    
    /**
     * After "/streamSource" this requires a ';', then parameter text without '/' or '#', then a
     * '#', so the fragment must follow that parameter block.
     */
    private static final String STREAM_SOURCE_DIRECT_FRAGMENT = "/streamSource[^;]*;[^/#]*#";

    /**
     * URI parameter keys; getBeanAttribute also turns keys into getter names, so a "pid" parameter
     * is compared with getPid().
     */
    public static final String KEY_UUID = "uuid";
    public static final String KEY_SOURCE_FRIENDLY_NAME = "sourceFriendlyName";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_PID = "pid";
    public static final String KEY_INDEX = "index";
    public static final String KEY_INDEX_CAPITAL = "Index";
    public static final String KEY_PID_INDEX = "pidIndex";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_LANG = "lang";
    public static final String KEY_TABLE_ID = "table_id";
    public static final String KEY_TAG = "tag";

    /**
     * Values of the "type" parameter; buildBitmapSubtitlingUri rewrites TYPE_VIDEO into TYPE_DVB.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_DVB = "dvb";
    
    /**
     * Each pattern captures in group 1 the URI prefix up to and including its level's segment and
     * parameters, while the trailing ".*" accepts whatever follows, so getSubUri can both test a
     * level and cut the URI down to it. The greedy parameter block stops at the next '/' or '#',
     * keeping later segments and the fragment out of the group.
     */
    private static final Pattern STREAM_SOURCE_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + ").*");
    private static final Pattern STREAM_SOURCE_SUB_ENTITY_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + ANY_SEGMENT + ").*");
    private static final Pattern STREAM_SOURCE_WITH_RECEIVER_TYPE_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + ").*");
    private static final Pattern STREAM_SOURCE_WITH_RECEIVER_TYPE_SUB_ENTITY_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + ANY_SEGMENT + ").*");
    /**
     * Example: for ".../streamSource;uuid=A/program;number=3/elementaryStream;type=audio" the
     * captured group ends at ";number=3".
     */
    private static final Pattern PROGRAM_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + PROGRAM_SEGMENT + ").*");
    private static final Pattern PROGRAM_SUB_ENTITY_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + PROGRAM_SEGMENT + ANY_SEGMENT + ").*");
    /**
     * Tables hang directly off the stream source (and optional receiver), not off a program.
     */
    private static final Pattern TABLE_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + TABLE_SEGMENT + ").*");
    private static final Pattern ELEMENTARY_STREAM_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + PROGRAM_SEGMENT + ELEMENTARY_STREAM_SEGMENT + ").*");
    private static final Pattern ELEMENTARY_STREAM_SUB_ENTITY_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + RECEIVER_SEGMENT + PROGRAM_SEGMENT + ELEMENTARY_STREAM_SEGMENT + ANY_SEGMENT + ").*");
    /**
     * Any number of intermediate segments may precede the descriptor segment; the repetition is
     * greedy and then backs off, so the group ends at the last descriptor segment before any '#'.
     */
    private static final Pattern DESCRIPTOR_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_SEGMENT + "(?:" + ANY_SEGMENT + ")*" + DESCRIPTOR_SEGMENT + ").*");
    /**
     * Matches parameter keys ending in "index" or "Index"; group 1 is the prefix, e.g. "pidIndex"
     * gives "pid" and a plain "index" gives "".
     */
    private static final Pattern INDEX_PATTERN = Pattern.compile("(.*)(index|Index){1}$");
    /**
     * Used only through matches(), so the whole URI must start with the scheme and the stream
     * source segment.
     */
    private static final Pattern STREAM_SOURCE_WITH_FRAGMENT_PATTERN = Pattern.compile("(" + SCHEME_SNIPPET + STREAM_SOURCE_DIRECT_FRAGMENT + ").*");
    
    /**
     * The level getters below are thin wrappers over getSubUri; each returns null when the URI is
     * null or does not reach that level.
     */
    public static String getElementaryStreamUri(String uri) {
        return getSubUri(uri, UriLevel.ELEMENTARY_STREAM);
    }
    
    public static String getElementaryStreamSubEntityUri(String uri) {
        return getSubUri(uri, UriLevel.ELEMENTARY_STREAM_SUB_ENTITY);
    }
    
    public static String getProgramSubEntityUri(String uri) {
        return getSubUri(uri, UriLevel.PROGRAM_SUBENTITY);
    }
    
    /**
     * When the receiver is the last segment, the optional receiver part backs off and the receiver
     * segment itself is returned as the sub entity.
     */
    public static String getStreamSourceSubEntityUri(String uri) {
        return getSubUri(uri, UriLevel.STREAM_SOURCE_RECEIVER_TYPE_SUBENTITY);
    }
    
    public static String getProgramUri(String uri) {
        return getSubUri(uri, UriLevel.PROGRAM);
    }

    public static String getTableUri(String uri) {
        return getSubUri(uri, UriLevel.TABLE);
    }

    /**
     * The result includes the receiver segment when present, so parameters read from it at this
     * level are the receiver's, not the stream source's.
     */
    public static String getStreamSourceUri(String uri) {
        return getSubUri(uri, UriLevel.STREAM_SOURCE_RECEIVER_TYPE);
    }

    public static String getDescriptorUri(String uri) {
        return getSubUri(uri, UriLevel.DESCRIPTOR);
    }

    /**
     * The friendly-name test is a plain substring check on the stream source prefix, receiver
     * included. The receiver "type" is then read at STREAM_SOURCE_RECEIVER_TYPE level, whose last
     * segment is the receiver when present and the stream source otherwise. Both values go to
     * NetworkStreamConfigBean.getFriendlyName and the result is resolved through the database.
     * Otherwise the stream source "uuid" parameter is returned as written, without any database
     * check.
     */
    public static String getSourceUuidFromUri(String uri) {
        String streamSource = getStreamSourceUri(uri);
        if (streamSource == null) {
            return null;
        }
        if (streamSource.contains(KEY_SOURCE_FRIENDLY_NAME)) {
            // Source friendly Name
            final String sourceFriendlyName = getParameter(uri, UriLevel.STREAM_SOURCE, KEY_SOURCE_FRIENDLY_NAME);
            final String receiverName = getParameter(uri, UriLevel.STREAM_SOURCE_RECEIVER_TYPE, KEY_TYPE);
            return getSourceUuidFromFriendlyName(NetworkStreamConfigBean.getFriendlyName(sourceFriendlyName, receiverName));
        } else {
            return getParameter(uri, UriLevel.STREAM_SOURCE, KEY_UUID);
        }        
    }
    
    /**
     * Resolves a friendly name to a stream source UUID in two queries: exactly one
     * NetworkStreamConfigBean must carry the name, and exactly one StreamSourceBean must reference
     * that config. Zero or several matches at either step give null, logged at info level.
     */
    private static String getSourceUuidFromFriendlyName(String sourceFriendlyName) {
        // decode the sourceFriendlyName
        try {
            // Percent escapes are decoded and '+' becomes a space before the name is compared with
            // stored names; if decoding fails the name is used as received.
            sourceFriendlyName = URLDecoder.decode(sourceFriendlyName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error("Unable to decode the sourceFriendlyName.", e);
        }
        // get the network config bean
        BeanDAO<NetworkStreamConfigBean> sourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
        // quotes are doubled so the name stays a single SQL literal
        final List<NetworkStreamConfigBean> configBeans = sourceDAO.getAllBeans(" and friendlyname='" + StringUtils.replace(sourceFriendlyName, "'", "''") + "'");
        final int configAmount = configBeans.size();
        // An ambiguous name is treated like an unknown one.
        if (configAmount == 0 || configAmount > 1) {
            log.info("There are: '" + configAmount + "' NetworkStreamConfigBean(s) with friendlyname: '" + sourceFriendlyName + "'");
            return null;
        }
        //Get the NetworkStreamConfigBean
        final NetworkStreamConfigBean configBean = configBeans.get(0);
        // get stream source bean that has the configBean id in its xmlstring
        final StreamSourceBean sourceBean = getSourceBeanFromNetworkConfigBean(configBean);
        if (sourceBean != null) {
            return sourceBean.getUUID();
        }
        return null;
    }
    
    /**
     * Finds the stream source whose stored XML contains streamConfigBean="<config UUID>" through a
     * LIKE match on xmlstring; a bean is returned only when exactly one matches, otherwise null
     * after an info log.
     */
    public static StreamSourceBean getSourceBeanFromNetworkConfigBean(final NetworkStreamConfigBean configBean) {
        BeanDAO<StreamSourceBean> configDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
        final List<StreamSourceBean> sourceBeans = configDAO.getAllBeans(" and xmlstring like '%streamConfigBean=\"" + configBean.getUUID() + "\"%'");
        final int sourceAmount = sourceBeans.size();
        if(sourceAmount == 0 || sourceAmount > 1) {
            log.info("There are: '" + sourceAmount + "' StreamSourceBean(s) with NetworkStreamConfigBean uuid: '" + configBean.getUUID() + "' in the path.");
            return null;            
        }
        return sourceBeans.get(0);        
    }
    
    /**
     * Tests run from the deepest level up because an elementary stream URI also matches the
     * program and stream source patterns. Checking the stream source first would return "program",
     * the name of the next segment. Returns null when no level matches.
     */
    public static final String getSubEntityIdFromUri(String uri) {
        if (isElementaryStreamUri(uri)) {
            return getSegmentId(getElementaryStreamSubEntityUri(uri));
        }
        else if(isProgramUri(uri)) {
            return getSegmentId(getProgramSubEntityUri(uri));
        }
        else if(isStreamSourceUri(uri)) {
            return getSegmentId(getStreamSourceSubEntityUri(uri));
        }
        return null;
    }
    
    // Returns the UUID/id for a URI
    public static final String getSegmentId(String uri) {
        if(uri == null) {
            return null;
        }
        // the segment id is located after the last '/'
        final int lastSlash = uri.lastIndexOf('/');
        if (lastSlash == -1) {
            return null;
        }
        // The content follows the slash
        String segment = uri.substring(lastSlash + 1);
        // Find the first ; if any
        final int nextSemiColumn = segment.indexOf(';');
        if (nextSemiColumn != -1) {
            segment = segment.substring(0, nextSemiColumn);
        }
        else {
            final int nextPound = segment.indexOf('#');
            if (nextPound != -1) {
                segment = segment.substring(0, nextPound);
            }
        }
        // A URI ending in '/', or with nothing before the ';' or '#', gives null rather than "".
        if (StringUtils.isEmpty(segment)) {
            return null;
        }
        return segment;
    }

    // Returns the parameter as a String for a URI
    public static final String getParameterString(String uri) {
        if (uri == null) {
            return null;
        }
        // the last segment is located after the last '/'
        final int lastSlash = uri.lastIndexOf('/');
        if (lastSlash == -1) {
            return null;
        }
        // the parameter are after the first ';'
        final int lastSemiColumn = uri.indexOf(';', lastSlash);
        if (lastSemiColumn == -1) {
            return null;
        }
        // The content following the semi column
        uri = uri.substring(lastSemiColumn + 1);
        final int lastPoundIndex = uri.lastIndexOf('#');
        if (lastPoundIndex != -1) {
            uri = uri.substring(0, lastPoundIndex);
        }
        return uri;
    }

    /**
     * Returns null only for a null URI, and an empty map when the last segment has no parameters.
     */
    public static final Map<String, String> getParameters(String uri) {
        if (uri == null) {
            return null;
        }
        final Map<String, String> parameters = new HashMap<String, String>();
        final String parameterString = getParameterString(uri);
        if (StringUtils.isEmpty(parameterString)) {
            return parameters;
        }
        // Split the string base on '&'
        String[] splittedParameters = StringUtils.split(parameterString, '&');
        for (String parameter : splittedParameters) {
            final String[] keyValue = StringUtils.split(parameter, '=');
            if (keyValue.length == 1) {
                parameters.put(keyValue[0], "true");
            } else if (keyValue.length == 2) {
                parameters.put(keyValue[0], keyValue[1]);
            } else {
                log.error("Invalid parameter: " + parameter);
            }
        }
        return parameters;
    }
    
    /**
     * Null whenever getProgramFromUri cannot resolve the program.
     */
    public static String getProgramUuidFromUri(final String uri) {
        final ProgramBean program = getProgramFromUri(uri);
        if(program == null) {
            return null;
        }
        return program.getUUID();
    }
    
    /**
     * Calls the public no-argument getter "get" plus the capitalized attribute, so "number" calls
     * getNumber(), and returns the value's toString(). A missing getter or a failing call is
     * logged and gives null, as does a null value; callers treat null as "no match".
     */
    public static String getBeanAttribute(final Object object, final String attribute) {
        if(object == null) {
            return null;
        }
        final Class<?> clazz = object.getClass();
        try {
            final String methodName = "get" + StringUtils.capitalize(attribute);
            final Method method = clazz.getMethod(methodName);
            final Object value = method.invoke(object);
            if(value == null) {
                return null;
            }
            return value.toString();
        }
        catch(Exception e) {
            log.error("Reflexion error: Unable to get attribute from class: class=" + clazz.getName() + ", attribute=" + attribute, e);
        }
        return null;
    }

    /**
     * Every parameter of the program segment must equal, as a string, the same-named bean
     * property; the first program in DAO order that satisfies all of them wins. With no program
     * parameters, the source's first program is returned. Example: ";number=3" selects the bean
     * whose getNumber() prints "3".
     */
    public static ProgramBean getProgramFromUri(final String uri) {
        final String sourceUuid = getSourceUuidFromUri(uri);
        if(sourceUuid == null) {
            return null;
        }
        final String programUri = getProgramUri(uri);
        if (programUri == null) {
            return null;
        }
        final Map<String, String> programParameters = getParameters(programUri);
        // Candidates are all programs stored under the source's path, "/" plus its UUID.
        final List<ProgramBean> programBeans = getProgramBeansForStreamSource(sourceUuid);
        programLoop:
        for(ProgramBean programBean: programBeans) {
  
            for(String key: programParameters.keySet()) {
                final String value = programParameters.get(key);
                final String beanValue = getBeanAttribute(programBean, key);
                if(!StringUtils.equals(beanValue, value)) {
                    // not equal. Test the next program...
                    continue programLoop;
                }
            }
            // No failure, so the program is found
            return programBean;
        }
        // nothing found
        return null;
    }
    
    /**
     * True when the stream source named by the URI uses an NmosReceiverConfigBean; the source and
     * its config are fetched from the database on each call.
     */
    public static boolean isNmosReceiverBean(String uri) {
        final StreamSourceBean streamSourceBean = getStreamSourceBean(uri);
        final NetworkStreamConfigBean networkStreamConfigBean =  getNetworkStreamConfigBean(streamSourceBean.getNetworkStreamConfig());
        if(networkStreamConfigBean instanceof NmosReceiverConfigBean) {
            return true;
        }
        return false;
    }

    /**
     * Programs are stored under the path "/" plus the source UUID. A NotFoundException becomes an
     * empty list; other DAOException failures propagate to the caller.
     */
    public static List<ProgramBean> getProgramBeansForStreamSource(final String streamSourceUuid) throws DAOException {
        final String path = "/" + streamSourceUuid;
        final BeanDAO<ProgramBean> programDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN);
        List<ProgramBean> programBeans;

        try {
            programBeans = programDAO.retrieveFromPath(path);
        } catch (NotFoundException e) {
            // Nothing found, return an empty list
            log.warn("ProgramBean list for path '" + path + "' not found in the database.", e);
            return new ArrayList<ProgramBean>();
        }
        return programBeans;
    }
    
    
    
    /**
     * Elementary streams are stored under "/" plus the program UUID. A NotFoundException gives an
     * empty list; other DAO failures propagate.
     */
    public static List<ElementaryStreamBean> getElementaryStreamBeansForProgram(final String programUuid) throws DAOException {
        final String path = "/" + programUuid;
        final BeanDAO<ElementaryStreamBean> esBeanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN);
        List<ElementaryStreamBean> esBeans;

        try {
            // Create a copy so that the list can be sorted
            esBeans = new ArrayList<ElementaryStreamBean>(esBeanDAO.retrieveFromPath(path));
        } catch (NotFoundException e) {
            // Nothing found, return an empty list
            log.warn("ElementaryStreamBean list for path '" + path + "' not found in the database.", e);
            return new ArrayList<ElementaryStreamBean>();
        }
        return esBeans;
    }
    
    public static String getElementaryStreamUuidFromUri(final String uri) {
        final ElementaryStreamBean elementaryStreamBean = getElementaryStreamFromUri(uri);
        if(elementaryStreamBean == null) {
            return null;
        }
        return elementaryStreamBean.getUUID();
    }

    /**
     * Resolves the program, collects its streams that match every elementary stream parameter,
     * sorts them, and picks the one at the URI's index, 0 when absent. Gives null when the URI has
     * no elementary stream segment, the program cannot be resolved, or the index lies past the end
     * of the selected list.
     */
    public static ElementaryStreamBean getElementaryStreamFromUri(final String uri) {
        final String elementaryStreamUri = getElementaryStreamUri(uri);
        if (elementaryStreamUri == null) {
            return null;
        }
        final String programUuid = getProgramUuidFromUri(uri);
        if (programUuid == null) {
            return null;
        }
        final Map<String, String> elementaryStreamParameters = getParameters(elementaryStreamUri);
        // Index keys such as "index" or "pidIndex" are stripped from the map first, so they are
        // never compared with bean properties; a prefix key such as "pid" may be left behind with
        // a null value.
        final int index = getIndexParameter(elementaryStreamParameters);
        // Sort key for the selected streams: "index" by default, replaced by a prefix key left by
        // getIndexParameter, e.g. "pid" for "pidIndex".
        String beanAttribute= KEY_INDEX;
        
        final List<ElementaryStreamBean> allElementaryStreamBeans = getElementaryStreamBeansForProgram(programUuid);
        final List<ElementaryStreamBean> selectedElementaryStreamBeans = new ArrayList<ElementaryStreamBean>();
        elementaryStreamLoop:
        for(ElementaryStreamBean elementaryStreamBean: allElementaryStreamBeans) {
            int matchingOccurrences = 1; /* Number of occurrences of a parameter in one element stream.
                                          * At least one occurrence or there is no matching.
                                          */
            for(String key: elementaryStreamParameters.keySet()) {
                final String value = elementaryStreamParameters.get(key);
                // A null value marks such a prefix key: the stream only needs a non-null property
                // of that name, and the key becomes the sort criterion.
                if (value == null) {
                    beanAttribute = key;
                }
                // A stream lacking any named property, or whose getter is missing, is dropped.
                final String beanValue = getBeanAttribute(elementaryStreamBean, key);
                if(beanValue == null) {
                    // No match with this elementary stream. Test the next one...
                    continue elementaryStreamLoop;
                }
                // Bean values may be comma-separated lists; the URI value must equal one element
                // exactly.
                if (value != null) {
                    // The parameter was specified in the EStream URI
                    if (beanValue != null && !Arrays.asList(beanValue.split(",")).contains(value)) {
                        // The both are not null and the values are different
                        continue elementaryStreamLoop;
                    }
                    // Else they are equal, inc the matchingAmount if the bean value holds multiple values
                    matchingOccurrences = Math.max(matchingOccurrences, Collections.frequency(Arrays.asList(beanValue.split(",")), value));
                }
            }
            // A stream whose list holds the URI value several times is added that many times,
            // giving each occurrence its own index slot. With several keys the highest count among
            // them is used. Example: lang "eng,eng" with lang=eng adds the bean twice, and index=1
            // selects its second copy.
            for (int i=0; i<matchingOccurrences; i++) {
                selectedElementaryStreamBeans.add(elementaryStreamBean);
            }
        } // End for(ElementaryStreamBean
 
        // Sources with an NmosReceiverConfigBean always sort by "index"; others sort by
        // beanAttribute. The property strings are compared with NumericalStringComparator.
        // Collections.sort is stable, so duplicated copies stay adjacent and equal keys keep DAO
        // order.
        final String filterBeanCriteria = isNmosReceiverBean(uri) ?  KEY_INDEX :  beanAttribute;
        final NumericalStringComparator<String> numComparator = new NumericalStringComparator<String>();
        Collections.sort(selectedElementaryStreamBeans, new Comparator<ElementaryStreamBean>() {
            @Override
            public int compare(ElementaryStreamBean es1, ElementaryStreamBean es2){
                return numComparator.compare(getBeanAttribute(es1, filterBeanCriteria), getBeanAttribute(es2,filterBeanCriteria));                
            }
        });
        // The index counts from 0 in the sorted, duplicate-expanded list; an index at or past its
        // size yields null.
        if (selectedElementaryStreamBeans.size() <= index) {
            return null;
        } else {
            return selectedElementaryStreamBeans.get(index);
        }
    }
    
    //Get and remove index and Index from the elementarystream parameters, if found.
    private static int getIndexParameter(Map<String, String >  esParameters) {
        int index = 0;
        final Map<String, String >  paramsToAdd = new HashMap<String, String>();
        
        // Index keys are removed through the iterator so the key set can shrink during the loop;
        // prefix keys are collected in paramsToAdd and merged only after the loop.
        Iterator<String> itr = esParameters.keySet().iterator();
        while(itr.hasNext()) {
            String key = itr.next();
            Matcher m = INDEX_PATTERN.matcher(key);
            if (m.matches()) {
                //remove index/Index param
                String indexString = esParameters.get(key);
                try {
                    // With several index keys, the last one visited in HashMap order sets the
                    // index. A non-numeric value, such as the "true" given to a bare "index" flag,
                    // is logged, leaves the index unchanged, and adds no prefix key.
                    index = Integer.parseInt(indexString);
                    if(!StringUtils.isEmpty(m.group(1))){
                        //keep the prefix of the index key as a parameter without value
                        paramsToAdd.put(m.group(1), null);
                    }
                } catch (NumberFormatException e) {
                    log.error("Invalid index value in URI: " + indexString);    
                }
                // The index key is removed whether or not its value parsed.
                itr.remove();                
            }
        }
        
        //Add the prefix parameters to the Elementary stream parameters
        esParameters.putAll(paramsToAdd);
        // Example: {type=dvb, pidIndex=2} leaves {type=dvb, pid=null} and returns 2.
        return index;
    }

    
    /**
     * Integer getters below go through getIntParameter and return -1 when the level or key is
     * missing or the value is not a decimal int.
     */
    public static int getProgramIndexFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.PROGRAM, KEY_INDEX);        
    }
    
    public static int getProgramNumberFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.PROGRAM, KEY_NUMBER);        
    }

    public static int getProgramPidFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.PROGRAM, KEY_PID);        
    }

    public static int getElementaryStreamIndexFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_INDEX);        
    }

    public static int getElementaryStreamPidIndexFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_PID_INDEX);        
    }

    /**
     * Reads "lang" from the elementary stream segment only; null when that segment or the key is
     * absent.
     */
    public static String getElementaryStreamLanguageFromUri(final String uri) {
        return getParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_LANG);        
    }

    public static int getElementaryStreamPidFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_PID);        
    }

    /**
     * Table values come from the table segment, which sits directly under the stream source or
     * receiver.
     */
    public static int getTablePidFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.TABLE, KEY_PID);        
    }

    public static int getTableIdFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.TABLE, KEY_TABLE_ID);        
    }

    /**
     * Returns everything after the first '#', possibly ""; null only for a null URI or one without
     * '#'. isFragmentUri requires a non-empty result.
     */
    public static String getFragmentFromUri(final String uri) {
        if(uri == null) {
            return null;
        }
        
        final int firstPound = uri.indexOf('#');

        if(firstPound == -1) {
            return null;
        }
        
        return uri.substring(firstPound + 1); 
    }

    /**
     * Passes the first program parameter key, or null when there is none, to
     * ProgramRelativity.getValue.
     */
    public static StreamingUriRelativityConfigBean.ProgramRelativity getProgramRelativity(final String uri) {
        return StreamingUriRelativityConfigBean.ProgramRelativity.getValue(getProgramRelativityTypeFromUri(uri));
    }
    
    /**
     * Checks the elementary stream segment's keys other than "type". The first one known to
     * ElementaryStreamRelativity.getValue, in HashMap iteration order, is returned unless it maps
     * to ES_INDEX. Unknown keys are logged and skipped. ES_INDEX is returned only when no other
     * known key is present, and null when no known key exists.
     */
    public static StreamingUriRelativityConfigBean.ElementaryStreamRelativity getElementaryStreamRelativity(final String uri) {
        final String elementaryStreamUri = getElementaryStreamUri(uri);
        if (elementaryStreamUri == null) {
            return null;
        }
        Map<String, String> parameters = getParameters(elementaryStreamUri);
        boolean indexPresent = false;
        
        // Find the unique parameters
        for (String key : parameters.keySet()) {
            if (KEY_TYPE.equals(key)) {
                // skip the type
                continue;
            }
            final StreamingUriRelativityConfigBean.ElementaryStreamRelativity relativity = StreamingUriRelativityConfigBean.ElementaryStreamRelativity.getValue(key);
            if (relativity == null) {
                log.warn("Unknown key: " + key);
                continue;
            }
            if (relativity == StreamingUriRelativityConfigBean.ElementaryStreamRelativity.ES_INDEX) {
                indexPresent = true;
            } else {
                // There is one absolute parameter
                return relativity;
            }
        }
        
        // There was no absolute parameter, maybe there was only an index. 
        if (indexPresent) {
            return StreamingUriRelativityConfigBean.ElementaryStreamRelativity.ES_INDEX;
        } else {
            return null;
        }
    }
    
    /**
     * -1 when the descriptor segment or its "tag" is missing or not numeric.
     */
    public static int getDescriptorTagFromUri(final String uri) {
        return getIntParameter(uri, UriLevel.DESCRIPTOR, KEY_TAG);
    }
    
    // Utility method to check quickly if the URI is valid or not
    public static boolean isProgramUri(final String uri) {
        return (getProgramUri(uri) != null);
    }

    public static boolean isTableUri(final String uri) {
        return (getTableUri(uri) != null);
    }
    
    public static boolean isDescriptorUri(final String uri) {
        return (getDescriptorUri(uri) != null);
    }

    public static boolean isElementaryStreamUri(final String uri) {
        return (getElementaryStreamUri(uri) != null);
    }
    
    /**
     * The "type=video" must sit on the elementary stream segment itself; a type parameter on other
     * segments is ignored.
     */
    public static boolean isVideoElementaryStreamUri(final String uri) {
        return isElementaryStreamUri(uri) && TYPE_VIDEO.equals(getParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_TYPE));
    }

    public static boolean isStreamSourceUri(final String uri) {
        return (getStreamSourceUri(uri) != null);
    }

    /**
     * Unlike the level getters, the match requires a '#' after the stream source parameters, as
     * set by STREAM_SOURCE_DIRECT_FRAGMENT.
     */
    public static boolean isStreamSourceUriWithDirectFragment(final String uri) {
        return STREAM_SOURCE_WITH_FRAGMENT_PATTERN.matcher(uri).matches();
    }
    
    /**
     * True for any "lang" value on the elementary stream segment, including the "true" stored for
     * a bare flag.
     */
    public static boolean isLanguageElementaryStreamUri(final String uri) {
        return getParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_LANG) != null;
    }
    
    public static boolean isFragmentUri(final String uri) {
        return !StringUtils.isEmpty(getFragmentFromUri(uri));
    }
    
    /**
     * The key is the first in HashMap iteration order, not the order written in the URI; with a
     * single program parameter it is that parameter's key.
     */
    public static String getProgramRelativityTypeFromUri(final String uri) {
        final String programUri = getProgramUri(uri);
        if(programUri == null) {
            return null;
        }
        final Map<String, String> programParameters = getParameters(programUri);
        if(programParameters.size() == 0) {
            // No parameter for program
            return null;
        }
        // First key
        final String firstKey = programParameters.keySet().iterator().next();
        return firstKey;
    }
    
    /**
     * Reads that same key's value as an int; with no key, HashMap.get(null) returns null, parsing
     * fails, and -1 is returned.
     */
    public static Integer getProgramRelativityValue(final String uri) {
        final String key = getProgramRelativityTypeFromUri(uri);
        return getIntParameter(uri, UriLevel.PROGRAM, key);
    }
    
    /**
     * A missing tag (-1) gives null; otherwise the name comes from DescriptorTag.getTypeName.
     */
    public static String getDescriptorNameFromUri(final String uri) {
        final int descriptorTag = getDescriptorTagFromUri(uri);
        if (descriptorTag == -1) {
            return null;
        }
        return DescriptorTag.getTypeName(descriptorTag);
    }

    public static String getElementaryStreamTypeFromUri(final String uri) {
        return getParameter(uri, UriLevel.ELEMENTARY_STREAM, KEY_TYPE);        
    }
    
    /**
     * Selects which prefix getSubUri keeps. STREAM_SOURCE stops at the stream source segment,
     * while STREAM_SOURCE_RECEIVER_TYPE also keeps a following receiver segment, which decides
     * whose parameters getParameter reads. The SUBENTITY levels add one more segment of any name.
     */
    static public enum UriLevel {
        STREAM_SOURCE,
        STREAM_SOURCE_SUBENTITY,
        PROGRAM,
        PROGRAM_SUBENTITY,
        TABLE, 
        DESCRIPTOR,
        ELEMENTARY_STREAM,
        ELEMENTARY_STREAM_SUB_ENTITY,
        STREAM_SOURCE_RECEIVER_TYPE,
        STREAM_SOURCE_RECEIVER_TYPE_SUBENTITY
    }

    /**
     * Returns group 1 of the level's pattern, i.e. the URI cut after that level's segment and
     * parameters, or null when the whole URI does not fit. Example: PROGRAM on
     * ".../program;number=3/elementaryStream;type=audio#x" returns ".../program;number=3". A null
     * level throws NullPointerException from the switch.
     */
    public static String getSubUri(String uri, final UriLevel level) {
        if (uri == null) {
            return null;
        }
        Pattern pattern;
        switch (level) {
        case STREAM_SOURCE:
            pattern = STREAM_SOURCE_PATTERN;
            break;
        case STREAM_SOURCE_SUBENTITY:
            pattern = STREAM_SOURCE_SUB_ENTITY_PATTERN;
            break;
        case STREAM_SOURCE_RECEIVER_TYPE:
            pattern = STREAM_SOURCE_WITH_RECEIVER_TYPE_PATTERN;
            break;
        case STREAM_SOURCE_RECEIVER_TYPE_SUBENTITY:
            pattern = STREAM_SOURCE_WITH_RECEIVER_TYPE_SUB_ENTITY_PATTERN;
            break;
        case PROGRAM:
            pattern = PROGRAM_PATTERN;
            break;
        case PROGRAM_SUBENTITY:
            pattern = PROGRAM_SUB_ENTITY_PATTERN;
            break;
        case TABLE:
            pattern = TABLE_PATTERN;
            break;
        case DESCRIPTOR:
            pattern = DESCRIPTOR_PATTERN;
            break;
        case ELEMENTARY_STREAM:
            pattern = ELEMENTARY_STREAM_PATTERN;
            break;
        case ELEMENTARY_STREAM_SUB_ENTITY:
            pattern = ELEMENTARY_STREAM_SUB_ENTITY_PATTERN;
            break;
        default:
            throw new RuntimeException("Unknown level: " + level);
        }
        Matcher matcher = pattern.matcher(uri);
        if (matcher.matches()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }
    
    /**
     * The parameter comes from the last segment of the level's prefix. Any exception, chiefly from
     * the null map returned when the URI does not reach the level, becomes null.
     */
    public static String getParameter(String uri, final UriLevel level, final String key) {
        uri = getSubUri(uri, level);
        try {
            return getParameters(uri).get(key);
        } catch (Exception e) {
            // null pointer exception, return null
            return null;
        }
    }

    /**
     * Example: "pid=32" gives 32, while a missing key or "pid=0x20" gives -1, so -1 cannot be told
     * apart from an explicit "-1" value.
     */
    public static int getIntParameter(String uri, final UriLevel level, final String key) {
        try {
            return Integer.parseInt(getParameter(uri, level, key));
        } catch (Exception e) {
            // number format exception, return -1
            return -1;
        }
    }
    
    /**
     * True only when nothing follows the level's segment and parameters: ".../program;number=3" is
     * of PROGRAM level, but ".../program;number=3#f" is not.
     */
    public static boolean isUriOfLevel(final String uri, final UriLevel level) {
        return ((uri != null) && (uri.equals((getSubUri(uri, level)))));
    }
    
    /**
     * A URI counts as relative unless its program is selected by PMT_PID or its elementary stream
     * by ES_PID; a null URI is not relative.
     */
    public static boolean isRelativeUri(final String uri) {
        if(uri == null) {
            return false;
        }
        final StreamingUriRelativityConfigBean.ProgramRelativity programRelativity = getProgramRelativity(uri);
        final StreamingUriRelativityConfigBean.ElementaryStreamRelativity elementaryStreamRelativity = getElementaryStreamRelativity(uri);
        return (programRelativity != StreamingUriRelativityConfigBean.ProgramRelativity.PMT_PID) &&
               (elementaryStreamRelativity != StreamingUriRelativityConfigBean.ElementaryStreamRelativity.ES_PID);
    }
    
    /**
     * A friendly name in the URI is returned as written, without URL decoding; otherwise it is
     * read from the source's network config in the database.
     */
    public static String getStreamSourceFriendlyName(final String uri) {
        final String sourceFriendlyName = getParameter(uri, UriLevel.STREAM_SOURCE, KEY_SOURCE_FRIENDLY_NAME);
        if (sourceFriendlyName != null) {
            // the source friendly name is specified in the URI
            return sourceFriendlyName;
        }
        final StreamSourceBean streamSourceBean = getStreamSourceBean(uri);
        return getStreamSourceFriendlyName(streamSourceBean);
    }

    public static String getStreamSourceFriendlyName(final StreamSourceBean streamSourceBean) {
        if(streamSourceBean == null) {
            return null;
        }
        final NetworkStreamConfigBean networkStreamConfigBean = getNetworkStreamConfigBean(streamSourceBean);
        return  networkStreamConfigBean == null ? null : networkStreamConfigBean.getSourceFriendlyName();
    }
    

    /**
     * Returns null when the source is null or has no config UUID; otherwise the lookup by UUID
     * below.
     */
    public static NetworkStreamConfigBean getNetworkStreamConfigBean(final StreamSourceBean streamSourceBean) {
        if(streamSourceBean == null) {
            return null;
        }
        String networkStreamConfigUuid = streamSourceBean.getNetworkStreamConfig();
        if(networkStreamConfigUuid == null) {
            return null;
        }
        return getNetworkStreamConfigBean(networkStreamConfigUuid);
    }
    
    /**
     * Returns the receiver type's enum name for an NmosReceiverConfigBean; "" for any other
     * config, or when the source or config is missing, since instanceof is false for null.
     */
    public static String getReceiverTypeName(final StreamSourceBean streamSourceBean){
        final NetworkStreamConfigBean networkStreamConfigBean = getNetworkStreamConfigBean(streamSourceBean);
        if(networkStreamConfigBean instanceof NmosReceiverConfigBean) {
            return ((NmosReceiverConfigBean) networkStreamConfigBean).getReceiverType().name();
        }
        return "";
    }

    /**
     * The UUID comes from getSourceUuidFromUri. Any DAO failure is logged and gives null; the
     * exception text is added to the message only when info logging is enabled.
     */
    public static StreamSourceBean getStreamSourceBean(final String uri) {
        final String streamSourceUuid = getSourceUuidFromUri(uri);
        if(streamSourceUuid == null) {
            return null;
        }
        BeanDAO<StreamSourceBean> streamSourceDao;
        try {
            streamSourceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
            return streamSourceDao.retrieve(streamSourceUuid);
        } catch (Exception e) {
            String message = uri;
            if (log.isInfoEnabled()) {
                message = message + " [" + e + "]";
            }
            log.error("Unable to find StreamSourceBean from URI: " + message);
            return null;
        }
    }
    
    /**
     * Uses the program's stored stream source UUID; null when it has none or the lookup fails.
     */
    public static StreamSourceBean getStreamSourceBeanFromProgramBean(final ProgramBean bean) {
        String streamSourceUUID = bean.getStreamSource();
        if(streamSourceUUID == null) {
            return null;
        }
        BeanDAO<StreamSourceBean> streamSourceDao;
        try {
            streamSourceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
            return streamSourceDao.retrieve(streamSourceUUID);
        } catch (Exception e) {
            log.error("Unable to find StreamSourceBean from uuid: " + streamSourceUUID);
            return null;
        }
    }
    
    /**
     * For an HLS profile source, the master's UUID is the first element of the profile's converted
     * path. The retrieved bean is cast to HlsMasterStreamSourceBean; a failed lookup or cast is
     * logged and gives null. Any other source type gives null without a lookup.
     */
    public static HlsMasterStreamSourceBean getHlsMasterPlaylistStreamSourceBean(final StreamSourceBean streamSourceBean){
        final String hlsMasterUuid;
        HlsMasterStreamSourceBean hlsMasterBean = null;
        
        if (streamSourceBean instanceof HlsProfileStreamSourceBean){
            final HlsProfileStreamSourceBean hlsProfileBean = (HlsProfileStreamSourceBean) streamSourceBean;            
            hlsMasterUuid = BeanHelper.convertPath(hlsProfileBean.getPath())[0];
            final BeanDAO<StreamSourceBean> streamSourceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);            
            try {
                hlsMasterBean = (HlsMasterStreamSourceBean)streamSourceDao.retrieve(hlsMasterUuid);
            } catch (Exception e) {
                String message = hlsProfileBean.getFriendlyName();                
                if (log.isInfoEnabled()) {
                    message = message + " [" + e + "]";
                }
                log.error("Unable to find StreamSourceBean from URI: " + message);
            }
        }
        return hlsMasterBean;
    }
    
    /**
     * Any failure to get the DAO or retrieve the bean is logged and gives null.
     */
    public static NetworkStreamConfigBean getNetworkStreamConfigBean(String networkStreamConfigUuid) {
        try {
            BeanDAO<NetworkStreamConfigBean> networkStreamConfigDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
            return networkStreamConfigDao.retrieve(networkStreamConfigUuid);
        } catch (Exception e) {
            String message = networkStreamConfigUuid;
            if (log.isInfoEnabled()) {
                message = message + " [" + e + "]";
            }
            log.error("Unable to find NetworkStreamConfigBean with UUID: " + message);
            return null;
        }
    }
    
    /**
     * Same chain as getNetworkStreamConfigBean(getStreamSourceBean(videoUri)): null when the
     * source or its config UUID is missing.
     */
    public static NetworkStreamConfigBean getNetworkStreamConfigBeanFromUri(String videoUri) {
        StreamSourceBean streamSourceBean = StreamingUriHelper.getStreamSourceBean(videoUri);
        if (streamSourceBean != null) {
            String networkConfigBeanUUID = streamSourceBean.getNetworkStreamConfig();
            if (networkConfigBeanUUID != null) {
                return StreamingUriHelper.getNetworkStreamConfigBean(networkConfigBeanUUID);
            }
        }
        return null;
    }
    
    /**
     * Every "type=video" becomes "type=dvb", and the string is cut right after the last
     * "type=dvb"; those 8 characters explain the +8. Later parameters and any fragment are dropped
     * before lang (if given), pidIndex and fullType are appended. Example:
     * ".../elementaryStream;type=video&index=0" with "eng" and 2 gives
     * ".../elementaryStream;type=dvb&lang=eng&pidIndex=2&fullType=<name>". The assert runs only
     * with JVM assertions enabled.
     */
    public static String buildBitmapSubtitlingUri(String videoSource, int langIndex, String langIsoCode, ElementaryStreamType streamType) {
        assert isVideoElementaryStreamUri(videoSource) : "Invalid video source: " + videoSource;
        String subtitlingSrc = videoSource.replace("type="+TYPE_VIDEO, "type="+TYPE_DVB);
        int index = subtitlingSrc.lastIndexOf("type="+TYPE_DVB) + 8;
        subtitlingSrc = subtitlingSrc.substring(0,index);
        if (langIsoCode != null) {
            subtitlingSrc += "&lang="+langIsoCode;
        }
        subtitlingSrc += "&pidIndex="+langIndex;
        subtitlingSrc += "&fullType=" + streamType.name();
        return subtitlingSrc;
    }
    
    /**
     * Same cut as the other overload, but fullType comes first, followed by one selector. A
     * non-zero PID gives pid plus langIndex=subIndex; a stream-index-based setting gives
     * langIndex=index; any other gives lang with the ISO code.
     */
    public static String buildBitmapSubtitlingUri(String videoSource, LanguageSetting langSetting) {
        assert isVideoElementaryStreamUri(videoSource) : "Invalid video source: " + videoSource;
        ElementaryStreamType streamType = langSetting.getStreamType();
        String subtitlingSrc = videoSource.replace("type="+TYPE_VIDEO, "type="+TYPE_DVB);
        int position = subtitlingSrc.lastIndexOf("type="+TYPE_DVB) + 8;
        subtitlingSrc = subtitlingSrc.substring(0,position);
        subtitlingSrc += "&fullType=" + streamType.name();
        if (langSetting.getPidStream() != 0) {
            // PID based LanguageSetting
            subtitlingSrc += "&pid="+langSetting.getPidStream();
            subtitlingSrc += "&langIndex=" + langSetting.getSubIndex();
        } else if (langSetting.getLanguageSettingType() ==  LanguageSetting.LanguageSettingType.streamIndexBased) {
            subtitlingSrc += "&langIndex=" + langSetting.getIndex();
        } else {
            subtitlingSrc += "&lang="+langSetting.getLangIsoCode();
        }
        return subtitlingSrc;
    }

    // Get the available bitmap languages.
    public static Map<Integer,String> getAvailableBitmapLanguagesWithPID(String sourceUri, ElementaryStreamType streamType) {
        Map<Integer, String> sortedMap = new TreeMap<Integer, String>();
        if (StringUtils.isNotEmpty(sourceUri)) {
           String sourceUUID = StreamingUriHelper.getSourceUuidFromUri(sourceUri);
           if (sourceUUID != null) {
              // get the program bean from the source bean
              ProgramBean programBean = StreamingUriHelper.getProgramFromUri(sourceUri);
              if (programBean == null) {
                 log.error("Program bean not found for sourceUri: " + sourceUri);
              } else {
                 // get elementary streams and determine those that are used for bitmap subs
                  List<ElementaryStreamBean> esBeans = getElementaryStreamBeansForProgram(programBean.getUUID());                  
                  for (ElementaryStreamBean esBean : esBeans) {
                     // Keep only streams of the requested type with a pid below 8192
                     if (esBean.getElementaryStreamType() == streamType && esBean.getPid() < 8192)
                     {
                        // The lang value is stored unsplit and may be a comma-separated list.
                        sortedMap.put(esBean.getPid(), esBean.getLang());
                     }               
                  }
              }
           }
        }
        return sortedMap;
     }
       
    // Get the available bitmap languages.
    public static List<LanguageSetting> getAvailableBitmapLanguages(String sourceUri, ElementaryStreamType streamType) {
        Map<Integer, String> contextBitmapLangPid = getAvailableBitmapLanguagesWithPID(sourceUri, streamType);
        List<LanguageSetting> languageIdxList = new ArrayList<LanguageSetting>();
        
        int languageIndex = 0;
        for (Integer pidStream : contextBitmapLangPid.keySet())
        {
            int subIndex = 0; //index supported for languages sharing the same PID
            String langCodes = contextBitmapLangPid.get(pidStream);
            for (String langCode : langCodes.split(",")) {
                LanguageSetting languageSetting = LanguageSetting.getLanguageFromIsoCode(langCode, streamType);
                languageSetting.setPidStream(pidStream);
                languageSetting.setIndex(languageIndex++);
                languageSetting.setSubIndex(subIndex++);
                languageIdxList.add(languageSetting);
            }            
        }         
        return languageIdxList;
    }
    
    /**
     * Unlike the map variant, keeps every matching stream, repeated pids included, in ascending
     * pid order, and lang strings are not split; a program that cannot be found is logged at debug
     * level only.
     */
    public static List<String> getAvailableSubtitleLanguages(String sourceUri, ElementaryStreamType streamType) {
       List<String> availableBitmapLanguages = new ArrayList<String>();
       if (StringUtils.isNotEmpty(sourceUri)) {
          String sourceUUID = StreamingUriHelper.getSourceUuidFromUri(sourceUri);
          if (sourceUUID != null) {
             // get the program bean from the source bean
             ProgramBean programBean = StreamingUriHelper.getProgramFromUri(sourceUri);
             if (programBean == null) {
                log.debug("getAvailableSubtitleLanguages-Program bean not found for sourceUri: " + sourceUri);
             } else {
                // get elementary streams and determine those that are used for bitmap subs
                List<ElementaryStreamBean> esBeans = getElementaryStreamBeansForProgram(programBean.getUUID());
                
                // Sort the ES beans by pid before evaluation  
                Collections.sort(esBeans, new Comparator<ElementaryStreamBean>() {
                    @Override
                    public int compare(ElementaryStreamBean es1, ElementaryStreamBean es2){
                       int pid1 = es1.getPid();
                       int pid2 = es2.getPid();
                       return pid1 - pid2;                       
                    }
                });
                for (ElementaryStreamBean esBean : esBeans) {
                   // Keep only streams of the requested type with a pid below 8192
                   if (esBean.getElementaryStreamType() == streamType && esBean.getPid() < 8192)
                   {
                       availableBitmapLanguages.add(esBean.getLang());                          
                   }               
                }
             }
          }
       }
       return availableBitmapLanguages;
    }

    /**
     * Same type and pid filter, returning the beans themselves sorted by ascending getIndex(); the
     * list is empty when the source or program cannot be resolved.
     */
    public static List<ElementaryStreamBean> getAvailableElementaryStreams(String sourceUri, ElementaryStreamType streamType) {
        List<ElementaryStreamBean> availableElementaryStreams = new ArrayList<ElementaryStreamBean>();
        if (StringUtils.isNotEmpty(sourceUri)) {
            String sourceUUID = StreamingUriHelper.getSourceUuidFromUri(sourceUri);
            if (sourceUUID != null) {
                // get the program bean from the source bean
                ProgramBean programBean = StreamingUriHelper.getProgramFromUri(sourceUri);
                if (programBean == null) {
                    log.debug("getAvailableElementaryStreams-Program bean not found for sourceUri: " + sourceUri);
                } else {
                    for (ElementaryStreamBean esBean : getElementaryStreamBeansForProgram(programBean.getUUID())) {
                        if (esBean.getElementaryStreamType() == streamType && esBean.getPid() < 8192)
                        {
                            availableElementaryStreams.add(esBean);
                        }
                    }
                }
            }
        }
        Collections.sort(availableElementaryStreams, new Comparator<ElementaryStreamBean>() {
            @Override
            public int compare(ElementaryStreamBean es1, ElementaryStreamBean es2){
               int index1 = es1.getIndex();
               int index2 = es2.getIndex();
               return index1 - index2;                       
            }
        });
        return availableElementaryStreams;
    }

    /**
     * Builds a URI for each stream from getAvailableElementaryStreams through StreamingUriFactory.
     * A stream whose URI cannot be built is logged and left out, so the list can be shorter than
     * the stream list.
     */
    public static List<String> getAvailableElementaryStreamUris(String sourceUri, ElementaryStreamType streamType) {
        List<String> uris = new ArrayList<String>();
        for (ElementaryStreamBean esBean : getAvailableElementaryStreams(sourceUri,streamType)) {
            try {
                uris.add(StreamingUriFactory.getInstance().createUri(esBean));
            } catch (Exception e) {
                log.error("Could not create uri for es: " + esBean, e);
            }
        }
        return uris;
    }

    /**
     * Walks upward from the elementary stream: its program, that program's stream source, then the
     * source's network config. Any exception along the chain is logged and gives null.
     */
    public static NetworkStreamConfigBean getNetworkStreamConfigBeanFromElementaryStreamBean(ElementaryStreamBean esBean) {
        final String esUUID = esBean.getProgram();
        BeanDAO<ProgramBean> programDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN);
        BeanDAO<StreamSourceBean> streamDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
        BeanDAO<NetworkStreamConfigBean> networkStreamConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
        try{
            ProgramBean programBean = programDAO.retrieve(esUUID);
            String programUUID = programBean.getStreamSource();
            StreamSourceBean streamSourceBean = streamDAO.retrieve(programUUID);
            String streamSourceUUID = streamSourceBean.getNetworkStreamConfig();
            NetworkStreamConfigBean networkStreamConfigBean = networkStreamConfigDAO.retrieve(streamSourceUUID);
            return networkStreamConfigBean;
        }
        catch(Exception e) {
            log.error("Could not retrive bean", e);
        }
        return null;
    }
}

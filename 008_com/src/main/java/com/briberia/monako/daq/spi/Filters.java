package com.briberia.monako.daq.spi;

import com.briberia.commons.util.URINode;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import javolution.util.FastMap;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * There is one instance per system URI, but every instance loads the same rules file, so all
 * systems get the same rules.
 */
public class Filters {
    private static Log log = LogFactory.getLog(Filters.class);

    /**
     * The default file name from which the filtering rules may be
     * retrieved.
     */
    private static final String URI_FILTER_BUNDLE_NAME =
        "uri-filter.properties";

    /** The empty rules container. */
    private static final String[][] EMPTY_URI_REPLACEMENTS = new String[0][];

    /** The URI match index into each single array holder. */
    private static final int URI_PATTERN_INDEX = 0;

    /** The URI replace index into each single array holder. */
    private static final int URI_REPLACE_INDEX = 1;
    
    /** The filter lookup table by system URI. */
    private static FastMap lookup = new FastMap();

    /** The URI filtering replacement rules loaded from the rules file. */
    private String[][] uriReplacements = EMPTY_URI_REPLACEMENTS;
    
    /** The target DAQ system URI for which this filter is defined. */
    private final URINode systemURI;
    
    /**
     * Constructs a new instance. Registers the key/value pairs found in the
     * rules file into the local rules container.
     *
     * @param theSystemURI the URI of the system to be filtered by
     * this filter.
     */
    private Filters(URINode theSystemURI) {   
        assert theSystemURI != null : "Missing mandatory system URI argument";

        this.systemURI = theSystemURI;
        // If no rules file is found, the empty rules array is kept, and both filterUri methods
        // return their input unchanged.
        URL url = ConfigurationUtils.locate(URI_FILTER_BUNDLE_NAME);
        if (url != null) {
            Properties props = null;
            Configuration config = null;
            try {
                config = new PropertiesConfiguration(url);
                props = ConfigurationConverter.getProperties(config);

                if (props.size() > 0) {
                    uriReplacements = new String[props.size()][2];
                    int idx = 0;
                    // Properties is a Hashtable, so rules come out in hash order, not file order.
                    // Rules that affect each other's results may apply in any order.
                    for (Iterator iter = props.keySet().iterator(); iter.hasNext(); idx++) {
                        String pattern = (String) iter.next();
                        String replace = props.getProperty(pattern);
                        uriReplacements[idx][URI_PATTERN_INDEX] = pattern;
                        uriReplacements[idx][URI_REPLACE_INDEX] = replace;
                    }
                }
            } catch (ConfigurationException e) {
                // A file that fails to load is only logged, and the instance keeps no rules.
                log.warn("Unable to load the " + URI_FILTER_BUNDLE_NAME
                    + " with URL=" + url
                    + ": "+e.getMessage());
            }
        }
        
    }
    
    /**
     * Returns the <code>Filters</code> instance matching the specified
     * URI. Calling twice this service with the same URI as the method
     * argument will return the same filter object.
     *
     * @param theSystemURI the URI of the system to be filtered by
     * the related <code>Filters</code> instance.
     * @return a <code>Filters</code> instance matching the specified lookup
     * URI.
     */
    public static Filters getInstance(URINode theSystemURI)
    {
        // Instances are cached by URINode equality and never evicted, so each system URI maps to
        // one instance.
        Filters result =
            (Filters) lookup.get(theSystemURI);
        if (result == null)
        {
            result = new Filters(theSystemURI);
            lookup.put(theSystemURI, result);
        }
        
        return result;
    }

    /**
     * Determines if some rules have been defined to filter DAQ signals
     * and channel descriptor URIs or names.
     *
     * @return true if there are rules.
     */
    public boolean hasUriFilteringRules()
    {
        return uriReplacements.length > 0;
    }

    /**
     * Filters a URI by replacing bad information in its path and, if applicable, its
     * fragment using the filtering rules, if any.
     * 
     * @param original the URI to filter.
     * @return a filtered URI.
     */
    public URI filterUri(final URI original) {
        if (!hasUriFilteringRules()) {
            return original;
        }

        String s = original.getPath();
        if (StringUtils.isNotBlank(original.getFragment())) {
            // Path and fragment are joined with '#' so that a single rule can rewrite both.
            s += "#" + original.getFragment();
        }
        String f = filterUri(s);
        // Only the first two parts are used. If a rule yields "a#b#c", the path becomes "a", the
        // fragment becomes "b", and "c" is dropped.
        String[] parts = f.split("#");

        String path = parts[0]; // keeps the URI path with its occurrence number

        // A rule that removes the '#' cannot drop the fragment, because the original one is kept.
        String fragment = original.getFragment(); // if not specified in f
        if (parts.length > 1) {
            fragment = parts[1];
        }

        URI result;
        try {
            result = new URI(original.getScheme(), original.getAuthority(), path, original.getQuery(), fragment);
        } catch (URISyntaxException e) {
            log.error("Got a URI syntax exception when trying to filter URI '" + original.toString()
                    + "':" + e.getMessage() + ". Returning original value to caller.");
            // On a syntax failure the unfiltered URI is returned, so the caller gets back its own
            // input.
            result = original;
        }

        return result;
    }

    /**
     * Filters a URI string by applying, in order, the first-match replacement
     * of each filtering rule. If the string gets modified, this is logged as a
     * warning.
     *
     * @param original the original URI string to filter.
     * @return the filtered URI string.
     */
    public String filterUri(final String original) {
        if (!hasUriFilteringRules()) {
            return original;
        }
        assert original != null : "The original URI string argument can not be null";

        String result = original;
        for (int i = 0 ; i < uriReplacements.length; i++) {
            // Each pattern is a regular expression, and its replacement may use $ group
            // references. Only the first match is replaced, and each rule runs on the previous
            // rule's output.
            result = result.replaceFirst(
                uriReplacements[i][URI_PATTERN_INDEX],
                uriReplacements[i][URI_REPLACE_INDEX]);
        }
        
        // A warning must be made here to notify that Data information was 
        // altered in the DAQ
        if (log.isWarnEnabled() && !result.equals(original)) {
            log.warn("The original URI part '"+original+"' is replaced by '"+result+"'");
        }
        
        return result;
    }

    /**
     * Returns the <code>URI</code> qualifier target for this
     * <code>Filters</code>.
     *
     * @return the system <code>URI</code> qualifier for this filter
     */
    public final URINode getSystemURI() {
        return this.systemURI;
    }

}

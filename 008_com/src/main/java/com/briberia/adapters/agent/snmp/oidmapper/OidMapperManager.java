/*
 * Holds one process-wide mapping registry in the static reg field. The static initializer builds
 * it for the frame model id in a system property, with "2" as the default, and reinitialize
 * empties it and rebuilds it for another model. Building parses a classpath XML file named after
 * the model. Unless a suppression property is set, it then loads request handlers and adds the two
 * dynamic mappers. getInstance and reinitialize share the class lock, so a caller never gets reg
 * while it is being swapped.
 */
package com.briberia.adapters.agent.snmp.oidmapper;

import com.briberia.adapters.agent.snmp.parsers.MibKaleidoMappingsFastXmlConverter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OidMapperManager
{
    private static final Log log = LogFactory.getLog(OidMapperManager.class);

    private static String MAPPING_FILE_NAME = "mibKaleidoMappings.xml";
    private static OidRegistryImpl reg;

    static
    {
        // makes sure to initialize to the configured frame model id from the get-go.
        String frameModelId = System.getProperty("com.briberia.monako.konnector.FrameModelId", "2");
        // Runs once at class load, before any static method, so the first getInstance already sees
        // a built registry.
        initialize(frameModelId);
    }

    public static synchronized OidMapperRegistry getInstance()
    {
        return reg;
    }

    /**
     * Resets the registry and loads the mappings of the given frame model.
     * @param frameModelId
     */
    public static synchronized void reinitialize(String frameModelId)
    {
        // Empties the current instance, including its extra mappers and cached URI prefix, before
        // reg is replaced. Callers still holding the old instance therefore see its tables
        // emptied.
        reg.resetRegistry();
        initialize(frameModelId);
    }

    private static void initialize(String frameModelId)
    {
        // Model id "2" gives "/2_mibKaleidoMappings.xml"; the leading slash resolves it from the
        // classpath root.
        String fname = "/" + frameModelId + '_' + MAPPING_FILE_NAME;
        InputStream fis = OidMapperManager.class.getResourceAsStream(fname);
        MibKaleidoMappingsFastXmlConverter converter = new
                MibKaleidoMappingsFastXmlConverter();
        try
        {
            reg = converter.parse(fis);
            String doNotLoadHandler = System.getProperty(OidMapperRegistry.DO_NOT_LOAD_HANDLER);
            if (doNotLoadHandler != null)
            {
                // neither handlers nor extra mappers are loaded
                return;
            }
            // A ClassNotFoundException or IOException is only logged, so reg keeps whatever
            // mappings the parse produced.
            reg.loadHandlers();
        }
        catch (ClassNotFoundException e)
        {
            log.error("cannot load handlers", e);
        }
        catch (IOException e)
        {
            log.error("cannot load handlers", e);
        }
        finally
        {
            // fis is null when the resource is missing.
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    log.error("cannot close " + fname, e);
                }
            }
        }
        // extra dynamic mappers
        reg.addExtraMapper(new TrapTargetOidMapper());
        reg.addExtraMapper(new VirtualAlarmOidMapper());
    }
}

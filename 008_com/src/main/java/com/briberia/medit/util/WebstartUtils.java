package com.briberia.medit.util;

import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * What Web Start tells an editor it launched: the codebase it was loaded from.
 */
public class WebstartUtils {

    /** The codebase of the running Web Start application; throws outside Web Start. */
    public static URL getCodebase() throws UnavailableServiceException {
        BasicService service = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
        return service.getCodeBase();
    }
}

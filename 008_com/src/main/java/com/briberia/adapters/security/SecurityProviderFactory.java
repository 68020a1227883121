/*
 * Lazily creates a single process-wide security backend. The class comes from a system property,
 * defaulting to DaoSecurity, and is built with its no-arg constructor.
 */
package com.briberia.adapters.security;

public class SecurityProviderFactory
{
    private static SecurityProviderMBean instance;

    public static SecurityProviderMBean getInstance()
    {
        // The property is read only on this first call. Load or construction failures surface as
        // IllegalStateException.
        if (instance == null)
        {
            String className = System.getProperty(
                    "com.briberia.adapters.security.securityProviderClass",
                    "com.briberia.adapters.security.spi.DaoSecurity");
            try
            {
                Class spiClass = Class.forName(className);
                instance = (SecurityProviderMBean) spiClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new IllegalStateException(
                        "Cannot load security provider class " + className, ex);
            }
        }

        return instance;
    }
}

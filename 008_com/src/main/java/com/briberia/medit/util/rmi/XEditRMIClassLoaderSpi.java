package com.briberia.medit.util.rmi;

import java.net.MalformedURLException;
import java.rmi.server.RMIClassLoader;
import java.rmi.server.RMIClassLoaderSpi;

/**
 * The editor's RMI class loader provider, for an editor started from its own class path rather
 * than from a web-start codebase: classes named in RMI streams load from the local class path
 * (the default provider, without a codebase of the editor's own to annotate).
 */
public class XEditRMIClassLoaderSpi extends RMIClassLoaderSpi {

    private final RMIClassLoaderSpi delegate = RMIClassLoader.getDefaultProviderInstance();

    @Override
    public Class<?> loadClass(String codebase, String name, ClassLoader defaultLoader) throws MalformedURLException,
            ClassNotFoundException {
        return delegate.loadClass(codebase, name, defaultLoader);
    }

    @Override
    public Class<?> loadProxyClass(String codebase, String[] interfaces, ClassLoader defaultLoader)
            throws MalformedURLException, ClassNotFoundException {
        return delegate.loadProxyClass(codebase, interfaces, defaultLoader);
    }

    @Override
    public ClassLoader getClassLoader(String codebase) throws MalformedURLException {
        return delegate.getClassLoader(codebase);
    }

    @Override
    public String getClassAnnotation(Class<?> cl) {
        return delegate.getClassAnnotation(cl);
    }
}

package com.sun.jini.reggie;

import com.sun.jini.start.LifeCycle;

import net.jini.config.Configuration;

/**
 * Stand-in for the transient (non-persistent) lookup service class of the older Jini release the
 * frame's alarm service starts by this name. It is the transient registrar of Apache River's
 * reggie, with public constructors.
 */
public class TransientLookup extends TransientRegistrarImpl {

    public TransientLookup(final String[] configArgs, final LifeCycle lifeCycle) throws Exception {
        super(configArgs, lifeCycle);
    }

    public TransientLookup(final Configuration config, final LifeCycle lifeCycle) throws Exception {
        super(config, lifeCycle);
    }
}

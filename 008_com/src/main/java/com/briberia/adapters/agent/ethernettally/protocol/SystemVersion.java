package com.briberia.adapters.agent.ethernettally.protocol;

/**
 * Text-only element; parsing and writing come entirely from StringHolder's XML format.
 */
public class SystemVersion extends StringHolder {
    public SystemVersion() {
        super();
    }

    public SystemVersion(String text) {
        super(text);

    }
}

/*
 * Text holder for the application version sent in AuthenticationRequest.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class AppVersion extends StringHolder {

    public AppVersion() {
    }

    public AppVersion(String text) {
        super(text);
    }
}

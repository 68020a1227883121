/*
 * Text holder for the application name that AuthenticationRequest writes as its own element.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

public class AppName extends StringHolder {

    public AppName() {
    }

    public AppName(String text) {
        super(text);
    }
}

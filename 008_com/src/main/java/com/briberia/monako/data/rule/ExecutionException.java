/*
 * Checked exception that rule execute methods declare for failures while a rule runs; each
 * constructor forwards its message and cause to Exception.
 */
package com.briberia.monako.data.rule;

public class ExecutionException extends Exception {

    public ExecutionException() {
        super();
    }

    public ExecutionException( String message ) {
        super( message );
    }

    public ExecutionException( String message, Throwable cause ) {
        super( message, cause );
    }

    public ExecutionException( Throwable cause ) {
        super( cause );
    }

}

/*
 * Checked exception thrown by the AbstractRule constructor when two rule parameters share a name;
 * each constructor forwards its message and cause to Exception.
 */
package com.briberia.monako.data.rule;

public class DuplicateParameterNameException extends Exception {

    public DuplicateParameterNameException() {
        super();
    }

    public DuplicateParameterNameException( String message ) {
        super( message );
    }

    public DuplicateParameterNameException( String message, Throwable cause ) {
        super( message, cause );
    }

    public DuplicateParameterNameException( Throwable cause ) {
        super( cause );
    }

}

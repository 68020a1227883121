/*
 * Base for rules that have a name, a description, a type and a fixed set of named parameters. The
 * constructor checks the name and type by assertion, then indexes the parameters by name so that
 * getRuleParameter and setValue can find them. A repeated parameter name aborts construction.
 * Subclasses supply execute.
 */
package com.briberia.monako.data.rule;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRule implements Rule {

    /**
     * Accepted rule type values; isValidType scans this array for a match.
     */
    private final byte[] types = {10};

    private final String name;

    private final String description;

    private final byte type;

    protected final RuleParameter[] parameters;

    /**
     * Maps each parameter name to its RuleParameter and is filled by the constructor; it is a raw
     * Map, so lookups need a cast.
     */
    protected Map names = new HashMap();

    public AbstractRule( String name, String description, byte type, RuleParameter[] parameters ) throws DuplicateParameterNameException {
        super();

        assert name != null && name.length() > 0 : "AbstractRule.<cinit> - Name "
                + "parameter can not be null or empty";
        // Instance field initializers run right after super(), so types is already filled when
        // this check calls isValidType.
        assert isValidType( type ) : "AbstractRule.<cinit> - Invalid rule type: " + type;

        this.name = name;
        this.description = description;
        this.type = type;
        this.parameters = parameters;

        // Names are compared with equals through the HashMap: an array with two entries named p
        // stores the first and throws on the second.
        for ( int i = 0; i < parameters.length; i++ ) {
            if ( names.containsKey( parameters[i].getName() ) ) {
                throw new DuplicateParameterNameException(
                        "AbstractRule.<cinit> - Duplicate rule parameter name: " + parameters[i].getName() );
            }
            names.put( parameters[i].getName(), parameters[i] );
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public byte getType() {
        return type;
    }

    public boolean isValidType( byte aType ) {
        boolean result = false;

        for ( int i = 0; i < types.length; i++ ) {
            if ( aType == types[i] ) {
                result = true;
                break;
            }
        }
        return result;
    }

    public RuleParameter[] getRuleParameterArray() {
        return parameters;
    }

    public RuleParameter getRuleParameter( String name ) {
        return (RuleParameter) names.get( name );
    }

    public void setValue( String aParameterName, Object aValue ) {

        // A null name is ignored without effect, while an unknown name throws
        // IllegalArgumentException.
        if ( aParameterName != null ) {
            RuleParameter parameter = getRuleParameter( aParameterName );
            if ( parameter == null ) {
                throw new IllegalArgumentException( "setValue - Unknown parameter: " + aParameterName );
            } else {
                parameter.setValue( aValue );
            }

        }

    }

    public abstract Object execute() throws ExecutionException;

}

package com.briberia.monako.data.rule;

import bsh.EvalError;
import bsh.Interpreter;

import com.briberia.monako.data.PrimitivePropertyType;

import org.apache.commons.lang.mutable.Mutable;
import org.apache.commons.lang.mutable.MutableByte;
import org.apache.commons.lang.mutable.MutableFloat;
import org.apache.commons.lang.mutable.MutableInt;
import org.apache.commons.lang.mutable.MutableLong;
import org.apache.commons.lang.mutable.MutableShort;

/**
 * A rule whose value comes from running its code as a BeanShell script. The script must assign a
 * variable named result.
 */
public class Function extends AbstractRule {

    private final String code;

    private Interpreter interpreter;

    private PrimitivePropertyType resultType = null;

    private Mutable result = null;

    /**
     * With a null result type, the type is taken from the first result that execute produces.
     */
    public Function( String name, String description, Class theResultType, String code, RuleParameter[] parameter )
            throws DuplicateParameterNameException {
        super( name, description, (byte) 10, parameter );
        if ( theResultType != null ) {
            resultType = PrimitivePropertyType.getEnum( theResultType );
        } else {
            resultType = null;
        }

        this.code = code;
    }

    /**
     * Only the five listed values are supported. Any other type throws IllegalArgumentException,
     * and a null type throws NullPointerException.
     */
    public static Mutable newMutable( PrimitivePropertyType aType ) {
        Mutable r = null;

        // property type values: 10 byte, 20 short, 30 int, 40 long, 60 float
        switch ( aType.getValue() ) {
            case 10:
                r = new MutableByte();
                break;
            case 20:
                r = new MutableShort();
                break;
            case 30:
                r = new MutableInt();
                break;
            case 40:
                r = new MutableLong();
                break;
            case 60:
                r = new MutableFloat();
                break;
            default:
                throw new IllegalArgumentException( "Can not create mutable from property type " + aType.getName() );
        }

        return r;
    }

    @Override
    public Object execute() throws ExecutionException {
        // The interpreter is created once and reused, so variables from earlier runs, other than
        // result, stay visible to later ones.
        if ( interpreter == null ) {
            interpreter = new Interpreter();
        }

        try {

            // add the parameters names and values to the interpreter
            for ( int i = 0; i < parameters.length; i++ ) {
                interpreter.set( parameters[i].getName(), parameters[i].getValue() );
            }

            // clear the result of any earlier run, then execute the code
            interpreter.unset( "result" );
            interpreter.eval( code );

            // find the result
            Object o = interpreter.get( "result" );

            // A missing or null result is an error rather than a null return.
            if ( o == null ) {
                throw new ExecutionException( "execute - The result is missing in the rule code: " + code );
            }

            if ( resultType == null ) {
                // the result type was not defined upon initialisation
                // setup the result type the first time the rule is executed
                // from the result type
                resultType = PrimitivePropertyType.getEnum( o );
            }

            // The mutable is created once, from the type known at the first run. Later results are
            // converted to it: if an int type was fixed, a later 3.7 is stored as 3. A non-numeric
            // result throws ClassCastException rather than ExecutionException.
            if ( result == null ) {
                result = newMutable( resultType );
            }
            result.setValue( o );

        } catch ( EvalError e ) {
            throw new ExecutionException( "execute - Failed to process: ", e );
        }
        return result.getValue();
    }

    public String getCode() {
        return code;
    }

    public PrimitivePropertyType getResultType() {
        return resultType;
    }

    /**
     * Changing the type after the first execute does not replace the mutable already created.
     */
    public void setResultType( PrimitivePropertyType resultType ) {
        this.resultType = resultType;
    }

}

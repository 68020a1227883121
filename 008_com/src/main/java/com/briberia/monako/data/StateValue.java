package com.briberia.monako.data;

import java.util.StringTokenizer;

import org.apache.commons.lang.mutable.MutableByte;

/**
 * This class represents a state value, made of a key and a name.
 */
public class StateValue implements State {
    /** Unknown state. */
    public static final StateValue UNKNOWN = new StateValue((byte)0x2e,"unknown");
    /** Invalid state. */
    public static final StateValue INVALID = new StateValue((byte)0x3f,"invalid");
    /** Boolean True. */
    public static final StateValue TRUE = new StateValue((byte)0x01,"TRUE");
    /** Boolean False. */
    public static final StateValue FALSE = new StateValue((byte)0x00,"FALSE");

    /** Minimum value the key can have. */
    public static final byte MIN_KEY = 0;
    /** Maximum value the key can have. */
    public static final byte MAX_KEY = 0x36;
    /** Maximum number of values, one for each key from MIN_KEY to MAX_KEY. */
    public static final byte MAX_VALUES = 55;

    /** The state number. */
    protected MutableByte keyNumber = new MutableByte( (byte)0x2e );
    /** The state name. */
    protected String name = "unknown";
/**
     * Creates a new instance of State.
     *
     * @param aKey The state key.
     * @param aName The state name.
     */
    public StateValue ( byte aKey,
                        String aName ) {
        // 0x2e is the unknown key and 0x3f the invalid key
        assert (aKey == 0x2e || aKey == 0x3f || (aKey >= MIN_KEY && aKey <= MAX_KEY)) : "StateValue.<cinit> - Invalid key parameter value: "+aKey+". Must be >= "+MIN_KEY+" and <= "+MAX_KEY+" or = "+0x3f+" or = "+0x2e;
        // Asserts run only with -ea. Without them a null name fails in setName with
        // NullPointerException, and an empty name is accepted.
        assert (aName != null) : "StateValue.<cinit> - The name parameter can not be 'null'";
        assert (0 < aName.length()) : "StateValue.<cinit> - The name parameter can not be empty";
        keyNumber.setValue(aKey);
        setName(aName);
    }

    /** Creates a new instance of the Value.
     */
    public StateValue () {
    }

    /**
     * Returns the state name.
     * @return The state name.
     */
    public String getName () {
        return ( name );
    }

    /**
     * Sets the state name.
     * @param name The new name to be set.
     */
    public void setName ( String name ) {
        // Names are stored trimmed, so lookups by literal must use the trimmed form.
        this.name = name.trim();
    }

    /** Returns the state Key.
     * @return The state Key.
     */
    public byte getKey () {
        return keyNumber.byteValue();
    }

    /** Sets the state Key.
     * @param value The new State key.
     */
    public void setKey ( byte value ) {
        keyNumber.setValue( value );
    }

    /**
     * Gets the keyNumber as a Number
     * @return keyNumber
     */
    public Number getKeyNumber () {
        // Returns the field itself, not a copy.
        return keyNumber;
    }

    /** Returns true if the array holds a state at the given position.
     * @param aOrdinalKey The key number to check.
     * @param values The array of values to check from.
     * @return true if the array holds a state at the given position.
     */
    public static boolean isValid ( int aOrdinalKey, State[] values ) {
        if (values == null)
            return false;
        // The key is used directly as the array index, matching the layout built by parseStates.
        if ( aOrdinalKey < 0 || aOrdinalKey >= values.length )
            return false;
        if (values[aOrdinalKey] == null)
            return false;
        return ( true );
    }

    /** Returns the State representing the Key/number.
     * @param aOrdinalKey The Key/number of the state to return.
     * @param values The array of values to check from.
     * @return the State representing the Key/number.  Null
     * if the key is not in the set of states.
     */
    public static State getState ( int aOrdinalKey, State[] values ) {
        if (values != null) {
            if ( isValid( aOrdinalKey, values ) )
                return ( values[aOrdinalKey] );
            else
                return null;
        }
        else
            return null;
    }

    /** Returns true if the provided state is contained in the array.
     * @return true if the provided state is contained in the array.
     * @param aState The state to validate.
     * @param values The array of values to check from.
     */
    public static boolean isValid ( State aState, final State[] values ) {
        if (values == null)
            return false;
        if ( aState != null ) {
            for ( State value : values ) {
                // StateValue does not override equals, so StateValue elements match only the same
                // instance.
                if (value != null && value.equals( aState ) )
                    return ( true );
            }
        }
        return ( false );
    }

    /** Returns the state that matches the literal provided.
     * @param aLiteral The literal to match.
     * @param values The array of values to check from.
     * @return the state that matches the literal provided.
     */
    public static State getState ( String aLiteral, State[] values ) {
        if ( values == null )
            return null;

        if ( aLiteral != null ) {
            for ( State value : values ) {
                // Exact, case-sensitive match against the stored, trimmed names.
                if (value != null && value.getName().equals( aLiteral ))
                    return ( value );
            }
        }
        return ( null );
    }

    /** Returns true if the provided literal is the name of one of the states
     * contained in the array
     * @param aLiteral The literal to verify.
     * @param values The array of values to check from.
     * @return true if the provided literal is the name of one of the states
     */
    public static boolean isValid ( String aLiteral, final State[] values ) {
        return (null != getState(aLiteral, values));
    }

    /**
     * Parses the input String, that is the Transaction Description
     * Element Value, in order to extract the States defined in this Transaction
     * Description Element.
     * <p>E.g. of input Transaction Description Element Value:
     * 0 FALSE,1 TRUE
     * @param theStates The input string to parse.
     * @return the States constructed from the input String.
     */
    public static StateValue[] parseStates ( String theStates ) {
        // StringTokenizer skips empty tokens, so repeated commas are ignored; a null string throws
        // NullPointerException.
        StringTokenizer stateTokens = new StringTokenizer( theStates, "," );
        // allocate the max states allowed
        StateValue[] result = new StateValue[ MAX_VALUES ];
        String stateToken;
        while ( stateTokens.hasMoreTokens() ) {
            stateToken = stateTokens.nextToken();
            int startIndex = 0;
            // strip white space from beginning of the token
            int spaceIndex;
            // Skips leading spaces: the loop advances while the space found is at startIndex. For
            // " 1 TRUE", startIndex ends at 1 and spaceIndex at 2, giving key "1" and name "TRUE".
            // A token with no space after the key, or made only of spaces, leaves spaceIndex at
            // -1.
            while((spaceIndex = stateToken.indexOf(" ", startIndex)) == startIndex )
                ++startIndex;
            if ( spaceIndex == -1 )
                throw new IllegalArgumentException( "Invalid state, no space found '"+stateToken+"'" );
            String skey = stateToken.substring( startIndex, spaceIndex );
            String name = stateToken.substring( spaceIndex + 1 ).trim();
            // A key that is not a number in byte range throws NumberFormatException.
            byte key =  Byte.parseByte( skey );
            // Only keys 0 to 54 fit, so 0x3f, the INVALID key, is rejected here.
            if (key >= result.length) { // need to check it will not overflow the array
                throw new IllegalArgumentException( "[parseStates] - number of possible states exceed allowed limit: "+MAX_VALUES );
            }
            StateValue status;
            // see if we can use any in built states
            if (key == TRUE.getKey() && name.equals(TRUE.getName())) {
                // TRUE and FALSE are reused so that the identity-based equals in isValid(State,
                // ...) matches the shared constants.
                status = TRUE;
            }
            else if (key == FALSE.getKey() && name.equals(FALSE.getName())) {
                status = FALSE;
            }
            else {
                status = new StateValue( key, name );
            }
            // A key repeated later overwrites the earlier entry. Slots with no entry stay null,
            // which getState and isValid report as absent.
            result[key] = status; // put them in order
        }

        return ( result );
    }

    public String toString () {
        return "StateValue[ key="+keyNumber.byteValue()+", name="+name+"]";
    }
}

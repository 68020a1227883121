package com.briberia.monako.command.dictionary;

/**
 * One argument of a pcode: its signature and its index in the argument list.
 */
public class Argument {

    private final ArgumentSignature signature;
    private final int index;

    public Argument(ArgumentSignature signature, int index) {
        this.signature = signature;
        this.index = index;
    }

    public ArgumentSignature getSignature() {
        return signature;
    }

    public int getIndex() {
        return index;
    }

    public String getLiteral() {
        return signature.getLiteral();
    }

    public ArgumentType getType() {
        return signature.getType();
    }
}

package com.briberia.icontrol.widget.model;

import java.io.Serializable;

/**
 * Base of every widget model: a serialisable bean whose properties the editor lists in its
 * property sheet and the widget's script reads and writes.
 */
public abstract class GenericModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** A copy of the model; subclasses copy what they hold in collections. */
    @Override
    public GenericModel clone() {
        try {
            return (GenericModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}

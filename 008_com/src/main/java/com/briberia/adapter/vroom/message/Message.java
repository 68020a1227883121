package com.briberia.adapter.vroom.message;

import java.io.Serializable;

/**
 * A message dispatched by the layout manager to the application of one head, a room or a frame.
 * Each kind of message subclasses it.
 */
public abstract class Message implements Serializable {
    private static final long serialVersionUID = 1L;
}

package com.briberia.adapter.vroom.message;

import java.io.Serializable;

/**
 * What a head answers to a message, stamped by the layout manager with the head it came from.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer sourceHeadId;
    private String sourceFrameName;

    public Integer getSourceHeadId() {
        return sourceHeadId;
    }

    public void setSourceHeadId(final Integer sourceHeadId) {
        this.sourceHeadId = sourceHeadId;
    }

    public String getSourceFrameName() {
        return sourceFrameName;
    }

    public void setSourceFrameName(final String sourceFrameName) {
        this.sourceFrameName = sourceFrameName;
    }
}

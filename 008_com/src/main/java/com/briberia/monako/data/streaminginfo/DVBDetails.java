/*
 * Immutable value pairing a page id with an ancillary page id, used for DVB subtitling. Equality
 * and hashing depend on both ints.
 */
package com.briberia.monako.data.streaminginfo;

import java.io.Serializable;

public class DVBDetails implements Serializable {

    private final int pageId;
    private final int ancPageId;

    public DVBDetails(final int pageId, final int ancPageId) {
        super();
        this.pageId = pageId;
        this.ancPageId = ancPageId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getAncPageId() {
        return ancPageId;
    }

    @Override
    public int hashCode() {
        // For example, pageId 2 and ancPageId 3 give 31 * (31 * 1 + 3) + 2 = 1056.
        final int prime = 31;
        int result = 1;
        result = prime * result + ancPageId;
        result = prime * result + pageId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so an instance of a subclass is never equal to a DVBDetails.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DVBDetails other = (DVBDetails) obj;
        if (ancPageId != other.ancPageId) {
            return false;
        }
        if (pageId != other.pageId) {
            return false;
        }
        return true;
    }


}

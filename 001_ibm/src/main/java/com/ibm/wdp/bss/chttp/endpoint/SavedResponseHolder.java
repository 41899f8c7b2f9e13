/*
 * Holds one message id's saved response and its tombstone time, with no setters, and is
 * serializable so file storage can write it through object streams. A tombstoned entry carries a
 * null response and a non-null timestamp.
 */
package com.ibm.wdp.bss.chttp.endpoint;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A saved response that can be stored with java serialization
 */
public class SavedResponseHolder implements SavedResponse, Serializable {
    private static final long serialVersionUID = 1L;

    private String _id;
    private String _response;
    private Timestamp _tombstoned;

    public SavedResponseHolder(String id, String response, Timestamp tombstoned) {
        this._id = id;
        this._response = response;
        this._tombstoned = tombstoned;
    }

    public String getId() {
	    return this._id;
    }
    
    @Override
    public String getResponse() {
	    return this._response;
    }

    @Override
    public Timestamp getTombstonedTimestamp() {
	    return this._tombstoned;
    }
}

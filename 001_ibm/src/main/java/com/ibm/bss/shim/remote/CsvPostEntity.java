/*
 * An HTTP entity that carries CSV through a StringEntity built by a subclass. Writing,
 * repeatability and length are all passed to that entity, and the content type is always text/csv.
 */
package com.ibm.bss.shim.remote;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Post Entity with a CSV body; subclasses fill stringEntity.
 */
public class CsvPostEntity extends BasicHttpEntity {

    /** The LOG. */
    protected static final Logger LOG = LoggerFactory.getLogger(CsvPostEntity.class.getName());

    /**
     * Every override except getContentType reads this field, so a subclass must set it before the
     * entity is sent or measured.
     */
    protected StringEntity stringEntity = null;

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        stringEntity.writeTo(outstream);
    }

    @Override
    public boolean isRepeatable() {
        return stringEntity.isRepeatable();
    }

    @Override
    public long getContentLength() {
        return stringEntity.getContentLength();
    }

    @Override
    public Header getContentType() {
        // Fixed to text/csv whatever content type the wrapped StringEntity carries.
        return new BasicHeader("CONTENT-TYPE", "text/csv");
    }

}

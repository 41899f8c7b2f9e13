/*
 * Wraps one entity, or a ready-made JSON string, as an HTTP request body for Apache HttpClient.
 * The constructor does all the work: it serializes the entity's jsonForPost output with a
 * four-space indent, optionally lets a Fixup adjust it, logs it at trace level and stores it in a
 * UTF-8 StringEntity. Afterwards, writing, repeatability and length are delegated to that stored
 * entity, and the content type is fixed at application/json.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonPostEntity extends BasicHttpEntity {

    /**
     * This class creates a Post Entity from a String or an Entity object
     */

    /** The LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(JsonPostEntity.class.getName());

    /**
     * Each constructor sets this once and nothing changes it afterwards, so every later call reads
     * the same bytes.
     */
    private StringEntity stringEntity = null;

    public JsonPostEntity(Entity entity) {
        this(entity, null);
    }

    public JsonPostEntity(Entity entity, Fixup.FixupBase fixup) {

        try {
            JSONObject jsonOut = entity.jsonForPost();

            String requestBody = jsonOut.toString(4); // pretty print the json

            // A given fixup mutates jsonOut, and the body is serialized again to replace the first
            // string. Because the fixup runs before logging, the trace shows the text actually
            // sent.
            if (fixup != null) {
                fixup.fixupOut(jsonOut);
                requestBody = jsonOut.toString(4); // pretty print the json
            }

            // if the object is a user credential then do not print out the password
            if (entity instanceof UserCredential) {
                LOG.trace("UserCredential:\n    {}  [passwords removed]", ((UserCredential) entity).getLoginName());
            } else {
                LOG.trace("Body:\n {}", requestBody);
            }

            stringEntity = new StringEntity(requestBody, "UTF-8");


        } catch (JSONException e) {
            // JSON failures become the unchecked UnexpectedJsonException, so the constructor
            // declares no checked exception.
            throw new UnexpectedJsonException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 should always be there...", e);
        }

    }

    public JsonPostEntity(String requestBody) {
        try {
            LOG.trace("Body:\n {}", requestBody);
            stringEntity = new StringEntity(requestBody, "UTF-8");

        } catch (UnsupportedEncodingException e) { // NOPMD You have to catch this exception
            throw new IllegalStateException("UTF-8 should always be there...", e);
        }


    }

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
        // A new header is built on each call, overriding any content type set through
        // BasicHttpEntity's setters.
        return new BasicHeader("CONTENT-TYPE", "application/json");
    }

}

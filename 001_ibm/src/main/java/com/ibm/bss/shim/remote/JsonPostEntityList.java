/*
 * Builds an HTTP request body for a list of entities. The body is one JSON object whose single key
 * is the first entity's getBssObjectName value plus Set, mapped to an array of each entity's json
 * output in list order. As in the single-entity version, a Fixup may adjust the whole wrapper
 * before it is serialized with a four-space indent, logged at trace level and kept in a UTF-8
 * StringEntity. Writing, repeatability and length are delegated to that StringEntity. The string
 * constructor skips all of this.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonPostEntityList extends BasicHttpEntity {

    /**
     * This class creates a Post Entity from a List or String
     */

    /** The LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(JsonPostEntityList.class.getName());

    private StringEntity stringEntity = null;

    public <E extends Entity> JsonPostEntityList(List<E> entityList) {
        this(entityList, null);
    }

    public <E extends Entity> JsonPostEntityList(List<E> entityList,
                                                 Fixup.FixupBase fixup) {
        try {
            // The key comes from the first element only, so the list must hold at least one
            // entity. get(0) on an empty list throws IndexOutOfBoundsException, which neither
            // catch block here handles. Example: entities named Customer give the key CustomerSet.
            Entity firstEntity = entityList.get(0);
            String listName = new StringBuffer(firstEntity.getBssObjectName()).append("Set").toString();

            JSONObject wrapper = JSONFactory.createJSONObject();
            JSONArray array = JSONFactory.createJSONArray();

            for (Entity entity : entityList) {
                // Uses json() rather than the jsonForPost() that JsonPostEntity calls.
                array.put(entity.json());
            }

            wrapper.put(listName, array);

            String requestBody = wrapper.toString(4); // pretty print the json

            if (fixup != null) {
                // The fixup receives the wrapper object, not each element, so any per-item change
                // has to reach into the Set array itself.
                fixup.fixupOut(wrapper);
                requestBody = wrapper.toString(4); // pretty print the json
            }

            LOG.trace("Body:\n {}", requestBody);

            // The body is fixed at construction; writeTo, isRepeatable and getContentLength below
            // all read this one StringEntity.
            stringEntity = new StringEntity(requestBody, "UTF-8");

        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 should always be there...", e);
        }
    }

    public JsonPostEntityList(String requestBody) {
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

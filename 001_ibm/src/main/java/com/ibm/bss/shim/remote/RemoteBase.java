/*
 * Turns BSS REST calls into JSON results or shim exceptions. A subclass builds the URL with
 * createUrl or createUrlWithContext, then picks the execute variant that matches the result it
 * wants. Each variant hands the request to the static execute, or to executeCme when a 409 must
 * surface as ConcurrentModificationException. execute attaches the body and any non-empty headers,
 * sends the request, maps failure statuses and parses the body. toEntity, toList, toId, toText and
 * fixedUp then turn the parsed body into the caller's result. All instances and threads share the
 * one static CLIENT.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.EntityFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.BssConnectionException;
import com.ibm.bss.shim.exceptions.BssErrorInfo;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the remote services: builds BSS URLs from settings.getServerBssCoreBackEnd() and runs JSON calls over HTTP.
 * Wire conventions: an operation goes in the x-operation header; a token call sends x-token and x-subscriber-id;
 * a credential call sends x-credential-type and x-credential (the credential's JSON); an identifier call sends
 * x-identifier-type (ID or URN); a submit with a domain sends x-domain. New ids are read from {"Long": id},
 * strings from {"String": s}, lists from {"List": [...]}. 404 is EntityNotFoundException, 409 is
 * ConcurrentModificationException where the method declares it (else BssCallException), other statuses >= 400 are
 * BssCallException (filled from a {"BSSResponse": {...}} body when there is one), I/O failures BssConnectionException.
 */
public class RemoteBase {

    private static final Logger LOG = LoggerFactory.getLogger(RemoteBase.class.getName());

    public static final String OPERATION_HEADER = "x-operation";
    public static final String TOKEN_HEADER = "x-token";
    public static final String SUBSCRIBER_ID_HEADER = "x-subscriber-id";
    public static final String CREDENTIAL_TYPE_HEADER = "x-credential-type";
    public static final String CREDENTIAL_HEADER = "x-credential";
    public static final String IDENTIFIER_TYPE_HEADER = "x-identifier-type";
    public static final String DOMAIN_HEADER = "x-domain";

    /**
     * A single client for every RemoteBase subclass in the process; the thread-safe connection
     * manager lets concurrent calls share its pooled connections.
     */
    private static final DefaultHttpClient CLIENT = new DefaultHttpClient(new ThreadSafeClientConnManager());

    /** How the last path segment of a URL identifies its object. */
    public enum IDENTIFIER_TYPE {
        /**
         * The constant's name() is sent as the x-identifier-type value, so renaming a constant
         * changes what goes on the wire.
         */
        ID, URN
    }

    /**
     * The backend base URL is read from this on every createUrl call, so a changed setting takes
     * effect on the next URL built.
     */
    protected SettingProvider _settings;
    protected BssFactory _factory;

    protected RemoteBase(BssFactory factory, SettingProvider settings) {
        _settings = settings;
        _factory = factory;
    }

    /** The BSS URL of the resource and parts joined by '/' (EntityId as asString(), List as comma-joined). */
    @SuppressWarnings("unchecked")
    protected String createUrl(String resource, Object... parts) {
        // Parts are appended in order after the resource. For example, a base B with
        // createUrl("orders", id, "items") gives B/orders/ followed by id.asString() and /items.
        StringBuilder url = new StringBuilder(_settings.getServerBssCoreBackEnd()).append('/').append(resource);
        for (Object part : parts) {
            url.append('/');
            if (part instanceof EntityId) {
                url.append(((EntityId) part).asString());
            } else if (part instanceof List) {
                // Elements must be Strings, or the cast fails with ClassCastException at the join;
                // they are joined without escaping, so ["a","b"] becomes a,b.
                url.append(String.join(",", (List<String>) part));
            } else {
                // Any other part is appended through its text form, and a null part appends the
                // word null.
                url.append(part);
            }
        }
        return url.toString();
    }

    /** createUrl with the context's arguments appended when the context is not null. */
    protected String createUrlWithContext(RequestContext context, String resource, Object... parts) {
        String url = createUrl(resource, parts);
        // With a context, the URL the context's appendToUrl returns is used; without one, the bare
        // URL.
        return context == null ? url : context.appendToUrl(new StringBuilder(url));
    }

    protected <E extends Entity> E executeGet(String url, EntityFactory<E> factory, Fixup.FixupBase fixup)
            throws BssCallException {
        // A 2xx or 3xx answer with an empty body yields null here rather than an entity.
        return toEntity(execute(new HttpGet(url), null, null), factory, fixup);
    }

    protected <E extends Entity> List<E> executeGetList(String url, EntityFactory<E> factory, Fixup.FixupBase fixup,
            RequestContext context) throws BssCallException {
        // The body must be a {"List": [...]} object, and a non-null context is told how many
        // entities came back.
        return toList(execute(new HttpGet(url), null, null), factory, fixup, context);
    }

    protected JSONObject executeGetForJson(String url, Fixup.FixupBase fixup) throws BssCallException {
        return fixedUp(execute(new HttpGet(url), null, null), fixup);
    }

    protected JSONObject executeGetForJsonWithHeaders(String url, Fixup.FixupBase fixup, Map<String, String> headers)
            throws BssCallException {
        return fixedUp(execute(new HttpGet(url), null, headers), fixup);
    }

    protected <E extends Entity> E executeGetForEntityWithIdentifier(String url, EntityFactory<?> factory, IDENTIFIER_TYPE type)
            throws BssCallException {
        // No operation is given, and execute drops the null value, so only the identifier-type
        // header is sent; the result is cast to the caller's E.
        return toEntity(execute(new HttpGet(url), null, headers(null, IDENTIFIER_TYPE_HEADER, type.name())), factory, null);
    }

    protected EntityId executePostForId(String url, HttpEntity body) throws BssCallException {
        return toId(execute(new HttpPost(url), body, null));
    }

    protected String executePostForString(String url, HttpEntity body) throws BssCallException {
        return toText(execute(new HttpPost(url), body, null));
    }

    protected String executePostForString(String url, HttpEntity body, UserCredential credential, String credentialType)
            throws BssCallException {
        // The credential travels as JSON text in a header. A null credential or type leaves its
        // header out, because execute skips null values.
        String credentialJson = credential == null ? null : credential.json().toString();
        return toText(execute(new HttpPost(url), body,
                headers(null, CREDENTIAL_TYPE_HEADER, credentialType, CREDENTIAL_HEADER, credentialJson)));
    }

    protected String executePostForString(String url, HttpEntity body, String token, EntityId subscriberId)
            throws BssCallException {
        // subscriberId must not be null, since tokenHeaders calls asString on it; a null token
        // just leaves x-token out.
        return toText(execute(new HttpPost(url), body, tokenHeaders(null, token, subscriberId)));
    }

    protected JSONObject executePostForJson(String url, HttpEntity body, Fixup.FixupBase fixup) throws BssCallException {
        return fixedUp(execute(new HttpPost(url), body, null), fixup);
    }

    protected <E extends Entity> E executePostForEntity(String url, HttpEntity body, EntityFactory<E> factory,
            Fixup.FixupBase fixup) throws BssCallException {
        return toEntity(execute(new HttpPost(url), body, null), factory, fixup);
    }

    protected <E extends Entity> List<E> executePostList(String url, HttpEntity body, EntityFactory<E> factory,
            Fixup.FixupBase fixup) throws BssCallException {
        return toList(execute(new HttpPost(url), body, null), factory, fixup, null);
    }

    protected void executePost(String url) throws BssCallException {
        // Even though nothing is returned, a non-empty answer is still parsed, so a body that is
        // not JSON raises UnexpectedJsonException.
        execute(new HttpPost(url), null, null);
    }

    protected void executeLoad(String url, CsvPostEntity body) throws BssCallException {
        // The CSV entity supplies its own text/csv content type and length.
        execute(new HttpPost(url), body, null);
    }

    protected void executePutForUpdate(String url, HttpEntity body) throws BssCallException, ConcurrentModificationException {
        // Sent through executeCme so that a version conflict (409) reaches the caller as
        // ConcurrentModificationException.
        executeCme(new HttpPut(url), body, null);
    }

    protected void executePutForUpdate(String url, JsonPostEntity body, String token, EntityId subscriberId)
            throws BssCallException, ConcurrentModificationException {
        executeCme(new HttpPut(url), body, tokenHeaders(null, token, subscriberId));
    }

    protected void executeDelete(String url) throws BssCallException {
        execute(new HttpDelete(url), null, null);
    }

    protected void executeOperation(String url, String operation) throws BssCallException {
        // A null or empty operation sends the request with no headers at all.
        execute(new HttpPost(url), null, headers(operation));
    }

    protected void executeOperation(String url, String operation, String domain) throws BssCallException {
        // When domain is null or empty, only the operation header goes out.
        execute(new HttpPost(url), null, headers(operation, DOMAIN_HEADER, domain));
    }

    protected String executeOperationForString(String url, String operation) throws BssCallException {
        return toText(execute(new HttpPost(url), null, headers(operation)));
    }

    protected void executePostOperation(String url, String operation, HttpEntity body)
            throws BssCallException, ConcurrentModificationException {
        executeCme(new HttpPost(url), body, headers(operation));
    }

    protected void executePostOperation(String url, String operation, JsonPostEntity body, String token, EntityId subscriberId)
            throws BssCallException, ConcurrentModificationException {
        executeCme(new HttpPost(url), body, tokenHeaders(operation, token, subscriberId));
    }

    protected EntityId executePostOperationForId(String url, String operation, HttpEntity body)
            throws BssCallException, ConcurrentModificationException {
        // Needs a {"Long": id} answer, and a 409 becomes ConcurrentModificationException before
        // any id is read.
        return toId(executeCme(new HttpPost(url), body, headers(operation)));
    }

    protected JSONObject executePostOperationForJSON(String url, String operation, HttpEntity body)
            throws BssCallException, ConcurrentModificationException {
        return executeCme(new HttpPost(url), body, headers(operation));
    }

    protected <E extends Entity> List<E> executePostOperationForList(String url, String operation, EntityFactory<E> factory,
            HttpEntity body, Fixup.FixupBase fixup) throws BssCallException, ConcurrentModificationException {
        return toList(executeCme(new HttpPost(url), body, headers(operation)), factory, fixup, null);
    }

    protected <E extends Entity> E executePostOperationForEntity(String url, String operation, HttpEntity body,
            EntityFactory<E> factory, Fixup.FixupBase fixup) throws BssCallException, ConcurrentModificationException {
        return toEntity(executeCme(new HttpPost(url), body, headers(operation)), factory, fixup);
    }

    protected void executePostOperationWithIdentifier(String url, String operation, IDENTIFIER_TYPE type)
            throws BssCallException {
        // Runs through plain execute, so a 409 here surfaces as a BssCallException and not as
        // ConcurrentModificationException.
        execute(new HttpPost(url), null, headers(operation, IDENTIFIER_TYPE_HEADER, type.name()));
    }

    protected void executePutOperation(String url, String operation, HttpEntity body)
            throws BssCallException, ConcurrentModificationException {
        executeCme(new HttpPut(url), body, headers(operation));
    }

    /** Runs the request with the body and the headers that have a value; answers the JSON body, null when empty. */
    public static JSONObject execute(HttpRequestBase request, HttpEntity body, Map<String, String> headers)
            throws BssCallException {
        // A body may only be given with POST or PUT; a GET or DELETE request cannot take an
        // entity, and the cast would fail.
        if (body != null) {
            ((HttpEntityEnclosingRequestBase) request).setEntity(body);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null or empty values are skipped, which lets callers pass optional headers
                // unconditionally.
                if (header.getValue() != null && !header.getValue().isEmpty()) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
        }
        LOG.debug("{} {}", request.getMethod(), request.getURI());
        HttpResponse response;
        String text;
        try {
            response = CLIENT.execute(request);
            // Reading the whole entity as UTF-8 consumes it, which returns the connection to the
            // shared pool; a response with no entity counts as an empty body.
            text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            // The IOException may come from sending or from reading the body; both surface as
            // BssConnectionException with the method and URI.
            throw new BssConnectionException(request.getMethod() + " " + request.getURI() + " failed: " + e, e);
        }
        // Only statuses of 400 and above are failures; 1xx to 3xx answers go on to parsing.
        if (response.getStatusLine().getStatusCode() >= 400) {
            throw failure(response.getStatusLine(), text);
        }
        // A non-empty body must be JSON. Otherwise parse throws UnexpectedJsonException, which is
        // unchecked since execute does not declare it.
        return text.isEmpty() ? null : parse(text);
    }

    /** execute, with a 409 raised as ConcurrentModificationException. */
    private static JSONObject executeCme(HttpRequestBase request, HttpEntity body, Map<String, String> headers)
            throws BssCallException, ConcurrentModificationException {
        try {
            // Only ConflictException, which failure creates for a 409, is converted; the message
            // is kept and every other exception propagates unchanged.
            return execute(request, body, headers);
        } catch (ConflictException e) {
            throw new ConcurrentModificationException(e.getMessage());
        }
    }

    /** The exception for an HTTP failure: 404 and 409 by status, otherwise filled from a BSSResponse body if any. */
    private static BssCallException failure(StatusLine statusLine, String text) {
        // Keeps the status line and the raw body together, for example "HTTP/1.1 409 Conflict: "
        // followed by the body, so every exception built below carries both.
        String errorMessage = statusLine + ": " + text;
        JSONObject bss = null;
        try {
            // optJSONObject answers null when there is no BSSResponse object; a body that is not
            // JSON only logs at debug level, and the plain exception is used.
            bss = JSONFactory.createJSONObject().parse(text).optJSONObject("BSSResponse");
        } catch (JSONException e) {
            LOG.debug("Error body is not JSON: {}", errorMessage);
        }
        // Each missing BSSResponse field is passed as null, and the full status line and body go
        // in as the fourth argument.
        BssCallException plain = bss == null ? new BssCallException(errorMessage)
                : new BssCallException(new BssErrorInfo(bss.optString("MessageCode", null),
                        bss.optString("ResponseMessage", null), bss.optString("Useraction", null), errorMessage));
        int status = statusLine.getStatusCode();
        // For 404 and 409 only the message of plain is carried over, so the BssErrorInfo does not
        // reach the caller.
        if (status == 404) {
            return new EntityNotFoundException(plain.getMessage());
        }
        return status == 409 ? new ConflictException(plain.getMessage()) : plain;
    }

    private static JSONObject parse(String text) {
        try {
            return JSONFactory.createJSONObject().parse(text);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e, text);
        }
    }

    /** The operation header and the name/value pairs. */
    private static Map<String, String> headers(String operation, String... pairs) {
        // Insertion order is kept, so the operation header is always set first.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put(OPERATION_HEADER, operation);
        // pairs alternate name then value. A repeated name keeps the later value, and an odd count
        // runs past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            headers.put(pairs[i], pairs[i + 1]);
        }
        return headers;
    }

    private static Map<String, String> tokenHeaders(String operation, String token, EntityId subscriberId) {
        return headers(operation, TOKEN_HEADER, token, SUBSCRIBER_ID_HEADER, subscriberId.asString());
    }

    private static JSONObject fixedUp(JSONObject json, Fixup.FixupBase fixup) {
        // Null JSON or a null fixup passes through untouched; otherwise the fixup edits the object
        // in place, and that same object is returned.
        if (json != null && fixup != null) {
            try {
                fixup.fixupIn(json);
            } catch (JSONException e) {
                throw new UnexpectedJsonException(e, json.toString());
            }
        }
        return json;
    }

    /** The entity made from the (fixed up) JSON, null for an empty body. */
    @SuppressWarnings("unchecked")
    private static <E extends Entity> E toEntity(JSONObject json, EntityFactory<?> factory, Fixup.FixupBase fixup) {
        // The fixup runs before the factory sees the JSON. The unchecked cast means a mismatched E
        // fails only where the caller uses the result.
        return json == null ? null : (E) factory.newEntity(fixedUp(json, fixup));
    }

    /** The entities of {"List": [...]}; the context, if any, gets their number as its returned rows. */
    private static <E extends Entity> List<E> toList(JSONObject json, EntityFactory<E> factory, Fixup.FixupBase fixup,
            RequestContext context) {
        List<E> list = new ArrayList<E>();
        try {
            // A missing "List" key, a non-array value or a non-object element raises
            // UnexpectedJsonException carrying the whole body.
            JSONArray array = json.getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                list.add(toEntity(array.getJSONObject(i), factory, fixup));
            }
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e, json.toString());
        }
        if (context != null) {
            // The count is the number of entities in this one answer, for example 2 for {"List":
            // [{...}, {...}]}.
            context.setReturnedTotalRows(list.size());
        }
        return list;
    }

    private static EntityId toId(JSONObject json) {
        try {
            // {"Long": 42} gives EntityId.n(42); a missing or non-numeric value raises
            // UnexpectedJsonException.
            return EntityId.n(json.getLong("Long"));
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e, json.toString());
        }
    }

    private static String toText(JSONObject json) {
        // {"String": "abc"} gives abc; an empty body or a missing key gives null.
        return json == null ? null : json.optString("String", null);
    }

    /** A 409 answer; a BssCallException unless the method turns it into ConcurrentModificationException. */
    private static final class ConflictException extends BssCallException {
        private static final long serialVersionUID = 1L;

        /**
         * Private, so only failure creates it and only executeCme converts it; its message keeps
         * the status line and the body.
         */
        ConflictException(String message) {
            super(message);
        }
    }
}

/*
 * Stand-in for IBM's shared HTTP client (com.ibm.utilities.httpclient.HttpExecutor); hands on to Apache HttpClient,
 * one connection per request: a kept-alive connection could reach a server stopped and started again on the same port
 * (EndpointTestCase does so for each test), whose former instance may leave it open and never answer.
 */
package com.ibm.utilities.httpclient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public class HttpExecutor
{
    private static final HttpExecutor s_instance = new HttpExecutor();

    private final DefaultHttpClient _client = new DefaultHttpClient(new ThreadSafeClientConnManager());

    private HttpExecutor()
    {
        _client.setReuseStrategy(new NoConnectionReuseStrategy());
    }

    public static HttpExecutor getInstance()
    {
        return s_instance;
    }

    /**
     * Runs the request and reads its answer, so that callers need not release the connection;
     * the flag of IBM's executor is not used by this stand-in.
     */
    public HttpResponse execute(HttpUriRequest request, boolean flag) throws IOException
    {
        HttpResponse response = _client.execute(request);
        if (response.getEntity() != null)
        {
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
        }
        return response;
    }
}

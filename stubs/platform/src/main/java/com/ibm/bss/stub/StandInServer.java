/*
 * Plumbing shared by the stand-ins for IBM's servers (BssServer for the BSS REST server, SpiServer for the SPI
 * servers): a JDK HTTP server on 127.0.0.1 that hands the requests, one at a time, to the subclass, which answers
 * them with JSON text through send.
 */
package com.ibm.bss.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public abstract class StandInServer
{
    static
    {
        // The JDK server writes an answer's headers and body apart; with Nagle on, each answer waits for a delayed ACK.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final HttpServer _server;

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    protected StandInServer(int port) throws IOException
    {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::serve);
        _server.start();
    }

    public String getUrl()
    {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public void stop()
    {
        _server.stop(0);
    }

    /** Answers the request through send. */
    protected abstract void handle(HttpExchange exchange) throws IOException;

    /** The request body as text. */
    protected static String body(HttpExchange exchange) throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
        {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers the status with the JSON text, or with no body when the text is null. */
    protected static void send(HttpExchange exchange, int status, String json) throws IOException
    {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, json == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException
    {
        handle(exchange);
    }
}

/*
 * Stand-in for IBM's BSS REST server (called by com.ibm.bss.shim.remote), which cannot be had outside IBM. A plain
 * store on 127.0.0.1 that answers from what it was sent. A path segment of digits is an item id; a path ending in
 * another segment is a collection.
 * - POST {"<Name>": {...}} to a path stores the object as the item <path>/<id> (ids from a counter) and
 *   answers {"Long": id};
 * - GET of an item answers {"<Name>": {...}} with "Id" as a string and "Deleted": false; GET of a collection answers
 *   {"List": [...]} of its items, keeping those whose fields match the query arguments that name them (case ignored;
 *   arguments starting with _ excepted), paged by _pageSize and _pageNumber (1-based);
 * - PUT {"<Name>": {...}} replaces an item, or, PUT to a collection, the item whose id is the body's "Id"; DELETE
 *   removes an item with everything under it;
 * - a call with the x-operation header is accepted (204) without any effect.
 * An id on the path or in a PUT body's "Id" that is not stored (or a PUT without "Id" or a DELETE of a collection) is
 * answered 404, and a POST/PUT body that is not one object wrapped in its name 400, both with a {"BSSResponse": {...}}
 * body.
 * From the command line: java -cp <stubs/platform classes>:<org.json jar> com.ibm.bss.shim.stub.BssServer <port>
 */
package com.ibm.bss.shim.stub;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ibm.bss.stub.StandInServer;
import com.sun.net.httpserver.HttpExchange;

public class BssServer extends StandInServer
{
    private static final String OPERATION_HEADER = "x-operation";

    /** Item path to the stored object wrapped in its name. */
    private final Map<String, JSONObject> _items = new LinkedHashMap<String, JSONObject>();
    private long _lastId;

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    public BssServer(int port) throws IOException
    {
        super(port);
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println("BSS stand-in at " + new BssServer(Integer.parseInt(args[0])).getUrl());
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException
    {
        String requested = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String method = exchange.getRequestMethod();
        boolean operation = exchange.getRequestHeaders().containsKey(OPERATION_HEADER);
        String body = body(exchange);
        JSONObject wrapped = wrapped(body);
        String id = "PUT".equals(method) && !operation && wrapped != null ? unwrapped(wrapped).optString("Id", null)
                : null;
        String path = id == null || isId(requested.substring(requested.lastIndexOf('/') + 1)) ? requested
                : requested + "/" + id;
        boolean item = isId(path.substring(path.lastIndexOf('/') + 1));
        String unknown = unknownItem(path);
        if (unknown == null && !item && !operation && ("PUT".equals(method) || "DELETE".equals(method)))
        {
            unknown = path;
        }
        if (unknown != null)
        {
            send(exchange, 404, error(404, "No item at " + unknown));
        }
        else if (operation)
        {
            send(exchange, 204, null);
        }
        else if ("GET".equals(method))
        {
            send(exchange, 200, (item ? _items.get(path) : list(path, exchange.getRequestURI().getRawQuery())).toString());
        }
        else if ("DELETE".equals(method))
        {
            _items.keySet().removeIf(key -> key.equals(path) || key.startsWith(path + "/"));
            send(exchange, 204, null);
        }
        else if (wrapped == null)
        {
            send(exchange, 400, error(400, method + " " + path + " needs a body {\"<Name>\": {...}}, not: " + body));
        }
        else if ("PUT".equals(method))
        {
            store(path, wrapped);
            send(exchange, 204, null);
        }
        else
        {
            store(path + "/" + ++_lastId, wrapped);
            send(exchange, 200, new JSONObject().put("Long", _lastId).toString());
        }
    }

    private static boolean isId(String segment)
    {
        return segment.matches("\\d+");
    }

    /** The first item path along the path whose id is not stored, null if there is none. */
    private String unknownItem(String path)
    {
        String[] segments = path.split("/");
        StringBuilder prefix = new StringBuilder();
        for (int i = 1; i < segments.length; i++)
        {
            prefix.append('/').append(segments[i]);
            if (isId(segments[i]) && !_items.containsKey(prefix.toString()))
            {
                return prefix.toString();
            }
        }
        return null;
    }

    /** The body when it is one object wrapped in its name, else null. */
    private static JSONObject wrapped(String body)
    {
        try
        {
            JSONObject json = new JSONObject(body);
            return json.length() == 1 && json.get(json.keys().next()) instanceof JSONObject ? json : null;
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    private static JSONObject unwrapped(JSONObject wrapped)
    {
        return wrapped.getJSONObject(wrapped.keys().next());
    }

    private void store(String itemPath, JSONObject wrapped)
    {
        unwrapped(wrapped).put("Id", itemPath.substring(itemPath.lastIndexOf('/') + 1)).put("Deleted", false);
        _items.put(itemPath, wrapped);
    }

    /** {"List": [...]} of the collection's items that match the query, paged as it asks. */
    private JSONObject list(String path, String query) throws UnsupportedEncodingException
    {
        Map<String, String> arguments = new HashMap<String, String>();
        for (String argument : query == null ? new String[0] : query.split("&"))
        {
            String[] pair = argument.split("=", 2);
            arguments.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : _items.entrySet())
        {
            String key = entry.getKey();
            JSONObject object = unwrapped(entry.getValue());
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0 && matches(object, arguments))
            {
                list.put(object);
            }
        }
        int size = arguments.containsKey("_pageSize") ? Integer.parseInt(arguments.get("_pageSize")) : list.length();
        int from = (Integer.parseInt(arguments.getOrDefault("_pageNumber", "1")) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, list.length()); i++)
        {
            page.put(list.get(i));
        }
        return new JSONObject().put("List", page);
    }

    /** Whether each field the arguments name (other than _ ones) has the argument's value. */
    private static boolean matches(JSONObject object, Map<String, String> arguments)
    {
        for (Iterator<String> fields = object.keys(); fields.hasNext();)
        {
            String field = fields.next();
            for (Map.Entry<String, String> argument : arguments.entrySet())
            {
                if (!argument.getKey().startsWith("_") && argument.getKey().equalsIgnoreCase(field)
                        && !argument.getValue().equals(String.valueOf(object.get(field))))
                {
                    return false;
                }
            }
        }
        return true;
    }

    private static String error(int status, String message)
    {
        return new JSONObject().put("BSSResponse", new JSONObject().put("ResponseCode", String.valueOf(status))
                .put("MessageCode", "BSS_STUB_" + status).put("Severity", "ERROR").put("ResponseMessage", message)
                .put("Useraction", "Correct the request and send it again.")).toString();
    }
}

/*
 * Stand-in for IBM JSON4J's com.ibm.json.java.JSONObject, which cannot be had outside IBM.
 * Only the members the JSON4J adapters of 002_json call; parsing and printing are handed on to org.json.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class JSONObject extends HashMap
{
    private static final long serialVersionUID = 1L;

    public static JSONObject parse(String json) throws IOException
    {
        try
        {
            return fromOrgJson(new org.json.JSONObject(json));
        }
        catch (org.json.JSONException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static JSONObject parse(InputStream in) throws IOException
    {
        return parse(JSONArray.read(in));
    }

    static JSONObject fromOrgJson(org.json.JSONObject source)
    {
        JSONObject result = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            result.put(key, JSONArray.fromOrgJsonValue(source.get(key)));
        }
        return result;
    }

    static org.json.JSONObject toOrgJson(Map map)
    {
        org.json.JSONObject result = new org.json.JSONObject();
        for (Object o : map.entrySet())
        {
            Map.Entry entry = (Map.Entry) o;
            result.put(String.valueOf(entry.getKey()), JSONArray.toOrgJsonValue(entry.getValue()));
        }
        return result;
    }

    @Override
    public String toString()
    {
        return toOrgJson(this).toString();
    }
}

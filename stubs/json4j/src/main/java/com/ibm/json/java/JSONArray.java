/*
 * Stand-in for IBM JSON4J's com.ibm.json.java.JSONArray, which cannot be had outside IBM.
 * Only the members the JSON4J adapters of 002_json call; parsing and printing are handed on to org.json.
 */
package com.ibm.json.java;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class JSONArray extends ArrayList
{
    private static final long serialVersionUID = 1L;

    public static JSONArray parse(String json) throws IOException
    {
        try
        {
            return fromOrgJson(new org.json.JSONArray(json));
        }
        catch (org.json.JSONException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static JSONArray parse(InputStream in) throws IOException
    {
        return parse(read(in));
    }

    static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static JSONArray fromOrgJson(org.json.JSONArray source)
    {
        JSONArray result = new JSONArray();
        for (int i = 0; i < source.length(); i++)
        {
            result.add(fromOrgJsonValue(source.get(i)));
        }
        return result;
    }

    static Object fromOrgJsonValue(Object value)
    {
        if (value instanceof org.json.JSONObject)
        {
            return JSONObject.fromOrgJson((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray)
        {
            return fromOrgJson((org.json.JSONArray) value);
        }
        return org.json.JSONObject.NULL.equals(value) ? null : value;
    }

    static Object toOrgJsonValue(Object value)
    {
        if (value instanceof Map)
        {
            return JSONObject.toOrgJson((Map) value);
        }
        if (value instanceof Collection)
        {
            org.json.JSONArray result = new org.json.JSONArray();
            for (Object o : (Collection) value)
            {
                result.put(toOrgJsonValue(o));
            }
            return result;
        }
        return value == null ? org.json.JSONObject.NULL : value;
    }

    @Override
    public String toString()
    {
        return toOrgJsonValue(this).toString();
    }
}

/*
 * Runs every test twice: once with the adapter JSONFactory is configured to create, and once with
 * the org.json factory. Both adapters must therefore give the same results for building, printing,
 * parsing, accumulate, indexed put and partial copy. Each test gets fresh objects by calling the
 * row's factories.
 */
package com.ibm.bss.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.json.json4j.JSON4JObjectAdapter;
import com.ibm.bss.json.orgjson.OrgJSONFactory;

/**
 * The JSON layer through the configured adapter (JSON4J, from json_config.properties) and through the org.json one.
 */
@RunWith(Parameterized.class)
public class JSONLayerTest {

	/**
	 * Each row is a name, an object factory and an array factory, passed to the constructor in
	 * that order; the name shows in the test names.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> adapters() {
		Callable<JSONObject> configuredObject = JSONFactory::createJSONObject;
		Callable<JSONArray> configuredArray = JSONFactory::createJSONArray;
		Callable<JSONObject> orgObject = OrgJSONFactory::getJSONObject;
		Callable<JSONArray> orgArray = OrgJSONFactory::getJSONArray;
		return Arrays.asList(new Object[][] { { "configured", configuredObject, configuredArray },
				{ "orgjson", orgObject, orgArray } });
	}

	private final String name;
	private final Callable<JSONObject> newObject;
	private final Callable<JSONArray> newArray;

	public JSONLayerTest(String name, Callable<JSONObject> newObject, Callable<JSONArray> newArray) {
		this.name = name;
		this.newObject = newObject;
		this.newArray = newArray;
	}

	@Test
	public void configuredAdapterIsJson4j() throws Exception {
		// For the org.json row the assumption fails, and JUnit skips the test instead of failing
		// it.
		assumeTrue("configured".equals(name));
		assertTrue(JSONFactory.createJSONObject() instanceof JSON4JObjectAdapter);
	}

	@Test
	public void buildPrintParseAndRead() throws Exception {
		JSONObject inner = newObject.call().put("Name", "seat").put("Count", 3);
		JSONArray list = newArray.call().put("a").put(inner);
		JSONObject outer = newObject.call().put("Inner", inner).put("List", list).put("Flag", true);

		JSONObject read = newObject.call().parse(outer.toString());

		assertEquals("seat", read.getJSONObject("Inner").getString("Name"));
		assertEquals(3, read.getJSONObject("Inner").getInt("Count"));
		assertEquals("a", read.getJSONArray("List").getString(0));
		// Count was put as an int and is read back as 3L, so getLong must accept the parsed
		// number.
		assertEquals(3L, read.getJSONArray("List").getJSONObject(1).getLong("Count"));
		assertTrue(read.getBoolean("Flag"));
		assertEquals(3, read.names().length());
		// Printing the parsed copy and parsing it once more must give exactly the first printout.
		assertEquals(outer.toString(), newObject.call().parse(read.toString()).toString());
	}

	@Test(expected = JSONException.class)
	public void badTextIsAJSONException() throws Exception {
		newObject.call().parse("{\"a\": ");
	}

	@Test
	public void namesOfAnEmptyObjectIsNull() throws Exception {
		// An object with no keys gives null from names(), not an empty array.
		assertNull(newObject.call().names());
	}

	@Test
	public void putAtAnIndexSetsTheNestedValue() throws Exception {
		JSONArray list = newArray.call().put("a").put("b");
		// Putting at an existing index replaces "a", so the length stays 2.
		list.put(0, newObject.call().put("k", "v"));

		JSONArray read = newArray.call().parse(list.toString());
		assertEquals(2, read.length());
		assertEquals("v", read.getJSONObject(0).getString("k"));
		assertEquals("b", read.getString(1));
	}

	@Test
	public void accumulateKeepsNestedObjects() throws Exception {
		JSONObject obj = newObject.call();
		// The second accumulate on the same key turns "k" into an array holding both objects, in
		// order.
		obj.accumulate("k", newObject.call().put("n", 1));
		obj.accumulate("k", newObject.call().put("n", 2));

		JSONArray read = newObject.call().parse(obj.toString()).getJSONArray("k");
		assertEquals(2, read.getJSONObject(1).getInt("n"));
	}

	@Test
	public void accumulateOntoAPlainValueKeepsBoth() throws Exception {
		JSONObject obj = newObject.call().put("k", "a");
		// Accumulating onto a key that holds a plain string turns it into the array ["a", "b"].
		obj.accumulate("k", "b");

		JSONArray read = newObject.call().parse(obj.toString()).getJSONArray("k");
		assertEquals("a", read.getString(0));
		assertEquals("b", read.getString(1));
	}

	@Test
	public void parseNamedKeysCopiesNestedValues() throws Exception {
		JSONObject source = newObject.call().put("Inner", newObject.call().put("k", "v")).put("Other", "x");

		// Only the named key is copied: the copy has one key, and its nested object survives
		// printing and parsing.
		JSONObject copy = newObject.call().parse(source, new String[] { "Inner" });

		assertEquals("v", newObject.call().parse(copy.toString()).getJSONObject("Inner").getString("k"));
		assertEquals(1, copy.length());
	}
}

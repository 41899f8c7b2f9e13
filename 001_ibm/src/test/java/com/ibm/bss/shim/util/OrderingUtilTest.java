/*
 * Checks that OrderingUtil orders lists, map keys and map values by the given locale's collation,
 * ascending or descending, with each list sort given its own copy of the same four words.
 */
package com.ibm.bss.shim.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class OrderingUtilTest {

	@Test
	public void sortsStringsAndMapsByTheLocalesCollation() {
		List<String> words = Arrays.asList("zebra", "\u00f6l", "Apfel", "ost");
		assertEquals(Arrays.asList("Apfel", "\u00f6l", "ost", "zebra"),
				OrderingUtil.sortList(new ArrayList<String>(words), OrderingUtil.ASC, Locale.GERMAN));
		// Plain char order would put "öl" after "zebra" for both locales. German files ö with o,
		// so "öl" lands before "ost" (l before s). Swedish puts ö after z, so "öl" leads the
		// descending list.
		assertEquals(Arrays.asList("\u00f6l", "zebra", "ost", "Apfel"),
				OrderingUtil.sortList(new ArrayList<String>(words), OrderingUtil.DESC, new Locale("sv")));

		Map<String, String> map = new HashMap<String, String>();
		map.put("zebra", "b");
		map.put("\u00f6l", "a");
		map.put("ost", "\u00e4");
		assertEquals(Arrays.asList("zebra", "ost", "\u00f6l"),
				new ArrayList<String>(OrderingUtil.sortMapByKey(map, OrderingUtil.DESC, Locale.GERMAN).keySet()));
		// By value in Swedish the order is a, b, then ä after z, giving öl, zebra, ost; the
		// descending call below reverses it.
		assertEquals(Arrays.asList("\u00f6l", "zebra", "ost"),
				new ArrayList<String>(OrderingUtil.sortMapByValue(map, OrderingUtil.ASC, new Locale("sv")).keySet()));
		assertEquals(Arrays.asList("ost", "zebra", "\u00f6l"),
				new ArrayList<String>(OrderingUtil.sortMapByValue(map, OrderingUtil.DESC, new Locale("sv")).keySet()));
	}
}

package com.ibm.bss.shim.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class to sort Lists, Iterables, or Maps.
 * Uses java.text.Collator to sort based on specific Locale
 * (use <code>null</code> and <code>Locale.getDefault()</code>
 * will be used (server side Locale, usually en-US)) 
 */
public class OrderingUtil {

	//TODO Possible cleanup: Create Ordering Interface
	//TODO Possible cleanup: Create Ordering Impls, that utilize a Collator.
	// plus could use a Null option and just a String ascending/descending
	// option (without Locale). This would get rid of the use of 
	// <code>Locale.getDefault()</code>
	
	
	/** 
	 * Ascending Sort
	 * referenced during sorting, or ordering of items.
	 */
	public static final String ASC = "ASC";
	/** 
	 * Decending Sort
	 * referenced during sorting, or ordering of items.
	 */
	public static final String DESC = "DESC";
	
	/** Cache map of Collators based on Locale */
	private static Map<Locale,Collator> collationMap = new HashMap<Locale,Collator>();
	
	/**
	 * Cache for commonly used Collators
	 * @param locale
	 * @return
	 */
	private static synchronized Collator getCollatorInstance(Locale locale) {
		// Synchronized because collationMap is a plain HashMap shared by all callers. Cached
		// collators are shared too.
		Collator collator = null;
		// A null locale resolves to the current default and is cached under that locale, not under
		// null.
		if (locale == null) {
			// Use Default
			locale = Locale.getDefault();
		}
		if (collationMap.containsKey(locale)) {
			// Return current (Performance)
			return collationMap.get(locale);
		}
		// Create and store current (Performance)
		collator = Collator.getInstance(locale);
		// IDENTICAL strength keeps strings that differ only in case or accents distinct, so their
		// relative order is deterministic.
		collator.setStrength(Collator.IDENTICAL); //TO DO Investigate Impacts of Primary?
		// Full decomposition makes canonically and compatibility equivalent forms compare alike.
		collator.setDecomposition(Collator.FULL_DECOMPOSITION);
		// Cache new collator
		collationMap.put(locale, collator);
		return collator;
	}
	
	/**
	 * Sorts a list of elements using the <code>Collator</code>
	 * This list should NOT contain any sub objects (such as a
	 * List of Maps or List of objects, such as Name)
	 * Sorting is based on String value of entire item, or
	 * the primary population, aka Locale sensitive.
	 * If <code>Locale</code> is not provided, default locale of
	 * server is used. Sort is In Place (No return copy)
	 * This is a good way to sort a list of Strings.
	 * 
	 * E.g. 
	 * <code>
	 * Locale userLocale = request.getLocale();
	 * OrderingUtil.sortList( customersList, OrderingUtil.DESC, userLocale );
	 * </code>
	 * @param list
	 * @param order  		ASC or DESC (See Constants in OrderingUtil)
	 * @param locale
	 * @return
	 */
	public static <T> List<T> sortList(List<T> list, 
			String order, Locale locale) {
		Collator collator = getCollatorInstance(locale);
		// Collator compares objects by casting them to String, so a non-String element throws
		// ClassCastException. The caller's list is reordered in place.
		Collections.sort(list, collator);
		// Any value other than DESC sorts ascending, and a null order throws NullPointerException.
		if (order.equals(DESC)) {
			Collections.reverse(list);
		}
		return list;
	}
	
	/**
	 * Sorts a list of elements using the <code>Collator</code>
	 * This Iterable should NOT contain any sub objects (such as a
	 * List of Maps or List of objects, such as Name)
	 * Sorting is based on String value of entire item, or
	 * the primary population, aka Locale sensitive.
	 * If <code>Locale</code> is not provided, default locale of
	 * server is used. The elements are copied into a new sorted list.
	 * This is a good way to sort a list of Strings.
	 * 
	 * E.g. 
	 * <code>
	 * Locale userLocale = request.getLocale();
	 * OrderingUtil.sortList( customersList, OrderingUtil.DESC, userLocale );
	 * </code>
	 * @param iterable
	 * @param order  		ASC or DESC (See Constants in OrderingUtil)
	 * @param locale
	 * @return
	 */
	public static <T> Iterable<T> sortList(Iterable<T> iterable,
			String order, Locale locale) {
		// Copies the elements, leaving the source untouched; the sorted copy is what gets
		// returned.
		List<T> list = new ArrayList<T>();
		for (T obj : iterable) {
			list.add(obj);
		}
		return sortList(list, order, locale);
	}
	
	/**
	 * Sorts a Map based on the key of each
	 * <code> Map.Entry</code> using the <code>Collator</code>.
	 * The resulting map will be a <code>LinkedHashMap</code>
	 * with the results sorted based on the key.
	 * Sorting is based on String value of entire key, or
	 * the primary population, aka Locale sensitive.
	 * If <code>Locale</code> is not provided, default locale of
	 * server is used. This is a good way to sort a Map based
	 * on a String key. 
	 *
	 * E.g. 
	 * <code>
	 * Locale userLocale = request.getLocale();
	 * OrderingUtil.sortMapByKey( map, OrderingUtil.DESC, userLocale );
	 * </code>
	 * @param map
	 * @param order  		ASC or DESC (See Constants in OrderingUtil)
	 * @param locale
	 * @return
	 */
	public static <K, V> Map<K, V> sortMapByKey(Map<K, V> map,
			String order, Locale locale) {
		// LinkedHashMap keeps the sorted insertion order. Keys must be Strings for the collator.
		Map<K, V> result = new LinkedHashMap<K, V>();
		Collator collator = getCollatorInstance(locale);
		List<K> entryList = new LinkedList<K>(map.keySet());
		Collections.sort(entryList, collator);
		if (order.equals(DESC)) {
			Collections.reverse(entryList);
		}
		Iterator<K> itr = entryList.iterator();
		while (itr.hasNext()) {
			K key = itr.next();
			result.put(key, map.get(key));
		}
		return result;
	}
	
	/**
	 * Sorts a Map based on the value of each
	 * <code> Map.Entry</code> using the <code>Collator</code>.
	 * The resulting map will be a <code>LinkedHashMap</code>
	 * with the results sorted based on the value. Sort of the
	 * <code>Map</code> is NOT in place.
	 * Sorting is based on String value of entire value, or
	 * the primary population, aka Locale sensitive.  
	 * If <code>Locale</code> is not provided, default locale of
	 * server is used.  This is a good way to sort a Map based
	 * on a String value. 
	 * 
	 * E.g. 
	 * <code>
	 * Locale userLocale = request.getLocale();
	 * OrderingUtil.sortMapByValue( map, OrderingUtil.DESC, userLocale );
	 * </code>
	 * @param map
	 * @param order  		ASC or DESC (See Constants in OrderingUtil)
	 * @param locale
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> sortMapByValue(Map<K, V> map,
			String order, Locale locale) {
		Map<K, V> result = new LinkedHashMap<K,V>();
		List<Map.Entry<K, V>> entrySetList = new LinkedList<Map.Entry<K,V>>( map.entrySet() );
		// Values must be Strings. Here direction is decided by the comparator, not by reversing.
		Collections.sort(entrySetList, new MapEntryComparator<K, V>(locale,order));
		Iterator<Map.Entry<K, V>> itr = entrySetList.iterator();
		while (itr.hasNext()) {
			Map.Entry<K, V> entry = itr.next();
			result.put(entry.getKey(), entry.getValue() );
		}
		return result;				
	}
	
	/**
	 * Custom Comparator to sort list based on Map values
	 */
	@SuppressWarnings( "unchecked" )
	private static class MapEntryComparator<K, V> implements Comparator<Object> {
		/** comparator to use to compare list elements */
		private final Collator collator;
		/** Sort Order */
		private final String order;
		/**
		 * Constructor to a Custom Comparator to sort list based
		 * on Map values uses Collator
		 * @param locale
		 * @param order  		ASC or DESC (See Constants in OrderingUtil)
		 */
		public MapEntryComparator( Locale locale, String order ) {
			this.collator = getCollatorInstance(locale);
			this.order = order;
		}
		/**
		 * Compare two objects, used by list.  Since logic is based on 
		 * Map.Entry, both objects are populated as Map.Entry and
		 * the values are compared.
		 */
		@Override
        public int compare(Object obj1, Object obj2) {
			// In this comparator any value other than ASC sorts descending, the opposite default
			// to sortList.
			if (order.equals(ASC)) {
				return collator.compare(
						((Map.Entry<K, V>) obj1).getValue(), 
						((Map.Entry<K, V>) obj2).getValue());
			} else {
				return collator.compare(
						((Map.Entry<K, V>) obj2).getValue(), 
						((Map.Entry<K, V>) obj1).getValue());
			}
        }
		/** Use Collator to gen hashCode */
		@Override
		public int hashCode() {
			// hashCode and equals follow the collator only, so comparators for the same locale but
			// different order compare equal.
			return collator.hashCode();
		}
		/** Uses Collator to check equals */
		@Override
		public boolean equals(Object object) {
			if (object instanceof MapEntryComparator<?, ?>) {
				return collator.equals( ((MapEntryComparator<K, V>) object).collator);
			}
			return false;
		}
	}
}

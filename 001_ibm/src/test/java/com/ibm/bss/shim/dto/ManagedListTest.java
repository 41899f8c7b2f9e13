/*
 * Checks that ManagedList, which keeps its elements in a named array of a parent JSONObject, also
 * removes an element's object from that array when the element is removed from the list.
 */
package com.ibm.bss.shim.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;

public class ManagedListTest {

	@Test
	public void removeTakesTheElementOutOfTheParentJson() throws Exception {
		// the JSON was compared by identity, but each read of the array gives a fresh wrapper
		JSONObject parent = JSONFactory.createJSONObject();
		ManagedList<CustomerIdentifier> list = new ManagedList<CustomerIdentifier>("Identifiers", parent);
		CustomerIdentifier first = new CustomerIdentifier();
		first.setValue("first");
		CustomerIdentifier second = new CustomerIdentifier();
		second.setValue("second");
		list.add(first);
		list.add(second);

		// Removing the first of two elements leaves the second as the array's only entry, with its
		// setValue text stored under Value.
		list.remove(first);
		JSONArray left = parent.getJSONArray("Identifiers");
		assertEquals(1, left.length());
		assertEquals("second", left.getJSONObject(0).getString("Value"));
	}
}

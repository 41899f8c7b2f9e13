/*
 * Keeps subscription rows in memory with one list index on the customer account id and an embedded
 * list of offering attribute entities set to cascade delete. validateRowJson checks nothing, so
 * every row is accepted. replaceAttributeList overwrites the stored id array of a local row. The
 * nested EmbeddedSubscriptionList lets other tables embed lists of subscriptions, building each
 * entry through Factories.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class SubscriptionTable extends DbTable<Subscription> {

	private static String ATTRIB_ACCOUNT_ID = "CustomerAccountId";
	private static final String ATTRIB_ATTRIBUTE_LIST = "SubscriptionServiceOfferingAttributeSet";
	
	/**
	 * This is the position of the single index passed to addIndicies.
	 */
	private static final int accountIdIndex = 0;

	
	public SubscriptionTable(OfferingAttributeTable offeringAttributeTable){
		super("Subscriptions", "subscription");
		
		addIndicies(
			new ListIndex<Subscription>(getName(), ATTRIB_ACCOUNT_ID)
		);
		
		OfferingAttributeTable.EmbeddedOfferingAttributeList<Subscription> attribList = new OfferingAttributeTable.EmbeddedOfferingAttributeList<Subscription>(ATTRIB_ATTRIBUTE_LIST, offeringAttributeTable);
		attribList.setCascadeDelete(true);
				
		addEmbeddedEntities(attribList);
	}

	@Override
	protected void validateRowJson(JSONObject rowJson ) throws JSONException {
	}
	
	@Override
	protected Subscription newBaseEntity() throws JSONException {
		return new Subscription();
	}
	
	@Override
	protected Subscription newEntityFromRow(JSONObject row) throws JSONException {
		return new Subscription(row);
	}
	
	// find
	
	public List<Subscription> findToReturnByAccountId(EntityId custId, RequestContext context) {
		// Index keys are strings, so the id is looked up through its asString form.
		return findListToReturn(accountIdIndex, custId.asString(), context);
	}
	
	// sub parts list
	
	public void replaceAttributeList(Subscription dbEntity, JSONArray idList) {
		// Remote rows are rejected, as in the other tables, because only local rows hold plain id
		// arrays.
		if (dbEntity.fromRemote()) {
			throw new IllegalArgumentException("Can't pass in a remote dbSub as the id won't be there, it will have been 'embedded' already");
		}
		try {
			// The whole array is replaced, not merged, so ids left out of idList drop out of the
			// row.
			dbEntity.json().put(ATTRIB_ATTRIBUTE_LIST, idList);
		}
		catch (JSONException jse) {
			throw new UnexpectedJsonException(jse);
		}
	}

	
	public static class EmbeddedSubscriptionList<S extends PersistentEntity>extends EmbeddedEntityList<S, Subscription> {
		public EmbeddedSubscriptionList(String attributeName, SubscriptionTable subscriptionTable) {
			super(attributeName, subscriptionTable);
		}
		@Override
		protected Subscription newEntity(JSONObject inEmbedded) {
			return Factories.Subscription.newEntity(inEmbedded);
		}
	}
}

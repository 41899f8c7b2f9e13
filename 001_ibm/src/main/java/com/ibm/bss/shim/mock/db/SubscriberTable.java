/*
 * Keeps subscriber rows in memory on top of DbTable; each row holds a person id, a seat id array
 * and a customer id. The constructor registers two indexes (person, then customer id), makes the
 * person and the seat list embedded entities set to cascade delete, passes the state attribute to
 * addRestrictedToDb, and only then loads fixtures. Email lookups go through the PersonTable first
 * and then the person index. The accessors read or change the stored JSON of local rows and reject
 * rows flagged as remote.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

public class SubscriberTable extends DbTable<Subscriber> {
	public static final String ATTRIB_STATE = "SubscriberState";
	private static String ATTRIB_PERSON = "Person";
	private static String ATTRIB_SEAT_LIST = "SeatSet";
	private static String ATTRIB_CUSTOMER_ID = "CustomerId";
	
	/**
	 * These are positions in the order indexes are passed to addIndicies in the constructor,
	 * person first and customer id second, so reordering that call must change these values too.
	 */
	private static final int partyIndex = 0;
	private static final int customerIdIndex = 1;
	private static String[] RESTRICTED_TO_DB_NAMES = {ATTRIB_STATE};
	
	private PersonTable _personTable;
	
	public SubscriberTable(PersonTable personTable, SeatTable seatTable) {
		super("Subscribers", "subscriber");
		
		_personTable = personTable;
		
		// The same object serves as the person index and as the embedded person entity registered
		// below.
		PersonTable.IndexedEmbeddedPerson<Subscriber> person = new PersonTable.IndexedEmbeddedPerson<Subscriber>(getName(), ATTRIB_PERSON, personTable);
		person.setCascadeDelete(true);
		
		addIndicies(
			person,
			new ListIndex<Subscriber>(getName(), ATTRIB_CUSTOMER_ID)
		);
		SeatTable.EmbeddedSeatList seatList = new SeatTable.EmbeddedSeatList(ATTRIB_SEAT_LIST, seatTable);
		seatList.setCascadeDelete(true);
		seatList.setIsSummary(true);
		
		addEmbeddedEntities(person, seatList );
		addRestrictedToDb(RESTRICTED_TO_DB_NAMES);
		// Fixtures load only after every index and embedded entity has been registered.
		loadFixtures();
	}

	@Override
	protected void validateRowJson(JSONObject rowJson ) throws JSONException {
		rowJson.getString(ATTRIB_CUSTOMER_ID);
		rowJson.getString(ATTRIB_PERSON);
	}
	
	@Override
	protected Subscriber newBaseEntity() throws JSONException {
		return new Subscriber();
	}
	
	@Override
	protected Subscriber newEntityFromRow(JSONObject row) throws JSONException {
		return new Subscriber(row);
	}
	
	//
	//	finding using Person
	//
	public Subscriber findByEmailAddress( String emailAddress ) {
		Person person = _personTable.findByEmailAddress(emailAddress );
		if (person != null) {
			return findDbEntity(partyIndex, person.getEntityId().asString());
		}
		return null;
	}

	public Subscriber findToReturnByEmailAddress(String emailAddress, RequestContext context) {
		Person person = _personTable.findByEmailAddress(emailAddress );
		if (person != null) {
			return findToReturn(partyIndex, person.getEntityId().asString(), context);
		}
		return null;
	}
	
	public List<Subscriber> findToReturnByCustomerId(String custId, RequestContext context) {
		return findListToReturn(customerIdIndex, custId, context);
	}
	
	//
	//	Direct access to stored attributes of a db subscriber
	//
	public EntityId getPersonId(Subscriber dbSub) {
		if (dbSub.fromRemote()) {
			throw new IllegalArgumentException("Can't pass in a remote dbSub as the id won't be there, it will have been 'embedded' already");
		}
		try {
			EntityId personId = EntityId.n(dbSub.json().getString(ATTRIB_PERSON));
			return personId;
		}
		catch (JSONException jse) {
			throw new UnexpectedJsonException(jse);
		}
		
	}
	public List<EntityId> getSeatIdList(Subscriber dbSub) {
		if (dbSub.fromRemote()) {
			throw new IllegalArgumentException("Can't pass in a remote dbSub as the id won't be there, it will have been 'embedded' already");
		}
		try {
			JSONArray seatIdListJson = dbSub.json().getJSONArray(ATTRIB_SEAT_LIST);
			// The list is sized to the array, and an empty SeatSet gives an empty list.
			List<EntityId> seatIdList = new ArrayList<EntityId>(seatIdListJson.length());
			for (int index = 0; index < seatIdListJson.length(); index++) {
				EntityId seatId = EntityId.n(seatIdListJson.getString(index));
				seatIdList.add(seatId);
			}
			return seatIdList;
		}
		catch (JSONException jse) {
			throw new UnexpectedJsonException(jse);
		}
		
	}
	public void setState(Subscriber dbSub, String newState) {
		if (dbSub.fromRemote()) {
			throw new IllegalArgumentException("Can't pass in a remote dbSub as the id won't be there, it will have been 'embedded' already");
		}
		try {
			dbSub.json().put(ATTRIB_STATE, newState);
			// Runs after the new state is in the row JSON, so the table is told about the change
			// only once it has been made.
			modified(dbSub);
		}
		catch (JSONException jse) {
			throw new UnexpectedJsonException(jse);
		}
		
	}

}

/*
 * Models one activity log record as a JSON-backed entity whose accessors read and write named
 * attributes. A no-argument instance starts from a template that adds empty source, reason,
 * person, time, key, email, event and reference fields, plus Result true, to the parent's empty
 * entity. The JSON constructor keeps whatever it is given. Typed getters convert stored values
 * through inherited helpers, and events round-trip as enum constant names.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class ActivityLogEntry extends ManagedEntity {
	// SourceResourceType
	public static final String TYPE_CUSTOMER = "CUSTOMER";
	public static final String TYPE_ORDER = "ORDER";
	public static final String TYPE_SUBSCRIPTION = "SUBSCRIPTION";
	public static final String TYPE_SUBSCRIBER = "SUBSCRIBER";

	// Event values
	public enum EVENT {
		/**
		 * Events are stored by constant name, so renaming a constant breaks reading records
		 * written with the old name.
		 */
		ACTIVATED, SUSPENDED, RESUMED, CANCELLED, RENEWED, PART_CHANGED, QUANTITY_CHANGED, TERM_CHANGED, LIFE_CYCLE_TYPE_CHANGED,
	}

	@Override
	public String getBssObjectName() {
		return "ActivityLog";
	}

	public ActivityLogEntry() {
		super();
		// The template is installed only on this path; the JSON constructor adds no defaults here.
		setEmptyRepresentation(getEmptyEntity());
	}

	public ActivityLogEntry(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			// Each key holds an empty string except Result, which defaults to true;
			// EventDateTimeString and DisplayName are not in the template and exist only once set
			// or when supplied in JSON.
			newEntity.put("SourceResourceType", "")
			.put("SourceResourceId", "")
			.put("Reason", "")
			.put("PersonId", "")
			.put("EventDateTime","")
			.put("SourceResourceKey","")
			.put("EmailAddress","")
			.put("Event","")
			.put("EventReferenceData","")
			.put("Result", true);
			return newEntity;
		} catch (JSONException e) {
			// A JSONException while filling the template is rethrown unchecked as
			// UnexpectedJsonException.
			throw new UnexpectedJsonException(e);
		}
	}

	public String getSourceResourceType(){
		return getAttribute("SourceResourceType");
	}

	public void setSourceResourceType(String sourceResourceType){
		setAttribute("SourceResourceType", sourceResourceType);
	}

	public EntityId getSourceResourceId(){
		return getIdAttribute("SourceResourceId");
	}

	public void setSourceResourceId( EntityId value){
		setAttribute("SourceResourceId", value);
	}

	public String getReason(){
		return getAttribute("Reason");
	}

	public void setReason(String reason){
		setAttribute("Reason", reason);
	}

	public EntityId getPersonId(){
		return getIdAttribute("PersonId");
	}

	public void setPersonId( EntityId value){
		setAttribute("PersonId", value);

	}

	public Date getEventDateTime(){
		return getDateAttribute("EventDateTime");
	}

	public void setEventDateTime( Date date){
		// EventDateTime goes through the Date overload of setAttribute and is kept apart from the
		// free-text EventDateTimeString.
		setAttribute("EventDateTime", date);

	}
	
	public String getEventDateTimeString(){
		return getAttribute("EventDateTimeString");
	}
	
	public void setEventDateTimeString(String date){
		setAttribute("EventDateTimeString", date);
	}

	public String getSourceResourceKey(){
		return getAttribute("SourceResourceKey");
	}

	public void setSourceResourceKey(String sourceResourceKey){
		setAttribute("SourceResourceKey", sourceResourceKey);
	}
	
	public String getDisplayName(){
		return getAttribute("DisplayName");
	}
	
	public void setDisplayName(String displayName){
		setAttribute("DisplayName", displayName);
	}


	public String getEmailAddress(){
		return getAttribute("EmailAddress");
	}

	public void setEmailAddress(String emailAddress){
		setAttribute("EmailAddress", emailAddress);
	}

	public EVENT getEvent(){
		// valueOf needs the exact, case-matching constant name; any other stored text makes it
		// throw IllegalArgumentException.
		return EVENT.valueOf(getAttribute("Event"));
	}

	public void setEvent(EVENT event){
		// Writes name(), the form getEvent parses back; a null event throws NullPointerException.
		setAttribute("Event", event.name());
	}

	public String getEventReferenceData(){
		return getAttribute("EventReferenceData");
	}

	public void setEventReferenceData(String eventReferenceData){
		setAttribute("EventReferenceData", eventReferenceData);
	}

	public boolean getResult(){
		return getBooleanAttribute("Result");
	}

	public void setResult( boolean value){
		setAttribute("Result", value);
	}

}

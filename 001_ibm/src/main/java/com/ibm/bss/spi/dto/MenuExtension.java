/*
 * Wraps one entry of the extension reply. The id is the key the entry was stored under, and every
 * other getter reads a field of the held JSON object on each call through opt lookups, which
 * return a default instead of throwing when the field is missing.
 */
package com.ibm.bss.spi.dto;

import com.ibm.bss.json.JSONObject;

/**
 * DTO to store menu extension configuration.
 */
public class MenuExtension {
	private JSONObject representation;
	private String id;
	
	public MenuExtension(String id, JSONObject jsonIn){
		this.id = id;
		this.representation = jsonIn;
	}
	
	public String getText(){
		return representation.optString("text");
	}
	
	public String getIconUrl(){
		return representation.optString("icon");
	}
	
	public String getUrl(){
		return representation.optString("url");
	}
	
	public boolean isEnabled(){
		return representation.optBoolean("enabled"); 
	}
	
	public boolean requiresNewWindow(){
		return representation.optBoolean("new_window");
	}
	
	public String getNewWindowName(){
		return representation.optString("window_name");
	}
	
	public String getNewWindowFeatures(){
		return representation.optString("window_features");
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
}

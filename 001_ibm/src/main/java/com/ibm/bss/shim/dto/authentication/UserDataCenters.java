/*
 * Resolves a user's home and secondary data centers from JSON into DataCenterInfo entries, using
 * DataCentersInfoHandler for each lookup. A name the handler cannot resolve still yields an entry,
 * so every listed name appears.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.ArrayList;

public class UserDataCenters{
	private DataCenterInfo home;
	private final ArrayList<DataCenterInfo> others = new ArrayList<DataCenterInfo>();
	
	public UserDataCenters(JSONObject jsonIn) throws BssCallException {
		try {
			// Reads the Home string from DataCenterInformation; any JSONException while reading is
			// rethrown as IllegalStateException carrying the whole input. Example: Home "a" with
			// SecondarySet ["b","c"] gives home a and others b then c.
			JSONObject dataCenter = jsonIn.getJSONObject("DataCenterInformation");
			String shortName = dataCenter.getString("Home");
			home = DataCentersInfoHandler.getDataCenterInfo(shortName);
			if (home == null){
				// unknown data center: keep only its short name
				home = new DataCenterInfo();
				home.setShortName(shortName);
			}
			// SecondarySet is optional: when it is absent or empty, others stays empty.
			JSONArray jsonArray = dataCenter.optJSONArray("SecondarySet");
			if (jsonArray != null && jsonArray.length()> 0 ){
				for (int i = 0; i <  jsonArray.length(); i++){
					 shortName = jsonArray.getString(i);
					 DataCenterInfo dcInfo = DataCentersInfoHandler.getDataCenterInfo(shortName);
					 if (dcInfo == null){
						 // unknown data center: keep only its short name
						 dcInfo = new DataCenterInfo();
					 	 dcInfo.setShortName(shortName);
					 }
					 others.add(dcInfo);
				}
			}
		}
		catch (JSONException e) {
			throw new IllegalStateException("Invalid JSON used for construction " + jsonIn);
		}
	}
	
	public DataCenterInfo getHomeDataCenter(){
		return home;
	}
	
	public ArrayList<DataCenterInfo> getOtherDataCenters(){
		// Returns the internal list itself, so changes made by the caller alter this object.
		return others;
	}

}

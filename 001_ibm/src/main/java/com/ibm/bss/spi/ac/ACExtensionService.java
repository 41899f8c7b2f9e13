/*
 * Fetches menu extensions from the server registered as "extension" and turns each top-level key
 * of the JSON reply into a MenuExtension. getServiceMenuExtensions builds the URL with getUrl,
 * runs a server-to-server GET through the inherited executeS2SGetForJson, then walks the reply's
 * keys. One key whose value is not a JSON object fails the whole call.
 */
package com.ibm.bss.spi.ac;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.spi.ExtensionService;
import com.ibm.bss.spi.SpiBase;
import com.ibm.bss.spi.SpiProvider;
import com.ibm.bss.spi.dto.MenuExtension;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements ExtensionService interface to fetch service menu extensions.
 */
public class ACExtensionService extends SpiBase implements ExtensionService {
	
	/**
	 * Constructor
	 * @param spiProvider
	 */
	public ACExtensionService(SpiProvider spiProvider) {
		super(spiProvider);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public ArrayList<MenuExtension> getServiceMenuExtensions(String extId, String language, String country, String entitlements)
			throws BssCallException {
		
		JSONObject json = executeS2SGetForJson(getUrl(language, country), extId, entitlements);
		ArrayList<MenuExtension> list = new ArrayList<MenuExtension>();
		
		@SuppressWarnings("unchecked")
		Iterator<String> iterator = json.keys();
		try {
			while(iterator.hasNext()){
				String key = iterator.next();
				// getJSONObject throws when the value under this key is not an object; the
				// exception leaves the loop, so no partial list is returned.
				JSONObject jsonIn = json.getJSONObject(key);
				MenuExtension extension = new MenuExtension(key, jsonIn);
				list.add(extension);
			}
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		
		return list;
	}
	
	/**
	 * Builds the extension service URL for the given language and country.
	 */
	private String getUrl(String language, String country){
		// The URL takes the form server/language/country, for example the extension server plus
		// "en" and "US" gives ".../en/US"; a null language or country is appended as the text
		// "null".
		StringBuffer url = new StringBuffer(spiProvider.getServer("extension")).append("/");
		url.append(language).append("/");
		url.append(country);
		return url.toString();
	}
}

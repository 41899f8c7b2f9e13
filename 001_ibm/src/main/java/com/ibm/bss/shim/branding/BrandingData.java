package com.ibm.bss.shim.branding;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.branding.exception.UnexpectedDataException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A branding data object.
 *
 */
@SuppressWarnings( "javadoc" )
public class BrandingData {

	private static final Logger LOG = LoggerFactory.getLogger( BrandingData.class.getName() );

	/**
	 * The JSON representation of the data.
	 */
	JSONObject json;


	/**
	 * JSON keys under which each field is written and read. Changing a spelling changes the key
	 * used on both sides.
	 */
	private static final String PRODUCT_NAME = "ProductName";
	private static final String HOME_PAGE_URL = "HomePageURL";
	private static final String HOME_PAGE_TEXT = "HomePageText";
	private static final String TERMS_URL = "TermsOfUseURL";
	private static final String PRIVACY_URL = "PrivacyURL";
	private static final String SUPPORT_URL = "SupportURL";	
	private static final String SUPPORT_EMAIL = "SupportEmail";
	private static final String EMAIL_SIGNATURE = "EmailSignature";
	private static final String POSTAL_ADDRESS = "PostalAddress";
	private static final String LAST_MOFIFIED = "LastModified";
	private static final String MODIFIED_BY = "MosifiedBy";
	private static final String DASHBOARD_URL = "DashboardURL";
	private static final String BRAND_ATTRIBUTES="BrandAttributes"; 
	/**
	 * Returned by getLastModified and getModifiedBy when their value is absent.
	 */
	private static final String UNDEFINED = "undefined";

	/**
	 * Constructor.
	 */
	public BrandingData() {
		this.json = JSONFactory.createJSONObject();
	}

	/**
	 * Constructor.
	 *
	 * @param json a JSON representation.
	 */
	public BrandingData(final JSONObject json) {
		// The object is kept as given, so setters on this instance also change the caller's
		// JSONObject.
		this.json = json;
	}

	/**
	 * Get the JSON representation.
	 *
	 * @return the Branding Data in JSON format.
	 */
	public JSONObject json() {
		// Returns the live object, not a snapshot; later setters show through it.
		return json;
	}

	
	/**
	 * Set the product name.<br>
	 *
	 * @param name The product name.
	 */
	public void setProductName( final String name ) {
		try {
			json.put( PRODUCT_NAME, name );
		} catch( final JSONException e ) {
			// Each setter rethrows the checked JSONException as the unchecked
			// UnexpectedDataException, so callers need not declare it.
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the product Name.<br>
	 */
	public String getProductName() {
		return json.optString( PRODUCT_NAME );
		
	}
	
	/**
	 * Set the home page URL.<br>
	 *
	 * @param url The home page URL.
	 */
	public void setHomePageURL( final String url ) {
		try {
			json.put( HOME_PAGE_URL, url );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the home page text.
	 */
	public String getHomePageText() {
		return json.optString( HOME_PAGE_TEXT );
	}
	
	/**
	 * Set the home page text.<br>
	 *
	 * @param text The home page text.
	 */
	public void setHomePageText( final String text ) {
		try {
			json.put( HOME_PAGE_TEXT, text );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}
	
	/**
	 * Get the home page URL.
	 */
	public String getHomePageURL() {
		return json.optString( HOME_PAGE_URL );
	}
	
	
	/**
	 * Set the terms of use URL.<br>
	 *
	 * @param url The URL.
	 */
	public void setTermsOfUseURL( final String url ) {
		try {
			json.put( TERMS_URL, url );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the terms of use URL.
	 */
	public String getTermsOfUseURL() {
		return json.optString( TERMS_URL );
	}

	/**
	 * Set the privacy URL.<br>
	 *
	 * @param url The URL.
	 */
	public void setPrivacyURL( final String url ) {
		try {
			json.put( PRIVACY_URL, url );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the privacy URL url.
	 */
	public String getPrivacyURL() {
		return json.optString( PRIVACY_URL );
	}

	/**
	 * Set the support page URL.<br>
	 *
	 * @param url The URL.
	 */
	public void setSupportURL( final String url ) {
		try {
			json.put( SUPPORT_URL, url );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the support page URL.
	 */
	public String getSupportURL() {
		return json.optString( SUPPORT_URL );
	}	

	/**
	 * Set the support email.<br>
	 *
	 * @param emailAddress The support email.
	 */
	public void setSupportEmailAddress( final String emailAddress) {
		try {
			json.put( SUPPORT_EMAIL, emailAddress );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the support email.
	 */
	public String getSupportEmailAddress() {
		return json.optString( SUPPORT_EMAIL );
	}

	/**
	 * Set the email signature.<br>
	 *
	 * @param signature The email signature.
	 */
	public void setEmailSignature( final String signature) {
		try {
			json.put( EMAIL_SIGNATURE, signature );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Get the email signature.
	 */
	public String getEmailSignature() {
		return json.optString( EMAIL_SIGNATURE );
	}	

	/**
	 * Set the Postal Address.<br>
	 *
	 * @param postalAddress The Postal Address text.
	 */
	public void setPostalAddress( final String postalAddress) {
		try {
			json.put( POSTAL_ADDRESS, postalAddress );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}
	/**
	 * Get the Postal Address.
	 */
	public String getPostalAddress() {
		return json.optString( POSTAL_ADDRESS );
	}	
	
	/**
	 * Get the Dashboard URL.
	 */
	public String getDashboardURL() {
		return json.optString( DASHBOARD_URL );
	}

	/**
	 * Set the Dashboard URL.
	 */
	public void setDashboardURL(final String dashboard) {
		try {
			json.put( DASHBOARD_URL, dashboard );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Set the Brand List.<br>
	 *
	 * @param attributes List of brand attributes.
	 */
	public void setBrandAttributeList(final List<BrandAttributeSetList> attributes) {
		try {
			JSONArray attributesArray = null;
			// A null list and an empty list both store an empty array, so the key is present after
			// any call.
			if( attributes != null && attributes.size() > 0 ) {
				attributesArray = createJSONAttributeArray( attributes );
				json.put( BRAND_ATTRIBUTES,  attributesArray);
			} else {
				json.put( BRAND_ATTRIBUTES,  JSONFactory.createJSONArray());
			}
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}


	/**
	 * Get the last modified date.
	 */
	public String getLastModified() {
		// A timestamp of 0 counts as unset and yields "undefined". Otherwise the epoch
		// milliseconds are formatted in the default time zone; in UTC, 86400000 gives
		// "01/02/1970". A new formatter is built per call, so no SimpleDateFormat state is shared
		// between threads.
		long timeStamp = json.optLong( LAST_MOFIFIED );
		String date = UNDEFINED;
		if (timeStamp != 0) {
			date = new SimpleDateFormat("MM/dd/yyyy").format(new Date(timeStamp));
		} 
		return date;
	}

	/**
	 * Get the modified by email.
	 */
	public String getModifiedBy() {
		String email = UNDEFINED;
		// A null default lets a missing key fall back to "undefined", while a stored empty string
		// is returned as is.
		String name = json.optString(MODIFIED_BY, null);
		if (name != null) {
			email = name;
		}
		return email;
	}

	/**
	 * Set the last modified time stamp to the current time.
	 */
	public void setLastModified() {
		try {
			// Stores epoch milliseconds, the form getLastModified reads back.
			json.putOpt( LAST_MOFIFIED, (new Date()).getTime() );
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}


	/**
	 * Set the email of who has last modified the branding information.
	 *
	 * @param email The email.
	 */
	public void setModifiedBy(final String email) {
		try {
			json.put(MODIFIED_BY, email);
		} catch( final JSONException e ) {
			throw new UnexpectedDataException( e );
		}
	}

	/**
	 * Getting the Brand Attributes
	 */
	public List<BrandAttributeSetList> getBrandAttributeList() {
	// Returns null, not an empty list, when the array is missing or empty; callers must check for
	// null.
	List<BrandAttributeSetList> brandAttributeList = null; 
	JSONArray attributesArray = json().optJSONArray( BRAND_ATTRIBUTES );
	if( attributesArray != null && attributesArray.length() > 0 ) {
		brandAttributeList = new ArrayList<BrandAttributeSetList>(attributesArray.length());
			for (int index=0; index<attributesArray.length();index++) {
				BrandAttributeSetList attributeSetList= new BrandAttributeSetList();				
				// Each element is read with the same "name", "type" and "value" keys that
				// createJSONAttributeArray writes, so a list survives a save and load.
				JSONObject attrObj = attributesArray.optJSONObject(index);
				attributeSetList.setName(attrObj.optString("name"));
				attributeSetList.setType(attrObj.optString("type"));
				attributeSetList.setAttrValue(attrObj.optString("value"));
				brandAttributeList.add(attributeSetList);				
				}
		}
	
	return brandAttributeList;
	}

	/**
	 * Convert the brand attributes to a JSON array of name/type/value objects.
	 */
	private JSONArray createJSONAttributeArray(final List<BrandAttributeSetList> attributes) throws JSONException {
		// Attributes keep their list order in the array.
		JSONArray attributesArray = JSONFactory.createJSONArray();
		for(BrandAttributeSetList brandAttribute : attributes){
			JSONObject brandAttributeJSON = JSONFactory.createJSONObject();
			try {
				brandAttributeJSON.put("name", brandAttribute.getName());
				brandAttributeJSON.put("type",brandAttribute.getType());
				brandAttributeJSON.put("value",brandAttribute.getAttrValue());
				attributesArray.put(brandAttributeJSON);
			} catch( final JSONException e ) {
				throw new UnexpectedDataException( e );
			}
		}
		return attributesArray;
	}
}

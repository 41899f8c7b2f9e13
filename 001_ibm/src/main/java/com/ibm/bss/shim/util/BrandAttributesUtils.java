package com.ibm.bss.shim.util;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.branding.BrandAttributeSetList;
import com.ibm.bss.shim.branding.BrandingData;
import com.ibm.bss.shim.branding.BrandingManager;
import com.ibm.bss.shim.branding.BrandingManagerFactory;
import com.ibm.bss.shim.branding.exception.BrandingException;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.VendorAttribute;
import com.ibm.bss.shim.dto.offer.OfferingAttribute;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.config.featuretoggle.FeatureToggleException;
import com.ibm.config.shared.SharedFeatureToggle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to fetch Branding Properties
 */
public class BrandAttributesUtils {

	
	//-------------------------------------------------------------------------
	// Implementation
	//-------------------------------------------------------------------------
	
	private static final Logger LOG = LoggerFactory.getLogger(BrandAttributesUtils.class.getName());
	
	
	//-------------------------------------------------------------------------
	// Public Constants
	//-------------------------------------------------------------------------

	/** default coremetric string **/
	public static final String COREMETRIC_UNKNOWNBRAND = "UnknownBrand";
	
	/** Replacement string for login id in url */
	public static final String LOGIN_ID_KEY = "{login}";
	/** default language code */
	public static final String DEFAULT_LANGUAGE_CODE = "en-us";
	
	//-------------------------------------------------------------------------
	// Private Constants
	//-------------------------------------------------------------------------
	
	/** SCW will use this token to identify where offering name is to be inserted into retrieved url **/
	private static final String scwOfferingNameToken = "{offering_name}";

	/** SCW will use this token to identify where store is to be inserted into retrieved url **/
	private static final String storeToken = "{store}";
	
	/** SCW will use this token to identify where promo code is to be inserted into retrieved url **/
	private static final String promoToken = "{promoCode}";
	
	/** SCW will use this token to identify where Language is to be inserted into retrieved url **/
	private static final String langToken = "{lang}";
	
    /** SCW will use this token to identify where Country code is to be inserted into retrieved url **/
    private static final String countryToken = "{countryCode}";
	
	/** SCW will use this token to identify where trial id is to be inserted into retrieved url **/
	private static final String trialIdToken = "{trialId}";
	
	//-------------------------------------------------------------------------
	// Public Methods
	//-------------------------------------------------------------------------
	
	/**
	 * returns the service dashbaord URL from the offering attributes or the branding properties
	 * @param offering - offering for which dashboard url should be returned
	 * @return dashboard url, or null if not found or not a valid url
	 */
	public static String getServiceDashBoardUrl(ProductOffering offering) {
		// Returns a URL only if Utils.validateURL accepts it; every other path, including a
		// branding failure, ends in null.
		String serviceDashboardUrl = null;
		OfferingAttribute offeringAttribute = null;
		
		// first look for the dasboard url on the offering attributes..if found return
		// if not found look in branding
		try{
			if (offering != null) {
				offeringAttribute = offering.getOfferingAttribute("bss__dashboard");
			}
			
			// An offering attribute that exists is used as is, even if empty; branding is
			// consulted only when the attribute is absent.
			if (offeringAttribute!=null){
				serviceDashboardUrl = offeringAttribute.getStringValue();
			} else {
				
				BrandingManager brandingManager = BrandingManagerFactory.getDefaultBrandingManager();
				BrandingData brandingData = brandingManager.getBrandingData(offering.getVendorId());
				
				serviceDashboardUrl = brandingData.getDashboardURL();
				
				if(brandingData.getDashboardURL() != null && !brandingData.getDashboardURL().isEmpty()){
					serviceDashboardUrl = brandingData.getDashboardURL();
				}
			}
			
		} catch (BrandingException be){
			// A branding failure is logged, not thrown, so callers see the same null as for a
			// missing URL.
			LOG.error("Error trying to get dashboard url from branding", be.getMessage());
		}
		
		if (serviceDashboardUrl == null || !Utils.validateURL(serviceDashboardUrl)){
			serviceDashboardUrl = null;
		}
		return serviceDashboardUrl;
	}
	
	/**
	 * Returns LanguageCode(in BSS format) given the language locale string.
	 * @param langCode - User's language information String
	 * @return lower case language code with '-' as separator, or the default language code
	 */
	public static String getLanguageCode(String langCode){
		// Examples: "en_US" becomes "en-us", "FR" becomes "fr", and null or "" becomes "en-us".
		if(langCode == null || langCode.isEmpty()){
			langCode = DEFAULT_LANGUAGE_CODE;
		}else {
			if(langCode.contains("_")){
				langCode = langCode.replace("_", "-");
			} 
		}
		return langCode.toLowerCase();
	}
	
	
	/**
	 * Replace language and country code place holders found in URLs
	 * @param url - contains raw URL with placeholders
	 * @param langCode - User's language information String
	 * @return url with the language and country code placeholders replaced
	 */
	public static String replaceLangCountryCode(String url, String langCode){
		// The normalised code also supplies the country, taken from the part after the first "-":
		// "pt_BR" gives "br". A code with no "-" gives indexOf -1, so the whole code is used: "fr"
		// gives "fr".
		String lnCode = getLanguageCode(langCode);
		if(url.contains(langToken)){
			   url = url.replace(langToken, lnCode);
		   	}
    	if(url.contains(countryToken)){
    		url = url.replace(countryToken, lnCode.substring(lnCode.indexOf("-")+1));
		   }
		return url;
	}
	
	/**
	 * Returns the last buy url from the feature toggle config.
	 * @param offering service instance to use to search for the buyUrl
	 * @param langCode myServices user's language locale String
	 * @return url from SCW with substituted values if placeholders
	 * @throws BssCallException on any error
	 */
	public static String getServiceBuyUrl(ProductOffering offering, String langCode) 
			throws BssCallException {
		
		String url = null;
		if (offering == null) {
			throw new BssCallException("must provide offering");
		}
		
		try { 
			SharedFeatureToggle toggle = SharedFeatureToggle.getInstance();
			// A missing or blank URL is returned unchanged, possibly null, without any
			// substitution.
			url = toggle.getUrl("sbsBuyService", offering.getVendorURN());

			// Replace any place holder patterns found in URLs
			if (url != null &&  url.trim().length()>0) {
				// Offering and brand tokens are replaced before the language and country tokens.
				// Any {lang} or {countryCode} inside a substituted value is therefore replaced as
				// well.
				url = replaceSCWParams(offering, url);
				url = replaceLangCountryCode(url, langCode);
			}
		} catch(Exception e) {
			// Every failure, unchecked ones included, reaches the caller as BssCallException with
			// the cause kept.
			throw new BssCallException("Unable to retrieve upgrade url", e);
		} 
		
		return url;
	}
	
	/**
	 * Returns the service upgrade url from the feature toggle config.
	 * @param offering ProductOffering objec
	 * @param trialId trialId
	 * @param langCode user's language locale String
	 * @return url from SCW with substituted values if placeholders
	 * @throws BssCallException on any error
	 */
	public static String getServiceUpgradeUrl(ProductOffering offering, String trialId, String langCode) 
			throws BssCallException {
		
		String url = null;
		// A null trialId is rejected the same way as a null offering.
		if (offering == null || trialId == null) {
			throw new BssCallException("must provide offering");
		}
		// getInstance runs outside the try, so anything it throws propagates unwrapped.
		SharedFeatureToggle toggle = SharedFeatureToggle.getInstance();
		try {
			url = toggle.getUrl("sbsUpgradeService", offering.getVendorURN());
			
			// Replace any place holder patterns found in URLs
			if (url != null && url.trim().length()>0) {
				url = replaceSCWParams(offering, url);
				// {trialId} is replaced after the offering and brand tokens and before language
				// and country.
				url = url.replace(trialIdToken, trialId);
				url = replaceLangCountryCode(url, langCode);
			}
		} catch(Exception e) {
			throw new BssCallException("Unable to retrieve upgrade url", e);
		}
		return url;
	}
	
	/**
	 * Returns the last support url from the feature toggle config.
	 * @param offering service instance to use to search for the 'support' url
	 * @return url from SCW with substitued values if placeholders
	 * @throws BssCallException on any error
	 */
	public static String getSupportUrl(ProductOffering offering, BssFactory factory, List<Seat> seats, EntityId seatId) 
			throws BssCallException {
		
		String urlValue = null;
		
		if (offering == null) {
			throw new BssCallException("must provide offering");
		}
		SharedFeatureToggle toggle = SharedFeatureToggle.getInstance();
		
		try {
			
			// Three outcomes. If the offering has a support product group, the toggle URL is used.
			// If the toggle has no separate support part, the branding support URL is used.
			// Otherwise the toggle URL is used only when another paid seat of the same vendor has
			// support, and null is returned when none does.
			String bssSupport = (offering.getOfferingAttribute("bss_support__product_group") == null) ? null : offering.getOfferingAttribute("bss_support__product_group").getStringValue();
			
			if (bssSupport != null) {
				JSONObject feature = toggle.getVendorFeature("sbsSupport", offering.getVendorURN());
				urlValue = feature.getString("url");
				String loginId = getStringAttributeFromOfferingOrBrand(offering, "bss__parature_login_id");
				// Without a login id the {login} placeholder stays in the URL.
				if (urlValue != null && urlValue.length()>0 && loginId != null){
					urlValue = urlValue.replace(BrandAttributesUtils.LOGIN_ID_KEY, loginId);
				}
			} else {
				JSONObject feature = toggle.getVendorFeature("sbsSupport", offering.getVendorURN());
				
				// optBoolean treats a missing flag as false, which selects the branding URL.
				if (!feature.optBoolean("has_separate_support_part")){
					
					BrandingManager brandingManager = BrandingManagerFactory.getDefaultBrandingManager();
					BrandingData brandingData = brandingManager.getBrandingData(offering.getVendorId());
					
					urlValue = brandingData.getSupportURL();
					
				} else {
				
					if(hasSupportOffering(offering, factory, seats, seatId)){
				
						urlValue = feature.getString("url");
						
						String loginId = getStringAttributeFromOfferingOrBrand(offering, "bss__parature_login_id");
						
						if (urlValue != null && urlValue.length()>0 && loginId != null){
							urlValue = urlValue.replace(BrandAttributesUtils.LOGIN_ID_KEY, loginId);
						}
								
					}
				}
			}
		} catch(Exception e) {
			throw new BssCallException("Unable to retrieve Support url", e);
		} 
		return urlValue;
	}
	
	
	/**
	 * verifies if support offering exists for the user so we provide the correct arguments for the support url to return
	 * @param offering
	 * @param seats
	 * @return
	 */
	private static boolean hasSupportOffering(ProductOffering offering, BssFactory bssFactory, List<Seat> seats, EntityId seatId) throws BssCallException {
		
		boolean hasSupportUrl = false; 
		
		// Any null argument gives false with no subscription lookups. This is always the case for
		// the one-argument getSupportUrl.
		if (!(bssFactory == null || seats == null || seatId == null)){
			
			for (Seat seat : seats){
				// The seat being viewed is skipped, so only the user's other seats can supply
				// support.
				if (!seat.getEntityId().asString().equals(seatId.asString())){
					if (seat.getVendorId().equals(offering.getVendorId().asString())){
						
						// One subscription lookup per matching seat. The loop stops at the first
						// non-trial subscription that has the support attribute.
						Subscription subscription = bssFactory.customer().getSubscription(seat.getSubscriptionId(), null);

						if (!subscription.getIsTrial()){
							
							if(subscription.getSubscriptionAttribute("bss_support__product_group") != null){
								
								hasSupportUrl = true;
								break;
							} 
						} 
					}
				}
			}
		}
		return hasSupportUrl;
	}
	
	

	/**
	 * Returns the last support url from the feature toggle config.
	 * @param offering service instance to use to search for the 'support' url
	 * @return url from SCW with substitued values if placeholders
	 * @throws BssCallException on any error
	 */
	public static String getSupportUrl(ProductOffering offering) 
			throws BssCallException {
		// With no factory or seats, an offering whose toggle has a separate support part gets
		// null.
		return getSupportUrl(offering, null, null, null);
	}
	
	
	//-------------------------------------------------------------------------
	// Private Methods
	//-------------------------------------------------------------------------
	
	/**
	 * Replace SCW place holder patterns found in URLs
	 * @param offering - offering (or its brand) providing the substituted values
	 * @param url - contains raw URL with placeholders
	 * @return url with the found placeholders replaced
	 * @throws BssCallException if dependent SCW qualifier cannot be retrieved 
	 */
	private static String replaceSCWParams(ProductOffering offering, String url) 
			throws BssCallException {
		
		// Only tokens present in the URL are looked up. A token whose attribute is found on
		// neither the offering nor the brand stays in the URL literally.
		List<String> parameters = new ArrayList<String>();
		Map<String,String> replacements = new TreeMap<String,String>();
		if(url.contains(scwOfferingNameToken)){
			parameters.add("bss__scw_offering_name");
			replacements.put("bss__scw_offering_name",  scwOfferingNameToken);
		}
		if(url.contains(storeToken)){
			parameters.add("bss__store");
			replacements.put("bss__store", storeToken);
		}
		if(url.contains(promoToken)){
			parameters.add("bss__coremetrics_promo_code");
			replacements.put("bss__coremetrics_promo_code", promoToken);
		}
		Map<String,String> values = getStringAttributesFromOfferingOrBrand(offering, parameters);
		Iterator<Map.Entry<String,String>> iter = values.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Keys in values always come from parameters, so every key has a matching token here.
			String replacement = replacements.get(key);
			url = url.replace(replacement, value);
		}
		return url;
	}

	/**
	 * find the values requested from first either the offering, or if not found, from the brand
	 * @param attributeNames the values to find
	 * @return map of attribute name to string value for the attributes found
	 */
	public static Map<String, String> getStringAttributesFromOfferingOrBrand(ProductOffering offering, List<String> attributeNames) throws BssCallException{
		if(offering == null || attributeNames == null) {
			throw new BssCallException("attributeNames must be provided in getStringAttributesFromOfferingOrBrand ");
		}
		
		// Branding is fetched once for the whole list, even when every attribute is found on the
		// offering. An empty list still fetches branding and returns an empty map.
		Map<String, String> values = new TreeMap<String, String>();
		try {
			
			BrandingManager brandingManager = BrandingManagerFactory.getDefaultBrandingManager();
			BrandingData brandingData = brandingManager.getBrandingData(offering.getVendorId());
			List<BrandAttributeSetList> list = brandingData.getBrandAttributeList();
						
			for (String attributeName : attributeNames) {
				OfferingAttribute offeringAttribute = offering.getOfferingAttribute(attributeName);
				// A non-empty offering value wins, and an empty one falls through to the brand.
				if(offeringAttribute != null && !offeringAttribute.getStringValue().isEmpty()){
					values.put(attributeName, offeringAttribute.getStringValue());
				} else {
					if(list!=null){
						Iterator <BrandAttributeSetList> iter = list.iterator();
						while(iter.hasNext()){
							BrandAttributeSetList brandAttributeSetList = iter.next();
							// Brand names match case-insensitively. The loop does not stop, so
							// when names repeat the last match wins.
							if(!brandAttributeSetList.getName().isEmpty() && brandAttributeSetList.getName().equalsIgnoreCase(attributeName)){
								values.put(attributeName, brandAttributeSetList.getAttrValue());
							}
						}
					}
				}
			}
				
		
		} catch(BrandingException be){
			throw new BssCallException("Unable to retrieve barnding info", be);
		} 
		
		return values;
	}
			
	
	/**
	 * find the value requested from first either the offering, or if not found, from the brand
	 * @param attributeName the value to find
	 * @return null if not found or the string value of the attribute
	 */
	public static String getStringAttributeFromOfferingOrBrand(ProductOffering offering, String attributeName) throws BssCallException{
		// A null offering gives null rather than an exception.
		if(offering == null) 
			return null;
		
		OfferingAttribute offeringAttribute = offering.getOfferingAttribute(attributeName);
		if(offeringAttribute != null && !offeringAttribute.getStringValue().isEmpty()){
			return offeringAttribute.getStringValue();
		}else {
			try {
				BrandingManager brandingManager = BrandingManagerFactory.getDefaultBrandingManager();
				BrandingData brandingData = brandingManager.getBrandingData(offering.getVendorId());
				List<BrandAttributeSetList> list = brandingData.getBrandAttributeList();
				if(list!=null){
					Iterator <BrandAttributeSetList> iter = list.iterator();
					while(iter.hasNext()){
						BrandAttributeSetList brandAttributeSetList = iter.next();
						// Unlike the list variant, the first matching brand entry is returned.
						if(!brandAttributeSetList.getName().isEmpty() && brandAttributeSetList.getName().equalsIgnoreCase(attributeName)){
							return brandAttributeSetList.getAttrValue();
						}
					}
					
				}
			
			} catch(BrandingException be){
				// Only branding failures are wrapped, and unchecked exceptions pass through.
				throw new BssCallException("Unable to retrieve barnding info", be);
			} 
		}
		return null;
	}
	
	/**
	 * find the value requested from first either the offering, or if not found, from the brand
	 * @param attributeName the value to find
	 * @return false if not found or the boolean value of the attribute
	 */
	public static boolean getBooleanAttributeFromOfferingOrBrand(ProductOffering offering, String attributeName) throws BssCallException{
		boolean attributeValue = false;
		
		if(offering != null) {
		
			OfferingAttribute offeringAttribute = offering.getOfferingAttribute(attributeName);
			// A present attribute decides the result even if its value is empty. Brand lookup
			// happens only when it is absent, and the last matching brand entry wins.
			if(offeringAttribute != null){
				attributeValue = offeringAttribute.getBooleanValue();
					} else {
						try {
							BrandingManager brandingManager = BrandingManagerFactory.getDefaultBrandingManager();
							BrandingData brandingData = brandingManager.getBrandingData(offering.getVendorId());
							List<BrandAttributeSetList> list = brandingData.getBrandAttributeList();
							if(list!=null){
								Iterator <BrandAttributeSetList> iter = list.iterator();
								while(iter.hasNext()){
									BrandAttributeSetList brandAttributeSetList = iter.next();
									if(!brandAttributeSetList.getName().isEmpty() && brandAttributeSetList.getName().equalsIgnoreCase(attributeName)){
										attributeValue = brandAttributeSetList.getBooleanAttribute();
									}
								}
						
							}
					
						} catch(BrandingException be){
							throw new BssCallException("Unable to retrieve barnding info", be);
						} 
					}
				}
				return attributeValue;
			}
	
	public static String getCoremetricsPromoCode(ProductOffering offering) {
		
		String retVal = null;
				
		if (offering != null){
			try {
				// Any failure is logged, and a missing or empty promo code becomes
				// COREMETRIC_UNKNOWNBRAND.
				retVal = getStringAttributeFromOfferingOrBrand(offering, "bss__coremetrics_promo_code");
			} catch(Exception be) {
				LOG.error("failed to retrieve barnding for {}".concat(offering.getVendorURN()), be);
			}
		}
		
		if (retVal == null || retVal.isEmpty()) {
			retVal = COREMETRIC_UNKNOWNBRAND;
		}
		return retVal;
	}
	
	/**
	 * find the value requested from first either the offering, or if not found, from the vendor
	 * @param bssFactory
	 * @param attributeName the value to find
	 * @return false if not found or the boolean value of the attribute
	 */
	public static boolean getBooleanAttributeFromOfferingOrVendor(BssFactory bssFactory, String partNumber, String attributeName) throws BssCallException {
		boolean attributeValue = false;
		ProductOffering offering = bssFactory.offer().getOfferingByPartNumber(partNumber);
		if (offering == null) {
			// An unknown part number raises IllegalArgumentException, not BssCallException.
			throw new IllegalArgumentException("Not able to fine offering for part " + partNumber);
		}
		
		OfferingAttribute offeringAttribute = offering.getOfferingAttribute(attributeName);
		// An empty offering value falls through to the vendor, unlike
		// getBooleanAttributeFromOfferingOrBrand.
		if(offeringAttribute != null && !offeringAttribute.getStringValue().isEmpty()){
			attributeValue = offeringAttribute.getBooleanValue();
		} else {
			if (offering.getVendorId() != null) {
				RequestContext context = new RequestContext().queryVendorAttributeByName(attributeName);
				// Only the first page of up to 10 matching vendor attributes is fetched, and only
				// its first entry is read.
				context.addPageSize(10);
				context.addPageNumber(1);
				List<VendorAttribute> vendorAttributeList = bssFactory.vendor().getVendorAttributeList(offering.getVendorId(), context);
				if (vendorAttributeList != null && vendorAttributeList.size() > 0) {
					attributeValue = vendorAttributeList.get(0).getBooleanValue();
				}
			}
		}
		return attributeValue;
	}

	/**
	 * Gets the Home URL for the specified offering from branding.
	 * If not set, it gets the SBS Marketplace URL from the feature toggle.
	 * 
	 * @param offering The given offering.
	 * @return The Home URL or <tt>null</tt>.
	 * @throws BssCallException
	 */
	public static String getHomeURL(ProductOffering offering) throws BssCallException {

        String homeURL = null;

        if (offering != null) {
            try {
                BrandingManager brandingManager = BrandingManagerFactory.getDefaultBrandingManager();
                BrandingData brandingData = brandingManager.getBrandingData(offering.getVendorId());
                homeURL = brandingData.getHomePageURL();
            } catch (BrandingException bse) {
                LOG.warn("Unable to get branding information ", bse.getMessage());
            }
        }

        // If null, get Marketplace URL from feature toggle
        if (homeURL == null || homeURL.isEmpty()) {
            SharedFeatureToggle sharedToggle = SharedFeatureToggle.getInstance();
            try {
                homeURL = sharedToggle.getUrl("sbsMarketPlace");
            } catch (FeatureToggleException e) {
                LOG.warn("Unable to get branding information ", e.getMessage());
            }
        }

        return homeURL;
    }
}

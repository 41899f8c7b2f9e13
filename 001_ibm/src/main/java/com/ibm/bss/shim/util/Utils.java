package com.ibm.bss.shim.util;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Roles;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.config.shared.SharedSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class Utils {
	
    //hardcoded superroot customerId and email id, used to check if the login was with superroot
	private static final String SUPER_ROOT_CUST_ID 		= "100000000022" ;
	
	private static final String SUPER_ROOT_email 		= "root-account@ops.example" ;
	
	/**
	 * Sync is attempted at most this many times; only stale-state failures use up an attempt, any
	 * other failure ends the loop at once.
	 */
	private static final int MAX_RETRY_COUNT = 5;
	
	/**
	 * Pause before each retry, taken inside isStaleStateException.
	 */
	private static final int SLEEP_INTERVAL_IN_MILLISECS = 500; 
		
	public static final char PREPENDING_CHAR_ZERO 	= '0';

	/**
	 * Appends a query parameter of format "paramName=paramValue" to the 'url'
	 * provided using '&' (if 'url' already has some parameters)
	 * or using '?' (otherwise)
	 * 
	 * Returns the new modified URL.      
	 */
	public static String addParameterToUrl(String url, String paramName, String paramValue) {
		StringBuffer updatedUrl = new StringBuffer();
		updatedUrl.append(url);
		// A '?' anywhere in url counts as an existing query string. Example: ("a?x=1", " b ", " 2
		// ") gives "a?x=1&b=2". Name and value are trimmed and appended as given.
		if (url.contains("?")){
			updatedUrl.append("&");
		}
		else {
			updatedUrl.append("?");
		}
		updatedUrl.append(paramName.trim());
		updatedUrl.append("=");
		updatedUrl.append(paramValue.trim());
		
		return updatedUrl.toString();
	}
	
	/*
	 * Returns whether BSS is the identity provider, based on the "bss_is_identity_provider" setting.
	 * Defaults to true when the setting is missing or cannot be read.
	 */
	public static boolean isBssIdentityProvider(){
	   // Any exception while reading the setting gives the same result as a missing one: true.
	   try {
			String isBss = SharedSettings.getInstance().getProperty("bss_is_identity_provider") ;		
			// Only the exact, case-sensitive "true" counts as true once the setting is present;
			// any other value gives false.
			return (isBss == null) ? true : "true".equals(isBss) ;
		} catch (RuntimeException e) {
			return true ;
		} catch (Exception e) {
			return true;
		}
	}

	public static boolean isCAVEnabled() {
		// CAV can only be on when BSS is not the identity provider and feature_cav is exactly
		// "true".
		if (!isBssIdentityProvider()) {
			String isCAV = SharedSettings.getInstance().getProperty("feature_cav");
			
			return ("true".equals(isCAV)) ? true : false ;
		} else {
			return false;
		}
	}
	
	/**
	 * Determine if CAV is enabled and the current user is an IBM user who is not superroot
	 */
	public static boolean isMyBrandOnlyScope(boolean isCAVEnabled) {
		boolean isMyBrandOnly = false ;
		// All three checks must pass; isSuperRoot is only called once the first two have passed.
		if(isCAVEnabled){
			if(isCurrentUserInIBMRole()){
				if(!isSuperRoot()){
					isMyBrandOnly = true ;
				}
			}
		}
		return isMyBrandOnly;
	}

	/**
	 * Determine if the current user has IBM roles
	 */
	public static boolean isCurrentUserInIBMRole(){
		Subscriber subscriber = BssFactory.getCurrentSubscriber();
		// A missing or unauthenticated subscriber is treated as having no IBM roles.
		if(subscriber != null && !subscriber.getEntityId().equals(EntityId.UNAUTHENTICATED)){
			return Roles.hasIBMRoles(subscriber.getPerson().roles());
		}else{
			return false ;
		}
	}
	
	/*
	 * Check whether the user logged in is superroot or not.
	 */
	public static boolean isSuperRoot(){
		
		  boolean isSuperRoot = false ;
		  Subscriber subscriber = BssFactory.getCurrentSubscriber();
		  // With no current subscriber the result is false.
		  if(subscriber != null){
			  isSuperRoot = subscriber.getCustomerId().asString().equals(SUPER_ROOT_CUST_ID) ;
		  }
	    
	    return isSuperRoot;		
	}

	/*
	 * Check whether the given email is the superroot email.
	 */
	public static boolean isSuperRoot(String email){
		
		boolean isSuperRootEmail = false ;
		// A null email is never superroot.
		if(email != null){
			isSuperRootEmail = email.equals(SUPER_ROOT_email);
		}
	    
	    return isSuperRootEmail;		
	}
	
	/**
	 * intent of this method is to validate the authenticated URL
	 * provides regex validation only
	 * @param url
	 */
	public static boolean validateURL(String url){
		
		String regex =  "^(http|https)://";
			
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(url);
		
        if (m.find()) {
            return true;
        }
        return false;
	}
		
		/**
		 * Method to sync WI with BSS.
		 * 
		 * @param currentSubscriber
		 * @return true if the sync succeeded
		 */
		public static boolean syncBssWithWI(Subscriber currentSubscriber, Logger log) {
			boolean retval = false;

			// When BSS is the identity provider there is nothing to sync, so false is returned
			// without any call.
			if (Utils.isBssIdentityProvider()) {
				//nothing to do. Since in this case we're the ID provider.
			} else {
				Person person = currentSubscriber.getPerson();
				if (person != null) {
					String userId = person.getUserId();
					// Sync runs only when both the user id and the IBM unique id are present;
					// otherwise the result stays false.
					if ((userId != null) && (person.getIbmUniqueId() != null)) {
						int retryCount = MAX_RETRY_COUNT;
						// The loop ends on success, on a non-stale error, or after the last
						// stale-state retry.
						while (retryCount > 0) {							
							try {
								BssFactory bssFactory = BssFactory.instance();
								bssFactory.userProfile().syncUserProfile(userId);
								log.info("Successfully Synced BSS with WI with userId:{}", userId);
								retval = true;
								retryCount = 0;//break
							} catch (ConcurrentModificationException e) {
								log.error("Modification Exception in BssCoordinator.syncBssWithWI: userId:{}", userId, e);
								// The helper has already slept before this retry.
								if (isStaleStateException(e, retryCount, log)) {
									retryCount--;
								} else {
									retryCount = 0;//break
								}
							} catch (BssCallException e) {
								log.error("Call Exception in BssCoordinator.syncBssWithWI: userId:{}", userId, e);
								if (isStaleStateException(e, retryCount, log)) {
									retryCount--;
								} else {
									retryCount = 0;//break
								}
							}
						}
					}
				}
			}
			return retval;
		}

		/**
		 * Checks the exception message for stale state / conflict errors and sleeps before a retry
		 * if retries remain.
		 * 
		 * @param e
		 * @param retryCount
		 * @param log
		 * @return true if the BSS transaction should be retried
		 */
		private static boolean isStaleStateException(Exception e, int retryCount, Logger log) {
			boolean retval = false;
			String errstr = e.getMessage();
			// example messages:
			// org.hibernate.StaleObjectStateException: Row was updated or deleted by another transaction (or unsaved-value mapping was incorrect)
			// com.ibm.bss.exception.BssPersistenceRuntimeException: Aggressive commit error detected. 
			// Did not expect to get conflict java.sql.SQLException
	
			if ((errstr.indexOf("StaleObjectStateException") != -1) || (errstr.indexOf("Row was updated or deleted by another transaction") != -1)
							|| (errstr.indexOf("Did not expect to get conflict") != -1)) {
				log.warn("Retrying SyncBssWithWI");
				retval = true;
				// An interrupted sleep is logged and the retry still goes ahead.
				if (retryCount > 0) {
					try {
						Thread.sleep(SLEEP_INTERVAL_IN_MILLISECS);
					} catch (InterruptedException e1) {
						log.info("Thread sleep interrupted during BSSCoordinator.SyncBSSWithWI.");
					}
				}
			}
			return retval;
		}
		
		public static boolean isNoChargeOffering(ProductOffering offering) {
			
			// A null offering, or any type other than these three exact strings, counts as
			// chargeable.
			if(offering != null && ("TRIAL".equals(offering.getOfferingType())
			        || "FREE".equals(offering.getOfferingType())
			        || "BETA".equals(offering.getOfferingType()))) {
				return true;
			}
			return false;
		}
		
		
			
		/**
		 * Provides the string supplied prepended with the given character for which the final length is achieved or noop
		 * if the string has length greater than or equal to the desired final length
		 * 
		 * @param source the String to be prepended
		 * @param charToPrepend The character to be prepended repeatedly until final
		 * @param finalLength The final length of the string expected
		 */
		public static String prependChars(String source, char charToPrepend,
		        int finalLength) {

		    String desination = source;

		    // A null source is returned as is; a finalLength of zero or less changes nothing.
		    if (source != null && finalLength > 0) {
		        int length = source.length();
		        if (length < finalLength) {
		            // A new char array is filled with '\0', which is then replaced. Example:
		            // ("42", '0', 5) gives "00042".
		            String zeros = new String(new char[finalLength - length])
		                    .replace('\0', charToPrepend);
		            desination = zeros + source;
		        }
		    }

		    return desination;
		}
}

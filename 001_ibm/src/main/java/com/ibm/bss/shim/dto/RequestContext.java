/*
 * Collects named request arguments in insertion order and renders them as a URL query string. Two
 * channels are kept. Regular arguments are written as name=value, and operator arguments are
 * written as name_value ahead of them. Each channel has a list that fixes output order and a map
 * that gives lookup by name. Nearly every add... and query... method goes through add(), which
 * rejects a second value for a name already set, so chained calls on one instance must use
 * distinct names; sort arguments are the exception and may repeat. The opt... readers parse stored
 * text back with defaults, and appendToUrl and toString produce the final text.
 */
package com.ibm.bss.shim.dto;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the context of a request from a client to the system.
 * <br><br>
 * It is passed in via query parameters 
 * <br><br>
 * New properties can be added as necessary without changing the structure of APIs using this object.
 */
public class RequestContext {
	/**
	 * Used only to log the encoding failure in appendToUrl before that exception is rethrown.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(RequestContext.class.getName());
	
	/**
	 * Creates an empty RequestContext - add items using add()
	 */
	public RequestContext() {
	}
	
	/**
	 * Convenience method to create a new RequestContext.
	 * @return the RequestContext
	 */
	public static RequestContext n() {
		// Equivalent to the no-argument constructor, and allows chains such as
		// n().addPageSize(20).addPageNumber(1).
		return new RequestContext();
	}

	/**
	 * Creates a copy of another RequestContext.
	 * @param other RequestContext to be copied to this new RequestContext
	 */
	public RequestContext(RequestContext other) {
		// A null source leaves this context empty rather than throwing.
		if (other != null) {
			// Both maps and both lists are copied, so lookup and output order match the source.
			// The Arg objects are shared, and none is modified after creation in this class.
			// _returnedTotalRows is not copied, so the copy starts at RETURNED_ROWS_NOTIMP_VALUE.
			_argMap.putAll(other._argMap);
			_argOperatorMap.putAll(other._argOperatorMap);
			_argList.addAll(other._argList);
			_argOperatorList.addAll(other._argOperatorList);
		}
	}

	/**
	 * Remove all the arguments from the RequestContext.
	 */
	public void clear() {
		// All four collections are emptied together so the lists and maps stay in step; the row
		// total also goes back to -1.
		_argMap.clear();
		_argOperatorMap.clear();
		_argList.clear();
		_argOperatorList.clear();
		_returnedTotalRows = RETURNED_ROWS_NOTIMP_VALUE;		
	}

	/**
	 * Add a new name/value pair to the RequestContext.
	 * @param argName argument name.
	 * @param value	argument value
	 * @return this RequestContext
	 */
	public RequestContext add(String argName, String value) {
		// The duplicate check covers regular arguments only, so an operator argument of the same
		// name does not block this add.
		Arg oldArg = _argMap.get(argName);
		if (oldArg != null)	{
			// The message shows the earlier value, and the instance is left unchanged when this is
			// thrown.
			throw new IllegalArgumentException("Arg " + argName + " has already been set to " + oldArg._value);
		}
		Arg arg = new Arg(argName, value);
		// The list sets the output order for appendToUrl and toString, and the map serves get and
		// the opt... readers. A null value is accepted and is later written as the bare name.
		_argList.add(arg);
		_argMap.put(argName, arg);
		return this;		
	}

	/**
	 * A sort-only variant of add that allows repeats. Every call appends to the list, but the map
	 * keeps the first Arg for a name, so get(SORT_BY) returns the first attribute. It never throws
	 * on duplicates, yet a later add() of the same name will, because the map already holds it.
	 */
	private void addSort(String argName, String value) {
		Arg arg = new Arg(argName, value);
		_argList.add(arg);
		if (!_argMap.containsKey(argName)) {
			_argMap.put(argName, arg);
		}
	}

	/**
	 * Add a new name/value pair to the RequestContext to be used as an operator.
	 * @param argName argument name.
	 * @param value	argument value
	 * @return this RequestContext
	 */
	public RequestContext addOperatorArgs(String argName, String value) {
		// Same rule as add, checked against the operator map only, so a name may exist once as an
		// operator argument and once as a regular one.
		Arg oldArg = _argOperatorMap.get(argName);
		if (oldArg != null)	{
			throw new IllegalArgumentException("Arg " + argName + " has already been set to " + oldArg._value);
		}
		Arg arg = new Arg(argName, value);
		// Operator arguments are rendered before all regular ones, joined with '_' instead of '='.
		_argOperatorList.add(arg);
		_argOperatorMap.put(argName, arg);
		return this;		
	}

	/**
	 * Add all name/value pairs in another RequestContext.
	 * @param other RequestContext to copy name/value pairs into this one
	 * @return this RequestContext
	 */
	public RequestContext addAll(RequestContext other) {
		// A null source is ignored and this instance is returned unchanged.
		if (other != null) {
			// Regular arguments are replayed in the source's list order, so their relative output
			// order is preserved after this instance's own arguments.
			for (Arg otherArg : other._argList) {
				// Sort names go through addSort, so repeated sort entries in the source, or sort
				// names already set here, do not throw. For example, merging a source holding
				// _sortBy=a and _sortBy=b keeps both.
				if (SORT_BY.equals(otherArg._argName) || SORT_ORDER.equals(otherArg._argName)) {
					addSort(otherArg._argName, otherArg._value);
				} else {
					// Any other name already present here throws IllegalArgumentException, and the
					// arguments copied before the clash stay in this instance.
					add(otherArg._argName, otherArg._value);
				}
			}

			// Operator arguments are merged after the regular ones, with the same duplicate rule
			// applied against this instance's operator map.
			for (Arg otherArg : other._argOperatorList) {
				addOperatorArgs(otherArg._argName, otherArg._value);
			}
		}
		return this;		
	}

	/**
	 * Get all the argument names currently stored in this RequestContext.
	 * @return Set of argument names
	 */
	public Set<String> argNames() {
		// Returns the map's key-set view, so names added later appear in it. Operator argument
		// names are excluded, and a repeated sort name appears once.
		return (_argMap.keySet());		
	}

	/**
	 * Get the value from the RequestContext associated with the argName.
	 * @param argName argument name to get the value for
	 * @return value for the argName
	 */
	public String get(String argName) {
		// Regular arguments take precedence, so a name present in both channels returns its
		// regular value.
		Arg arg = _argMap.get(argName);
		if (arg != null)
			return arg._value;

		arg = _argOperatorMap.get(argName);
		if (arg != null)
			return arg._value;

		// Null means either that the name is absent or that it was stored with a null value; this
		// method cannot tell the two apart.
		return null;		
	}
	
	/**
	 * Standardized name when cancellation date is to be used w/requests
	 */
	public static final String CANCELLATION_DATE = "_cancellationDate";
	
	/**
	 * Standardized method for handling cancellation date w/requests
	 */
	public RequestContext addCancellationDate(String date) {
		// String.valueOf turns a null date into the text "null" instead of a null value, and
		// addPersonalizedText and addEmailTemplate do the same. A second call throws, as with any
		// add-based setter.
		return add(CANCELLATION_DATE, String.valueOf(date));
	}
	
	public static final String SUPPRESS_NOTIFICATION = "suppressNotification";
	/**
	 * Unlike addCancellationDate, the value is passed through unchanged, so null stays null and is
	 * written in the URL as the bare name.
	 */
	public RequestContext addSupressNotification(String suppressNotification) {
		return add(SUPPRESS_NOTIFICATION, suppressNotification);
	}

	/**
	 * Standardized name when personalized text is to be used w/requests
	 */
	public static final String PERSONALIZED_TEXT = "_personalizedText";
	
	/**
	 * Standardized method for handling personalized text w/requests
	 */
	public RequestContext addPersonalizedText(String text) {
		return add(PERSONALIZED_TEXT, String.valueOf(text));
	}

	/**
	 * Constant for standard EmailTemplate ID
	 */
	public static final String EMAILTEMPLATE_NAME = "_emailTemplate";

	/**
	 * Standardized method for handling email template w/requests
	 */
	public RequestContext addEmailTemplate(String emailTemplate) {
		return add(EMAILTEMPLATE_NAME, String.valueOf(emailTemplate));
	}

	public static final String DETAILS = "_details";

	/**
	 * Standardized method for handling details w/requests
	 */
	public RequestContext addDetails(boolean bDetails) {
		// Stores "true" or "false". optDetails reads it back as a flag, while optQuery returns the
		// same raw text, so _details serves both readers.
		return add(DETAILS, String.valueOf(bDetails));
	}
	/**
	 * Presence is tested in the regular map only, so an operator argument of this name yields the
	 * default. A present value goes through Boolean.parseBoolean: "TRUE" gives true, while "yes"
	 * or a null value gives false rather than the default.
	 */
	public boolean optBoolean(String argName, boolean defaultValue) {
		boolean result = defaultValue;
		if (_argMap.containsKey(argName)) {
			result = Boolean.parseBoolean(get(argName));
		}
		return result;
	}

	public static final String PAGE_NUMBER = "_pageNumber";

	/**
	 * Standardized method for handling pageNumber w/requests
	 */
	public RequestContext addPageNumber(int pageNumber) {
		// Any int is accepted unchecked. For example, 3 is stored as "3", and -1 as "-1".
		return add(PAGE_NUMBER, String.valueOf(pageNumber));
	}

	/**
	 * The default is returned only when the name is absent from the regular map. A present value
	 * that is null or not a decimal integer, such as "abc", makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int optInteger(String argName, int defaultValue) {
		int result = defaultValue;
		if (_argMap.containsKey(argName)) {
			result = Integer.parseInt(get(argName));
		}
		return result;
	}

	/**
	 * Differs from get in two ways: operator arguments are ignored, and a name stored with null
	 * returns null rather than the default.
	 */
	public String optString(String argName, String defaultValue) {
		String result = defaultValue;
		if (_argMap.containsKey(argName)) {
			result = get(argName);
		}
		return result;
	}

	/**
	 * Standardized method for handling details parameter w/requests which are used to specify details
	 * If details parameter is missing, defaultQuery is returned else actual query string 
	 * is returned eg. "x, y" or  "{x, {y, z}}"
	 */
	public String optQuery(String defaultQuery) {
		// Reads _details as raw text, so after addDetails(true) this returns "true", not a query
		// string.
		String queryDetails = optString(DETAILS, defaultQuery);
		return queryDetails;
	}

	/**
	 * Standardized method for handling details w/requests
	 */
	public boolean optDetails(boolean defaultValue) {
		// After addDetails(false) this returns false whatever the default is; the default applies
		// only when _details was never added.
		return optBoolean(DETAILS, defaultValue);
	}

	/**
	 * Standardized method for handling pageNumber w/requests
	 */
	public int optPageNumber(int defaultValue) {
		// Pairs with addPageNumber. A value stored through add(PAGE_NUMBER, "x") would make this
		// throw NumberFormatException.
		return optInteger(PAGE_NUMBER, defaultValue);
	}
	
	public static final String PAGE_SIZE = "_pageSize";

	/**
	 * Standardized method for handling pageSize w/requests
	 */
	public RequestContext addPageSize(int pageSize) {
		return add(PAGE_SIZE, String.valueOf(pageSize));
	}

	/**
	 * Same parsing rules as optInteger. For example, after addPageSize(50), optPageSize(20)
	 * returns 50, and with no page size set it returns 20.
	 */
	public int optPageSize(int defaultValue) {
		return optInteger(PAGE_SIZE, defaultValue);
	}

	/**
	 * Standardized name to sort by
	 */
	public static final String SORT_BY = "_sortBy";
	
	/**
	 * Standardized name of interpretation for sort order
	 */
	public static final String SORT_ORDER = "_sortOrder";
	
	/**
	 * Standard constant for sort order ascending
	 */
	public static final String SORT_ASCENDING = "ASC";

	/**
	 * Standard constant for sort order descending
	 */
	public static final String SORT_DESCENDING = "DESC";

	/**
	 * Standardized parameter name to select a named query,
	 * ex:   /customerAccount?_namedQuery=accountsByOrderNumber
	 */
	public static final String NAMED_QUERY = "_namedQuery";

	/**
	 * Sort the input by the specified attribute name, with the specified order. The correctness of the arguments is not checked
	 *
	 * @param attributeName The attribute to sort on.
	 * @param order         The order in which to sort. The 2 sort orders are defined    
	 *                      as public static final Strings of this class
	 * @return Underlying RequestContext
	 */
	public RequestContext addSortBy( String attributeName, String order )
	{
		// Uses add rather than addSort, so it throws IllegalArgumentException if either sort key
		// is already set, including by the list overload. It can therefore be called once per
		// context.
		add( SORT_BY, attributeName );
		// If the first add succeeded and this one throws, _sortBy stays set without a matching
		// _sortOrder.
		add( SORT_ORDER, order );
		return this;
	}
	
	/**
	 * Sort the input by the specified attribute names, with the specified order. The correctness of the arguments is not checked
	 *
	 * @param attributeNames List of attributes to sort on.
	 * @param order         The order in which to sort. The 2 sort orders are defined    
	 *                      as public static final Strings of this class
	 * @return Underlying RequestContext
	 */
	public RequestContext addSortBy( ArrayList<String> attributeNames, String order )
	{
		// Each attribute gets its own _sortBy/_sortOrder pair, all with the same order. For
		// example, [name, date] with DESC yields
		// _sortBy=name&_sortOrder=DESC&_sortBy=date&_sortOrder=DESC. An empty list adds nothing,
		// and a null list throws NullPointerException at the loop.
		for (String attributeName : attributeNames ) {
			// addSort keeps every pair in the output list, but get only sees the first.
			addSort( SORT_BY, attributeName );
			addSort( SORT_ORDER, order );
		}
		return this;
	}
	
	public static final String ASSIGN_TO = "_assignTo";
	
	public RequestContext addAssignTo(String assignToId) {
		// Passed through unchanged, so a null id is stored as null and rendered as the bare name.
		return add(ASSIGN_TO, assignToId);
	}


	/**
	 * Standardized name to indicate user language preference
	 */
	public static final String LANGUAGE = "language";

	/**
	 * Standardized method for handling user language w/requests
	 */
	public RequestContext addLanguage(String language) {
		return add(LANGUAGE, language);
	}

	/**
	 * Standardized name to indicate subscriber's e-mail address
	 */
	public static final String EMAILADDRESS = "emailAddress";

	/**
	 * Standardized method for handling subscriber's email address w/requests
	 */
	public RequestContext addEmailAddress(String emailAddress) {
		return add(EMAILADDRESS, emailAddress);
	}

	/**
	 * Standardized name to indicate person Id
	 */
	public static final String PERSONID = "personId";

	/**
	 * Standardized method for handling subscriber's PersonId w/requests
	 */
	public RequestContext addPersonId(String personId) {
		return add(PERSONID, personId);
	}

	/**
	 * Standardized name to indicate customer Id
	 */
	public static final String CUSTOMERID = "customerId";

	/**
	 * Standardized method for handling subscriber's CustomerId w/requests
	 */
	public RequestContext addCustomerId(String customerId) {
		return add(CUSTOMERID, customerId);
	}
	
	/**
	 * Standardized name to indicate user Id
	 */
	public static final String USER_ID = "userId";
	
	/**
	 * Standardized method for handling user Id
	 */
	public RequestContext addUserId(String userId) {
		return add(USER_ID, userId);
	}

	public static final String CRM_VALUE = "_crm";
	 /**
	  * Standardized method for handling crm value w/requests
	  */
	 public RequestContext addCrmValue(boolean bCrmValue) {
		 // Stores "true" or "false" through add, so a second call on one context throws.
		 return add(CRM_VALUE, String.valueOf(bCrmValue));
	 }

	 public static final String SIDE_TABLE = "_sidetable"; 
	 /**
		 * Standardized method for handling side table w/requests
		 */
	 public RequestContext addSideTable(boolean bSidetable) {
		 return add(SIDE_TABLE, String.valueOf(bSidetable));
	 }
	
	 public static final String ACCEPT_TOU = "acceptTOU"; 
	 public RequestContext addAcceptTOU(boolean bAcceptTOU) {
		 return add(ACCEPT_TOU, String.valueOf(bAcceptTOU));
	 }


	/**
	 * Constant for standard service provider
	 */
	public static final String SERVICE_PROVIDER = "serviceProvider";
	
	/**
	 * Standardized method for handling service provider
	 */
	public RequestContext addServiceProvider(String serviceProviderCode) {
		// Writes under "serviceProvider", a different key from the "serviceProviderCode" used by
		// addServiceProviderCode, so both can be set on one context.
		return add(SERVICE_PROVIDER, serviceProviderCode);
	}
	
	public static final String SERVICE_PROVIDER_CODE = "serviceProviderCode";
	
	/**
	 * Standardized method for handling service provider code
	 */
	public RequestContext addServiceProviderCode(String serviceProviderCode) {
		return add(SERVICE_PROVIDER_CODE, serviceProviderCode);
	}
	
	public static final String METADATA = "metadata";
	public RequestContext addMetadata(String metadataType) {
		// Stored as given; a null type is rendered as the bare name "metadata".
		return add(METADATA, metadataType);
	}
	
	public static final String COUNT = "_count";
	public RequestContext addCount(int count) {
		// String.valueOf turns 25 into "25", which optInteger(COUNT, 0) would read back as 25.
		return add(COUNT, String.valueOf(count));
	}
	
	/**
	 * This value is not one of the arguments and is never written to the URL; it only changes
	 * through setReturnedTotalRows or clear().
	 */
	private int _returnedTotalRows = RETURNED_ROWS_NOTIMP_VALUE; // This value is used if caller doesn't care about the total rows returned -1 is a value to specify not implemented in caller
	public static final int RETURNED_ROWS_NOTIMP_VALUE = -1;	
	public int getReturnedTotalRows() {
		// Returns -1 until a value is set, and returns -1 again after clear().
		return _returnedTotalRows;
	}	
	public void setReturnedTotalRows(int returnedRows) {
		// No range check is made, so any int, including other negative values, is stored as given.
		this._returnedTotalRows = returnedRows;
	}

	public String appendToUrl(StringBuilder url)
	{
		// The caller's builder is copied and left untouched, and the full text is returned
		// instead. For example, "/customer" with _pageSize=10 becomes "/customer?_pageSize=10".
		StringBuffer urlbuf = new StringBuffer( url.toString() );
		appendToUrl( urlbuf );
		return urlbuf.toString();
	}
	
	/**
	 * Method to append this request context to an URL for querying
	 */
	public void appendToUrl(StringBuffer url) {
		// '?' is written once, before any argument, even when there are none, so an empty context
		// turns "/x" into "/x?".
		char separater = '?';
		
		url.append(separater);
		
		for(Arg arg : _argOperatorList) {
			// After the first argument the separator is fixed at '&'. It is written after every
			// argument, and the last one is trimmed at the end.
			separater = '&';
			try {
				// Names are appended without encoding; only values are URL-encoded.
				url.append(arg._argName);
				if (arg._value != null) {
					// Operator arguments join name and value with '_'. For example, name "op" and
					// value "eq" give "op_eq&".
					url.append('_');
					// URLEncoder applies form encoding, so a space becomes '+' and '&' becomes
					// %26, which keeps a value from splitting the query.
					url.append(URLEncoder.encode(arg._value, "utf-8"));
				}

				url.append(separater);
		    }
		    catch (java.io.UnsupportedEncodingException uee) {
		    	// UTF-8 should always be supported...
		    	IllegalStateException ise = new IllegalStateException("UTF-8 should have been supported...", uee);
		    	// Every Java platform must support UTF-8, so this branch is not expected to run.
		    	// Rethrowing as the unchecked IllegalStateException keeps the checked exception
		    	// out of the method signature.
		    	LOG.error(ise.getMessage(), ise);	    	
		    	throw ise;
		    }
		}
		// Regular arguments follow all operator arguments, in insertion order, including repeated
		// sort entries.
		for(Arg arg : _argList) {
			separater = '&';
			try {
				url.append(arg._argName);
				// A null value writes only the name, which is how addByCustomer yields
				// "?/byCustomer".
				if (arg._value != null) {
					url.append('=');
					url.append(URLEncoder.encode(arg._value, "utf-8"));
				}

				url.append(separater);
		    }
		    catch (java.io.UnsupportedEncodingException uee) {
		    	// UTF-8 should always be supported...
		    	IllegalStateException ise = new IllegalStateException("UTF-8 should have been supported...", uee);
		    	LOG.error(ise.getMessage(), ise);	    	
		    	throw ise;
		    }
		}
		// Length is read before the check, and nothing is appended in between, so both refer to
		// the same end.
		int length = url.length();
		// Only the final '&' left by the last argument is removed. For example, operator op=eq,
		// a="b c" and a null-valued flag give "?op_eq&a=b+c&flag". With no arguments the buffer
		// ends in '?' and nothing is deleted.
		if (url.lastIndexOf("&") == url.length() - 1) {
			url.deleteCharAt(length - 1);
		}
	}

	public RequestContext addByCustomer() {
		// Adds a name with no value, so the URL gains the bare text "/byCustomer" after '?', and
		// get returns null for it. A second call throws, as with any add.
		add("/byCustomer", null);
		return this;
	}
	
	public RequestContext addByCatalog() {
		add("/byCatalog", null);
		return this;
	}
	
	public RequestContext addByOffering() {
		add("/byOffering", null);
		return this;
	}
	

	public RequestContext querySalesOrderById(String orderId) {
		// "_namedQuery" has the same text as NAMED_QUERY. Because it goes through add, one context
		// holds one named query, and calling a second query... method on it throws
		// IllegalArgumentException.
		add("_namedQuery", "getSalesOrderById");
		add("orderId", orderId);
		return this;
	}
	
	public RequestContext querySubscriptionByCustomer(EntityId customerId) {
		add("_namedQuery", "getSubscriptionByCustomer");
		// asString() is called directly, so a null EntityId throws NullPointerException after
		// _namedQuery has already been added.
		add("customerId", customerId.asString());
		return this;
	}
	
	public RequestContext querySubscriptionByCustomer(EntityId customerId, RequestContext reqCxt) {
		// The query parameters are set first and reqCxt is merged after them. If reqCxt already
		// holds _namedQuery or customerId, addAll throws, while sort arguments in reqCxt merge
		// without conflict.
		querySubscriptionByCustomer(customerId);
		addAll(reqCxt);
		return this;
	}

	public RequestContext queryStorageSubscriptionPoolByCustomer(EntityId customerId) {
		add("_namedQuery","getSubscriptionPoolByCustomer");
		add("customerId",customerId.asString());
		// Fixed pool name; queryPooledSubscriptionByCustomer uses the same named query with "*" in
		// its place.
		add("poolName", "storage");
		return this;
	}
	
	public RequestContext queryPooledSubscriptionByCustomer(EntityId customerId) {
		add("_namedQuery","getSubscriptionPoolByCustomer");
		add("customerId",customerId.asString());
		add("poolName", "*");
		return this;
	}
	
	
	public RequestContext querySubscriptionChildren(EntityId subscriptionId) {
		add("_namedQuery","getChildSubscriptions");
		// The key here is "subscription", the same key queryAccessorySubscriptionBySubscripiton
		// uses.
		add("subscription",subscriptionId.asString());
		return this;
	}
	
	public RequestContext querySubscriptionByCustomerAndOrder(EntityId customerId, EntityId orderId) {
		add("_namedQuery", "getSubscriptionByCustomerAndOrder");
		add("customerId", customerId.asString());
		add("orderId", orderId.asString());
		return this;
	}
	
	public RequestContext queryAccessorySubscriptionBySubscripiton(EntityId subscriptionId, String customerId) {
		add("_namedQuery", "getDependentSubscriptionsBySubscriptionId");
		add("subscription", subscriptionId.asString());
		add("customerId", customerId);
		return this;
	}

	public RequestContext queryDependentSubscriptions(String targetofferingid, String customeraccount) {
		add("_namedQuery", "getDependentSubscriptions");
		add("customeraccount", customeraccount);
		add("targetofferingid", targetofferingid);		
		return this;
	}
	
	public void queryCompatibleSubscriptionsByCustomer(EntityId customerId, EntityId subscriptionId) {
		add("_namedQuery", "getCompatibleSubscriptions");
		add("customerId", customerId.asString());
		add("subscriptionId", subscriptionId.asString());
	}

	public RequestContext querySubscriberByCustomer(String customer) {
		String namedQuery = "getSubscriberByCustomer";
		// Parameter names vary between queries (customer, customerId, customerid, subscriberId,
		// subscriberid), and the URL carries names verbatim, so each is sent exactly as written.
		add("_namedQuery", namedQuery);
		add("customer", customer);
		return this;
	}
	
	public RequestContext queryVisitorsByCustomer(String customerId) {
		String namedQuery = "getVisitorsByCustomerID";
		add("_namedQuery", namedQuery);
		add("customer", customerId);
		return this;		
	}

	public RequestContext queryVisitedOrgListBySubscriber(String visitorId) {
		String namedQuery = "getVisitingOrgs";
		add("_namedQuery", namedQuery);
		add("subscriberId", visitorId);
		return this;		
	}

	public RequestContext queryVisitingOrgListBySubscriber(String subscriberId) {
		String namedQuery = "sqlGetVisitingOrgList";
		add("_namedQuery", namedQuery);
		add("subscriberid", subscriberId);
		return this;		
	}

	public RequestContext querySubscriberByEmail(String emailAddress) {
		String namedQuery = "getSubscriberByEmailAddress";
		add("_namedQuery", namedQuery);
		add("emailAddress", emailAddress);
		return this;
	}
	
	public RequestContext querySubscriberByUserId(String userId) {
		String namedQuery = "getSubscriberByUserId";
		add("_namedQuery", namedQuery);
		add("userId", userId);
		return this;
	}
	
	public RequestContext querySubscriberByIbmUniqueId(String ibmuniqueid) {
		String namedQuery = "getSubscriberByIbmUniqueId";
		add("_namedQuery", namedQuery);
		add("ibmuniqueid", ibmuniqueid);
		return this;		
	}

	public RequestContext querySubscribersByEmailAndCustomer(String emailAddress, String CustomerId) {
		String namedQuery = "getSubscribersByEmailAddressAndCustomerId";
		add("_namedQuery", namedQuery);
		add("emailAddress", emailAddress);
		add("customerId", CustomerId);
		return this;
	}

	public RequestContext querySubscribersByAllEmailAndCustomer(String emailAddress, String CustomerId) {
		String namedQuery = "getSubscribersByAllEmailAddressAndCustomerId";
		add("_namedQuery", namedQuery);
		add("emailAddress", emailAddress);
		add("customerId", CustomerId);
		// Two fixed attribute names are sent with the email, as
		// queryCustomersByAllSubscriberEmailAddress also does.
		add("attrName1", "dom__emailAddress");
		add("attrName2", "yun__emailAddress");
		return this;
	}

	public RequestContext queryVisitorsByEmailAndCustomer(String emailAddress, String CustomerId) {
		String namedQuery = "getVisitorsByEmailAndCustomerID";
		add("_namedQuery", namedQuery);
		add("emailaddress", emailAddress);
		add("customer", CustomerId);
		return this;		
	}

	public RequestContext queryVisitorsCountByCustomerID(String CustomerId) {
		String namedQuery = "getVisitorsByCustomerID";
		add("_namedQuery", namedQuery);
		// Same named query as queryVisitorsByCustomer, plus countOnly=true, which is written
		// before the customer parameter.
		add("countOnly", "true");
		add("customer", CustomerId);
		return this;		
	}

	public RequestContext queryVisitorsByInvitedByAndCustomer(String InvitedBy, String CustomerId) {
		String namedQuery = "getVisitorsByInvitedByAndCustomerID";
		add("_namedQuery", namedQuery);
		add("invitedby", InvitedBy);
		add("customer", CustomerId);
		return this;		
	}
	
	public RequestContext querySubscribersByEmailOrAltEmail(String emailAddress) {
		String namedQuery = "sqlSubscriberByEmailOrAltEmail";
		add("_namedQuery", namedQuery);
		add("emailAddress", emailAddress);
		return this;
	}

	public RequestContext querySubscriberFromVendorOrg(String subscriberId) {
		String namedQuery = "sqlIsSubscriberFromVendorOrg";
		add("_namedQuery", namedQuery);
		add("subscriberid", subscriberId);
		return this;
	}

	public RequestContext querySubscribersByNameAndCustomer(String name, String CustomerId) {
		String namedQuery = "getSubscribersByNameAndCustomerId";
		add("_namedQuery", namedQuery);
		add("name", name);
		add("customerId", CustomerId);
		return this;
	}
	
	public RequestContext queryVisitorsByNameAndCustomer(String name, String CustomerId) {
		String namedQuery = "getVisitorsByNameAndCustomerID";
		add("_namedQuery", namedQuery);
		add("name", name);
		add("customer", CustomerId);
		return this;		
	}

	
	public RequestContext querySubscribersByCustomer(String customerId) {
		String namedQuery = "getSubscriberListByCustomer";
		add("_namedQuery", namedQuery);
		add("customerId", customerId);
		return this;		
	}
	
	public RequestContext querySubscribersCountByCustomer(String customerId) {
		String namedQuery = "getSubscriberListByCustomer";
		add("_namedQuery", namedQuery);
		add("customerId", customerId);
		// Same named query and customerId as querySubscribersByCustomer, with countOnly=true added
		// last.
		add("countOnly", "true");
		return this;		
	}	
	
	public RequestContext querySubscribersBySubscription(String subscriptionId) {
		String namedQuery = "getSubscriberListBySubscription";
		add("_namedQuery", namedQuery);
		add("subscriptionId", subscriptionId);
		return this;		
	}
	
	public RequestContext querySubscribersBySubscriptionAndSubscriberName(String subscriptionId, String name) {
		String namedQuery = "getSubscriberListBySubscriptionAndSubscriberName";
		add("_namedQuery", namedQuery);
		add("subscriptionId", subscriptionId);
		add("name", name);
		return this;		
	}
	
	public RequestContext querySubscribersBySubscriptionAndEmailAddress(String subscriptionId, String emailAddress) {
		String namedQuery = "getSubscriberListBySubscriptionAndEmailAddress";
		add("_namedQuery", namedQuery);
		add("subscriptionId", subscriptionId);
		add("emailAddress", emailAddress);
		return this;		
	}
	
	public RequestContext querySubscribersBySubscriptionAndSubscriberState(String subscriptionId, String subscriberState) {
		String namedQuery = "getSubscriberListBySubscriptionAndSubscriberState";
		add("_namedQuery", namedQuery);
		add("subscriptionId", subscriptionId);
		add("subscriberState", subscriberState);
		return this;		
	}
	
	public RequestContext querySubscribersByBillingCodeAndCustomerId(String billingCode, String customerId) {
		String namedQuery = "getSubscribersByBillingCodeAndCustomerId";
		add("_namedQuery", namedQuery);
		add("billingCode", billingCode);
		add("customerId", customerId);
		return this;					
	}
	
	public RequestContext querySubscribersByRoleAndCustomerId(String role, String customerId) {
		String namedQuery = "getSubscribersByRoleAndCustomerId";
		add("_namedQuery", namedQuery);
		add("role", role);
		add("customerId", customerId);
		return this;					
	}
	
	public RequestContext querySubscribersByRoleAndCustomerIdLimited(String role, String customerId) {
		String namedQuery = "getSubscribersByRoleAndCustomerId";
		add("_namedQuery", namedQuery);
		add("role", role);
		add("customerId", customerId);
		// Same as querySubscribersByRoleAndCustomerId plus a flag whose name has the same text as
		// SHOW_LIMITED_DATA_IN_OUTPUT.
		add("showLimitedDataInOutput", "true");
		return this;					
	}
	
	public static final String SHOW_LIMITED_DATA_IN_OUTPUT = "showLimitedDataInOutput";
	public static final String GENERATE_ORG_NAME = "generateOrgName";

	public RequestContext generateOrgName(String generateOrgName) {
		// Stored as given. Combining it with a method that also sets generateOrgName would throw.
		return add(GENERATE_ORG_NAME, generateOrgName);
	}
	
	public RequestContext querySubscriberByStateAndCustomer(String subscriberState, String customerId) {
		add("_namedQuery", "getSubscribersByStateAndCustomerId");
		add("subscriberState", subscriberState);
		add("customerId", customerId);		
		return this;
	}

	public RequestContext queryVisitorsByStatusAndCustomer(String subscriberState, String customerId) {
		add("_namedQuery", "getVisitorsByStatusAndCustomerID");
		add("subscriberstate", subscriberState);
		add("customer", customerId);		
		return this;
	}

	public RequestContext querySubscriberByState(String subscriberState) {
		add("_namedQuery", "getSubscriberByState");
		add("subscriberState", subscriberState);
		return this;
	}
	
	public RequestContext querySubscriberByStateAndFamilyName(String subscriberState, String familyName) {
		add("_namedQuery", "getSubscribersByStateAndFamilyName");
		add("subscriberState", subscriberState);
		add("familyName", familyName);
		return this;
	}
	
	public RequestContext querySubscriberByStateAndGivenName(String subscriberState, String givenName) {
		add("_namedQuery", "getSubscribersByStateAndGivenName");
		add("subscriberState", subscriberState);
		add("givenName", givenName);
		return this;
	}
	
	public RequestContext querySubscriberByStateAndSearchableName(String subscriberState, String searchableName) {
		add("_namedQuery", "getSubscribersByStateAndSearchableName");
		add("subscriberState", subscriberState);
		add("searchableName", searchableName);
		return this;
	}
	
	public RequestContext querySubscriberByStateAndCompanyName(String subscriberState, String companyName) {
		add("_namedQuery", "getSubscribersByStateAndCompanyName");
		add("subscriberState", subscriberState);
		add("companyName", companyName);
		return this;
	}
	
	public RequestContext querySubscriberByStateAndEmailAddress(String subscriberState, String emailAddress) {
		add("_namedQuery", "getSubscriberByStateAndEmailAddress");
		// The state parameter for this query is named "state", not the "subscriberState" used by
		// the neighbouring queries.
		add("state", subscriberState);
		add("emailAddress", emailAddress);
		return this;
	}
	
	public RequestContext querySubscriberByGivenNameAndCustomer(String givenName, String customerId) {
		add("_namedQuery", "getSubscribersByGivenNameAndCustomerId");
		add("givenName", givenName);
		add("customerId", customerId);
		return this;
	}
	
	public RequestContext querySubscriberByFamilyNameAndCustomer(String givenName, String customerId) {
		add("_namedQuery", "getSubscribersByFamilyNameAndCustomerId");
		// The familyName key receives the first argument.
		add("familyName", givenName);
		add("customerId", customerId);
		return this;
	}
	
	public RequestContext querySubscriberBySeatAttribute(String attributeName, String attributeValue) {
		add("_namedQuery", "getSubscriberBySeatAttribute");
		// Name and value go under underscore-separated keys, unlike the camel-case attributeName
		// and attributeValue keys of queryCustomersByOfferingAttribute.
		add("attribute_name", attributeName);
		add("attribute_value", attributeValue);
		return this;
	}
	
	
	public RequestContext queryCSRByServiceProvider(String serviceProviderCode) {
		add("_namedQuery", "getCSRByServiceProvider");
		add("serviceprovidercode", serviceProviderCode);
		return this;
	}

	public RequestContext queryCustomersByCustomerIdentifier(String idType, String value) {
		String namedQuery = "getCustomersByCustomerIdentifier";
		add("_namedQuery", namedQuery);
		add("customerIdType",idType);
		add("value", value);
		return this;
	}

	public RequestContext queryDefaultCustomerIdByVendor(String vendorId) {
		String namedQuery = "getDefaultCustomerIdByVendor";
		add("_namedQuery", namedQuery);
		add("vendor",vendorId);
		return this;
	}
	
	public RequestContext queryCustomersBySiteNumber(String siteNumber) {
		String namedQuery = "getCustomersBySiteNumber";
		add("_namedQuery", namedQuery);
		add("SiteNumber",siteNumber);
		return this;		
	}

	public RequestContext queryCustomersBySiteNumber(String siteNumber, boolean bAllBrands) {
		queryCustomersBySiteNumber(siteNumber);
		// The one-argument overload runs first, so the URL lists _namedQuery and SiteNumber before
		// allbrands, whose value is "true" or "false".
		add("allbrands", String.valueOf(bAllBrands));		
		return this;		
	}

	public RequestContext queryCustomersByCustomerId(String customerId) {
		String namedQuery = "getCustomerById";
		add("_namedQuery", namedQuery);
		add("customer",customerId);
		return this;
	}
	
	public RequestContext queryCustomersBySubscriberUserId(String userId) {
		String namedQuery = "getCustomersBySubscriberUserId";
		add("_namedQuery", namedQuery);
		add("userId",userId);
		return this;
	}

	public RequestContext queryCustomerBySubscriptionId(String subscriptionId) {
		String namedQuery = "getCustomerBySubscription";
		add("_namedQuery", namedQuery);
		add("subscriptionId",subscriptionId);
		return this;
	}
	
	public RequestContext queryCustomersByContactEmail(String contactEmail) {
		add("_namedQuery", "getCustomersByContactEmail");
		add("emailAddress", contactEmail);
		return this;
	}

	public RequestContext queryCustomersBySubscriberEmailAddress(String subscriberEmail) {
		add("_namedQuery", "getCustomersBySubscriberEmail");
		add("emailAddress", subscriberEmail);
		return this;
	}

	public RequestContext queryCustomersByAllSubscriberEmailAddress(String subscriberEmail) {
		add("_namedQuery", "getCustomersByAllSubscriberEmailAddress");
		add("emailAddress", subscriberEmail);
		add("attrName1", "dom__emailAddress");
		add("attrName2", "yun__emailAddress");
		return this;
	}

	public RequestContext queryCustomersByOrgName(String orgName) {
		add("_namedQuery", "getCustomerByOrgName");
		add("orgname", orgName);
		return this;
	}	

	public RequestContext queryDeletedCustomer(EntityId customerId) {
		add("_namedQuery", "getCustomerDeleted");
		add("customer",customerId.asString());
		return this;
	}
	
	public RequestContext queryCustomerByState(String state) {
		add("_namedQuery", "getCompaniesByState");
		add("state", state);
		return this;
	}
	
	public RequestContext queryCustomersByStateAndOrgName(String state, String orgName) {
		add("_namedQuery", "getCompaniesByStateAndName");
		add("state", state);
		add("name", orgName);
		return this;
	}
	
	public RequestContext queryCustomersByStateAndContactEmail(String state, String contactEmail) {
		add("_namedQuery", "getCompaniesByStateAndContactEmailAddress");
		add("state", state);
		add("emailAddress", contactEmail);
		return this;
	}
	
	public RequestContext queryCustomersBySiteNumberAndServiceProviderCode(String siteNumber, String serviceProviderCode) {
		String namedQuery = "getCustomerBySiteNumberAndServiceProviderCode";
		add("_namedQuery", namedQuery);
		add("siteNumber", siteNumber);
		add("serviceProviderCode", serviceProviderCode);
		return this;
	}
	
	public RequestContext queryCustomersByOfferingAttribute( String attrib, String value ) {
		add("_namedQuery","getCustomerByOfferingAttribute" );
		add("attributeName",attrib);
		add("attributeValue", value );
		return this;
	}
	
	public RequestContext queryCustomersByOfferingGroup( String offeringGroup ) {
		// Delegates with a fixed attribute name, so the result is an ordinary
		// getCustomerByOfferingAttribute query.
		return queryCustomersByOfferingAttribute( "bss_support__product_group", offeringGroup );
	}
	
	public RequestContext queryCustomerByCustomerAccountAttribute(String chargeAgreementNumber ) {
		add("_namedQuery", "getCustomerByCustomerAccountAttribute");
		add("chargeAgreementNumber", chargeAgreementNumber);
		return this;
	}
	
	public RequestContext queryCustomersByOrderItemConfirmationNumber(String confirmationNumber ) {
		add("_namedQuery","getCustomerByOrderItemConfirmationNumber" );
		add("confirmationNumber",confirmationNumber);
		return this;
	}
	
	public RequestContext queryCustomersByContractNumber(String contractNumber ) {
		// Same named query as queryCustomerByCustomerAccountAttribute, but keyed by contractNumber
		// instead of chargeAgreementNumber.
		add("_namedQuery","getCustomerByCustomerAccountAttribute" );
		add("contractNumber",contractNumber);
		return this;
	}

	public RequestContext querySalesOrderByCustomer(EntityId customerId) {
		add("_namedQuery","getSalesOrderListByCustomer");
		add("customerId",customerId.asString());
		return this;
	}
	
	public RequestContext queryOrderByOrderConfirmationNumberAndCustomer(String orderConfirmationNumber, EntityId customerId ) {
		add("_namedQuery", "getOrderByOrderConfirmationNumberAndCustomer");
		add("orderConfirmationNumber",orderConfirmationNumber);
		add("customerId", customerId.asString());
		return this;
	}

	public RequestContext queryOrderByOrderConfirmationNumberAndCustomer(String orderConfirmationNumber, EntityId customerId, RequestContext reqCxt ) {
		// Same order and conflict rules as the reqCxt overload of querySubscriptionByCustomer: its
		// own parameters first, then addAll, which throws on a shared name other than the sort
		// keys.
		queryOrderByOrderConfirmationNumberAndCustomer(orderConfirmationNumber,customerId);
		addAll(reqCxt);
		return this;
	}
	
	public RequestContext queryNonISVSalesOrderByCustomer(EntityId customerId) {
		add("_namedQuery","getNonISVSalesOrderListByCustomer");
		add("customerId",customerId.asString());
		return this;
	}

	public RequestContext queryAllUnAssignedOrders() {
		// Only the named query is added; paging or sort arguments may still be added to the same
		// context.
		add("_namedQuery","getAllUnAssignedOrders");
		return this;
	}
	
	public RequestContext queryAllOrders() {
		add("_namedQuery","getAllOrders");
		return this;
	}
	
	public RequestContext queryOrdersByAssignedTo(String assignTo) {
		add("_namedQuery", "getOrdersByAssignedTo");
		add("assignedTo", assignTo);
		return this;
	}
	
	public RequestContext queryOrdersByOrganization(String organization) {
		add("_namedQuery", "getOrdersByOrganization");
		add("orgname", organization);
		return this;
	}
	
	public RequestContext queryOrdersByOrganizationAndAssignedTo(String organization, String assignTo ) {
		add("_namedQuery", "getOrdersByOrganizationAndAssignedTo");
		add("orgname", organization);
		add("assignedto", assignTo);
		return this;
	}
	
	public RequestContext queryAllUnAssignedOrdersByOrganization(String organization) {
		add("_namedQuery", "getAllUnAssignedOrdersByOrganization");
		add("orgname", organization);
		return this;
	}
	
	public RequestContext queryOrdersBySAPSiteID(String sitenumber) {
		add("_namedQuery", "getOrdersBySAPSiteID");
		add("sitenumber", sitenumber);
		return this;
	}
	
	public RequestContext queryOrdersBySAPSiteIDAndAssignedTo(String sitenumber, String assignTo ) {
		add("_namedQuery", "getOrdersBySAPSiteIDAndAssignedTo");
		add("sitenumber", sitenumber);
		add("assignedto", assignTo);
		return this;
	}
	
	public RequestContext queryAllUnAssignedOrdersBySAPSiteID(String sitenumber) {
		add("_namedQuery", "getAllUnAssignedOrdersBySAPSiteID");
		add("sitenumber", sitenumber);
		return this;
	}
	
	public RequestContext queryOrdersBySAPOrderNumber(String ordernumber) {
		add("_namedQuery", "getOrdersBySAPOrderNumber");
		add("ordernumber", ordernumber);
		return this;
	}

	public RequestContext queryOrdersByConfigurationIdAndOrderNumber(String configurationId, String ordernumber) {
		add("_namedQuery", "getOrdersByConfigurationIdAndOrderNumber");
		add("configurationId", configurationId);
		add("orderNumber", ordernumber);
		return this;
	}
	
	public RequestContext queryOrdersBySAPOrderNumberAndAssignedTo(String ordernumber, String assignTo ) {
		add("_namedQuery", "getOrdersBySAPOrderNumberAndAssignedTo");
		add("ordernumber", ordernumber);
		add("assignedto", assignTo);
		return this;
	}
	
	public RequestContext queryAllUnAssignedOrdersBySAPOrderNumber(String ordernumber) {
		add("_namedQuery", "getAllUnAssignedOrdersBySAPOrderNumber");
		add("ordernumber", ordernumber);
		return this;
	}
	
	public RequestContext queryOrdersByCustomerNumber(String customerId) {
		add("_namedQuery", "getOrdersByCustomerNumber");
		add("customerId", customerId);
		return this;
	}
	
	public RequestContext queryOrdersByCustomerNumberAndAssignedTo(String customerId, String assignTo ) {
		add("_namedQuery", "getOrdersByCustomerNumberAndAssignedTo");
		add("customerId", customerId);
		add("assignedto", assignTo);
		return this;
	}
	
	public RequestContext queryAllUnAssignedOrdersByCustomerNumber(String customerId) {
		add("_namedQuery", "getAllUnAssignedOrdersByCustomerNumber");
		add("customerId", customerId);
		return this;
	}

	public RequestContext queryCartByCustomer(EntityId customerId) {
		add("_namedQuery", "getCartListByCustomer");
		add("customerId", customerId.asString());
		return this;
	}	
	
	public RequestContext querySubscriberByGivenName(String name) {
		add("_namedQuery", "getSubscriberByGivenName");
		add("givenName", name);
		return this;
	}
	
	public RequestContext querySubscriberByFamilyName(String name) {
		add("_namedQuery", "getSubscriberByFamilyName");
		add("familyName", name);
		return this;
	}

	public RequestContext queryWorkflowByCustomerId(String customerId) {
		add("_namedQuery", "getWorkflowByCustomerId");
		add("customerId", customerId);
		return this;
	}

	public RequestContext queryWorkflowByPartyName(String partyName) {
		add("_namedQuery", "getWorkflowByPartyName");
		add("searchableName", partyName);
		return this;
	}
	
	public RequestContext queryWorkflowByEmailAddress(String subscriberEmail){
		add("_namedQuery", "getWorkflowBySubscriberEmail");
		// This query takes the email under the key "email", not "emailAddress".
		add("email", subscriberEmail);
		return this;
	}

	public RequestContext queryWorkflowByStatus(String workFlowStatus){
		add("_namedQuery", "getWorkflowByStatus");
		add("workflowStatus", workFlowStatus);
		return this;
	}
	
	public RequestContext queryWorkflowByCustomerEmail(String customerEmail) {
		add("_namedQuery", "getWorkflowByCustomerEmail");
		add("customerEmail", customerEmail);
		return this;
	}
	public RequestContext queryWorkflowBySubscriberId(String subscriberId) {
		add("_namedQuery", "getWorkflowBySubscriberId");
		add("subscriberId", subscriberId);
		return this;
	}
		
	public RequestContext queryOfferingByPartNumber(String partNumber) {
		add("_namedQuery", "getOfferingByPartNumber");
		// "PartNumber" starts with a capital letter here and in queryGroupedOfferingList, whereas
		// queryPrimarySubscriptionForGroupOffering sends "partNumber".
		add("PartNumber", partNumber);
		return this;
	}
	
	public RequestContext queryOfferingByShortDescription(String name) {
		add("_namedQuery", "getOfferingByName");
		add("shortDescription", name);
		return this;
	}	
	
	public RequestContext queryOfferingByOfferingFamily(String name) {
		add("_namedQuery", "getOfferingByFamily");
		add("offeringFamilyId", name);
		return this;
	}	

	public RequestContext queryCatalogsByOffering(String offeringId) {
		add("_namedQuery", "getCatalogsByOffering");
		add("offeringId", offeringId );
		return this;
	}
	
	public RequestContext queryCatalogsDetailsByOffering(String offeringId) {
		add("_namedQuery", "sqlCatalogsDetailsByOfferingId");
		add("offeringId", offeringId );
		return this;
	}
	
	public RequestContext queryOfferingFamilyDetailsByFamilyId(String familyId) {
		add("_namedQuery", "sqlOfferingFamilyDetailsByFamilyId");
		add("familyId", familyId );
		return this;
	}

	public RequestContext queryOfferingListByCatalog(String catalogId) {
		add("_namedQuery", "getOfferingListByCatalog");
		add("catalogId", catalogId );
		return this;
	}
	
	public RequestContext queryOfferingFamilyListByCatalog(String catalogId) {
		add("_namedQuery", "getOfferingFamilyListByCatalog");
		add("catalogId", catalogId );
		return this;
	}
	
	public RequestContext queryOfferingBySubscriptionId(String subscriptionId) {
		add("_namedQuery", "getOfferingBySubscription");
		add("subscriptionId", subscriptionId );
		return this;
	}

	public RequestContext querySubscriptionIdByCustomerAndOffer(String customerId, String offerId) {
		add("_namedQuery", "getSubscriptionByCustomerAndOffer");
		add("customerId", customerId );
		add("offerId", offerId );
		return this;
	}
	
	public RequestContext querySignedAgreementForSubscription(String subscriberId, String subscriptionId) {
		add("_namedQuery", "getSignedAgreementForSubscription");
		add("subscriberId", subscriberId );
		add("subscriptionId", subscriptionId );
		return this;
	}
	
	public RequestContext queryVendorByContactName(String contactName) {
		add("_namedQuery", "getVendorByContactName");
		add("name", contactName);
		return this;
	}
	
	public RequestContext queryVendorByStatus(String status) {
		add("_namedQuery", "getVendorByStatus");
		add("status", status);
		return this;
	}
	
	public RequestContext queryVendorByContactEmail(String contactEmail) {
		add("_namedQuery", "getVendorByContactEmail");
		add("emailaddress", contactEmail);
		return this;
	}

	public RequestContext queryVendorBySAPId(String sapId) {
		add("_namedQuery", "getVendorBySAPId");
		// The SAP id is sent under the key "sitenumber".
		add("sitenumber", sapId);
		return this;
	}
	
	public RequestContext queryVendorByICN(String icn) {
		add("_namedQuery", "getVendorByDefaultCustomerICN");
		add("icn", icn);
		return this;
	}
	
	public RequestContext queryVendorByOrgName(String orgname) {
		add("_namedQuery", "getVendorByOrgName");
		add("orgname", orgname);
		return this;
	}
	
	public RequestContext queryVendorByCustomerId(String customerId) {
		add("_namedQuery", "getVendorByCustomerId");
		add("customerid", customerId);
		return this;
	}

	public RequestContext queryVendorByVendorId(String vendorId) {
		// Sends the named query getCustomersByVendor, with the id under "vendorid".
		add("_namedQuery", "getCustomersByVendor");
		add("vendorid", vendorId);
		return this;
	}
	
	public RequestContext queryRootVendorIdsBySubscriberId(String subscriberId) {
		add("_namedQuery", "getRootVendorIdsBySubscriberId");
		add("subscriberId", subscriberId);
		return this;
	}
	
	public RequestContext queryRootVendorsBySubscriberId(String subscriberId) {
		add("_namedQuery", "getRootVendorsBySubscriberId");
		add("subscriberId", subscriberId);
		return this;
	}

	public RequestContext queryRootVendorServiceProviderCodeBySubscriberId(String subscriberId) {
		add("_namedQuery", "getRootVendorSPBySubscriberId");
		add("subscriberId", subscriberId);
		return this;
	}
	public RequestContext queryVendorByServiceProviderCode(String serviceProviderCode) {
		add("_namedQuery", "getVendorByServiceProviderCode");
		add("serviceProviderCode", serviceProviderCode);
		return this;
	}
	
	public RequestContext queryActivityLogListBySubscriptionId(EntityId subscriptionId) {
		add("_namedQuery", "getActivityLogListBySubscriptionId");
		add("subscriptionId", subscriptionId.asString());
		return this;
	}
	
	public RequestContext queryActivityLogListBySubscriptionId(EntityId subscriptionId, RequestContext reqCxt) {
		// The subscription parameter is set before reqCxt is merged. A reqCxt carrying its own
		// _namedQuery or subscriptionId makes addAll throw.
		queryActivityLogListBySubscriptionId(subscriptionId);
		addAll(reqCxt);
		return this;
	}
	
	public RequestContext queryGroupedOfferingList(String partNumber) {
		add("_namedQuery", "getGroupedOfferingList");
		add("PartNumber", partNumber);
		return this;
	}
	
	public RequestContext queryPrimarySubscriptionForGroupOffering(EntityId customerId, String partNumber) {
		add("_namedQuery", "getPrimarySubscriptionForGroupOffering");
		add("customerId", customerId.asString());
		add("partNumber", partNumber);
		return this;
	}

	public RequestContext queryVendorAttributeByName(String vendorAttributeName) {
		add("_namedQuery", "getVendorAttributeByName");
		add("vendorattribute", vendorAttributeName);
		return this;
	}
	
	public RequestContext queryVendorIdByServiceProviderCode(String serviceProviderCode) {
		add("_namedQuery", "sqlVendorIdFromSPCode");
		// The code is sent under the short key "spcode".
		add("spcode", serviceProviderCode);
		return this;
	}
	
	public RequestContext queryCustomerAccountByOrderNumber(String ordernumber) {
		add("_namedQuery", "getCustomerAccountListByOrderNumber");
		add("orderNumber", ordernumber);
		return this;
	}
	
	public RequestContext queryCustomerAccountByMatchingParams(String chargeAgreementNumber, String orderConfirmationNumber, String contractNumber) {
		add("_namedQuery", "getAccountByMatchingParams");
		// Null or whitespace-only values are skipped, so only supplied identifiers are sent. For
		// example, ("", "123", null) yields _namedQuery plus orderConfirmationNumber=123, and with
		// all three blank only _namedQuery is added.
		if (chargeAgreementNumber != null && chargeAgreementNumber.trim().length() > 0) {
			add("chargeAgreementNumber", chargeAgreementNumber);
		}
		if (orderConfirmationNumber != null && orderConfirmationNumber.trim().length() > 0) {
			add("orderConfirmationNumber", orderConfirmationNumber);
		}
		if (contractNumber != null && contractNumber.trim().length() > 0) {
			add("contractNumber", contractNumber);
		}
		return this;
	}
	
	public RequestContext queryCustomerAccountByOrderConfirmationNumber(String orderconfirmationnumber) {
		add("_namedQuery", "getCustomerAccountListByOrderConfirmationNumber");
		add("orderConfirmationNumber", orderconfirmationnumber);
		return this;
	}

	public RequestContext queryPrereqSubscriptionsByCustomerAndGroupName(String customerId, String groupName) {
		add("_namedQuery", "getPrereqSubscriptionsByCustomerAndGroupName");
		add("customerId", customerId);
		add("groupName", groupName);
		return this;
	}
	
	public static final String MYBRAND = "mybrand";
	public RequestContext addMyBrand(boolean bMyBrand) {
		// Boolean.toString gives the same "true"/"false" text as String.valueOf in the other flag
		// setters.
		return add(MYBRAND, Boolean.toString(bMyBrand));
	}
	
	/**
	 * A name/value pair. The same instance sits in a list and a map, and copied contexts share it;
	 * no code here reassigns its fields after construction.
	 */
	private static class Arg {
		public Arg(String argName, String value)
		{
			_argName = argName;
			_value = value;
		}
		
		public String _argName;
		public String _value;
	}
	
	/**
	 * Regular arguments in insertion order. It can hold repeated sort names through addSort, so it
	 * may be longer than _argMap.
	 */
	private final List<Arg> _argList = new ArrayList<Arg>();
	/**
	 * Operator arguments in insertion order, without duplicates, because addOperatorArgs checks
	 * its map first.
	 */
	private final List<Arg> _argOperatorList = new ArrayList<Arg>();
	
	/**
	 * Lookup by name for regular arguments, holding the first Arg stored for each name.
	 */
	private final Map<String, Arg> _argMap = new HashMap<String, Arg>();
	/**
	 * Consulted by get only after _argMap misses, and ignored by the opt... readers.
	 */
	private final Map<String, Arg> _argOperatorMap = new HashMap<String, Arg>();
	
	/**
	 * Uses the same layout as appendToUrl, but values are not URL-encoded and the text is prefixed
	 * with "RequestContext: ?". For example, op=eq and a="b c" give "RequestContext: ?op_eq&a=b
	 * c".
	 */
	@Override
	/**
	 * Method used for output purposes - should match the appendToUrl().
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		
		out.append("RequestContext: ");
		char separater = '?';		
		out.append(separater);		
		
		for(Arg arg : _argOperatorList) {
			// Setting the separator here also marks that at least one argument was written, which
			// the empty check at the end relies on.
			separater = '&';
			out.append(arg._argName);
			if (arg._value != null) {
				out.append('_');
				out.append(arg._value);
			}

			out.append(separater);
		}
		for(Arg arg : _argList) {
			separater = '&';
			out.append(arg._argName);
			if (arg._value != null) {
				out.append('=');
				out.append(arg._value);
			}

			out.append(separater);
		}
		int length = out.length();
		// Trims the trailing '&' after the last argument. With no arguments the text ends in '?'
		// and is left as is.
		if (out.lastIndexOf("&") == out.length() - 1) {
			out.deleteCharAt(length - 1);
		}
		if (separater == '?')
			out.append("<none>");
		
		return out.toString();
	}

}

package com.ibm.bss.json;

import java.io.InputStream;
import java.util.Collection;

/**
 * <p>
 *   <b>Coding</b>
 *   <ul>
 *     <li>All implementers of this interface need to unescape the value strings.
 *       JSON does not allow slash character to be escaped with double slash. The response
 *       string from an adapter might have this double escape symbol.
 *       When parsing a json string, the implementer must unescape the front slash. 
 *       On the other hand, some PHP implementations actually escape the front slash 
 *       character with two escape symbols. When parsing a json string, the implementer
 *       may also need to unescape the front slash from three to one.</li>
 *     <li>All JSON library calls should be wrapped in a try catch block with the exception
 *       rethrown as a JSONException in a similar fashion to {@link JSONArray#put(int,Object)}.</li>
 *   </ul>
 * </p>
 * <p>
 *   <b>Initialization:</b>
 *   <ul>
 *     <li>{@link #parse(String)} takes a JSON string and initializes the array.</li>
 *     <li>{@link #parse(InputStream)} takes an input stream and initializes the array.</li>
 *     <li>{@link #parse(Collection)} initializes the array from a Collection via "addAll".</li>
 *     <li>An array should be able to (de)initialize by performing:
 *       <pre>
 *         bean.parse(bean.toString()).toString().equals(bean.toString());
 *       </pre>
 *     </li>
 *   </ul>
 * </p>
 */
public interface JSONArray {
	
	/**
	 * Parse String to create/initialize the instance of JSONArray. Returns the instance itself
	 * so that calls can be chained.
	 * 
	 * @param paramString        - string to be parsed
	 * @return JSONArray         - the instance itself
	 * @throws JSONException     - throws JSONException for any parsing error/exceptions.
	 */
	public JSONArray parse(String paramString) throws JSONException;
	
	/**
	 * Parse InputStream to create/initialize the instance of JSONArray. Returns the instance itself
	 * so that calls can be chained.
	 * 
	 * @param paramInputStream   - InputStream to be parsed
	 * @return JSONArray         - the instance itself
	 * @throws JSONException     - throws JSONException for any parsing error/exceptions.
	 */
	public JSONArray parse(java.io.InputStream paramInputStream) throws JSONException;
	
	/**
	 * Parse Collection to create/initialize the instance of JSONArray. Returns the instance itself
	 * so that calls can be chained.
	 * 
	 * @param paramInputCollection - Collection to be parsed
	 * @return JSONArray           - the instance itself
	 */
	public JSONArray parse(Collection<?> paramInputCollection);
	
	/**
	 * <p>
	 * Get the element in JSONArray at the given index
	 * e.g. {@link JSONObject} or {@link JSONArray} should be returned
	 * </p>
	 * @param index - index of element to return
	 * @return Object - Object, JSONObject or JSONArray
	 * @throws JSONException - if there are failures to get the Object at the given index. 
	 */
	public Object get(int index) throws JSONException;
	
	/**
	 * Get the value as String in JSONArray at the given index 
	 * @param index - index of element to return
	 * @return String - object with index value converted to String. 
	 * @throws JSONException - if no element is found at the index
	 */
	public String getString(int index) throws JSONException;
	
	/**
	 * Get the JSONObject from the JSONArray at a given index
	 * 
	 * @param index - index of element in JSONObject
	 * @return JSONObject - JSONObject instance
	 * @throws JSONException - if the element at the index is not JSONObject
	 */
	public JSONObject getJSONObject(int index) throws JSONException;
	
	/**
	 * Get the JSONArray from the JSONArray at a given index
	 * 
	 * @param index - index of element in JSONArray
	 * @return JSONArray - JSONArray instance
	 * @throws JSONException - if the element at the index is not JSONArray
	 */
	public JSONArray getJSONArray(int index) throws JSONException;
	
	/**
	 * Get the JSONObject from the JSONArray at a given index
	 * Return null if it is not a JSONOject
	 * 
	 * @param index - index of element in JSONObject
	 * @return JSONObject - JSONObject instance
	 */
	public JSONObject optJSONObject(int index);
	
	
	/**
	 * Append the Object as a JSONArray value to the end of the array
	 * alters the internal object's state and returns itself.
	 * @param value - value to append
	 * @return JSONArray - instance itself
	 */
	public JSONArray put(Object value);
	
	/**
	 * Append the String a JSONArray value to the end of the array
     * alters the internal object's state and returns itself.
	 * @param value - to string to append
	 * @return JSONArray - instance itself
	 */
	public JSONArray put(String value);
	
	
	/**
	 * Set the value at the index in JSONArray.
	 * alters the internal object's state and returns itself.
	 * 
	 * @param index - target index to add value
	 * @param value - value to be added
	 * @return JSONArray - instance itself
	 * @throws JSONException - Throw JSONException if impl is unable to perform.
	 */
	public JSONArray put(int index, Object value) throws JSONException;
	
	/**
	 * Return length of the JSONArray
	 * 
	 * @return int length of JSONArry
	 */
	public int length();
	
	/**
	 * <p>
	 * Converts the JSONArray into a string.
	 * </p>
	 * <p>
	 * All implementations must unescape escaping of front slash. 
	 * see class comment above about the double escaping issue.
	 * </p>
	 * @return JSONArray Object converted to a String.
	 */
	@Override
	public String toString();
	
	/**
	 * <p>
	 * Converts the JSONArray into a string, with the specified indentation level.
	 * </p>
	 * <p>
	 * All implementations must unescape escaping of front slash. 
	 * see class comment above about the double escaping issue.
	 * </p>
	 * @return JSONArray Object converted to a String.
	 */
	public String toString(int indentFactor) throws JSONException;
	
	/**
	 * <p>
	 * Get the value as Long in JSONArray at the given index 
	 * </p> <p>
	 * If the value is not an instance of Number, parse returning a long, or 
	 * throw a JsonException.
	 * </p>
	 * @param index - index of element to return
	 * @return long - parsed object's value returns as long
	 * @throws JSONException - if index less than ZERO or greater than (length of Array minus 1)
	 *         or if no element is found at the index
	 */
	public long getLong(int index) throws JSONException;
	
	/**
	 * Get the value as String in JSONArray at the given index 
	 * @param index - index of element to return
	 * @return String - object's original value returns as String
	 */
	public String optString(int index);
	
}

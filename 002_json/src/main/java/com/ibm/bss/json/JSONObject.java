package com.ibm.bss.json;

import java.io.InputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 *   <b>Coding</b>
 *   <ul>
 *     <li>All implementers of this interface need to unescape the value strings.
 *       JSON does not allow slash character to be escaped with double slash. The response
 *       string from a back end server might have this double escape symbol. E.g., "g:\\/new".
 *       When parsing the json string before passing to the Object, the implementer must unescape
 *       the front slash. On the other hand, some PHP implementations actually escape the front 
 *       slash character with two escape symbols. When parsing a json string, the implementer
 *       may also need to unescape the front slash from three to one.</li>
 *     <li>All JSON library calls should be wrapped in a try catch block with the exception
 *       rethrown as a JSONException.</li>
 *   </ul>
 * </p>
 * <p>
 *   <b>Initialization:</b>
 *   <ul>
 *     <li>{@link #parse(String)} takes a JSON string and initializes the object.</li>
 *     <li>{@link #parse(InputStream)} takes an input stream and initializes the object.</li>
 *     <li>{@link #parse(Map)} initializes the object from a Map.</li>
 *     <li>An object should be able to (de)initialize by performing:
 *       <pre>
 *         bean.parse(bean.toString()).toString().equals(bean.toString());
 *       </pre>
 *     </li>
 *   </ul>
 * </p>
 */
public interface JSONObject {
	
	/**
	 * Parse the string.
	 */
	public JSONObject parse(String source) throws JSONException;
	
	/**
	 * Parse the input stream.
	 */
	public JSONObject parse(java.io.InputStream source) throws JSONException;
	
	/**
	 * Take the java Map.
	 */
	public JSONObject parse(Map<String, String> source) throws JSONException;
	
	/**
	 * Take a JSON Object. list contains the keylist to be properly taken.
	 */
	public JSONObject parse(JSONObject source, String[] list) throws JSONException;
	
	/**
	 * Writes the JSON text of this object to the writer and returns that same writer. In the
	 * JSON4J implementation the text is written as the library produces it, without the front
	 * slash unescaping that toString applies. An IOException from the writer is rethrown as a
	 * JSONException.
	 */
	public Writer write(Writer writer) throws JSONException;
	
	/**
	 * Get the key's value which may be one of several implementations:
	 * <dl>
	 *   <dt>String/Number/Boolean:</dt>
	 *   <dd>returns the value as object</dd>
	 *   <dt>JSONArray:</dt>
	 *   <dd>Return itself</dd>
	 *   <dt>JSONObject:</dt>
	 *   <dd>Return itself</dd>
	 * </dl>
	 */
	public Object get(String key) throws JSONException;
	
	/**
	 * Get the key's value in integer.
	 */
	public int getInt(String key) throws JSONException;
	
	/**
	 * Get the key's value as int, or 0 when the key is null or absent, the stored value is null,
	 * or the value is not a number. Numeric strings are parsed as double and truncated, so "12.9"
	 * gives 12.
	 */
	public int optInt(String key);
	
	/**
	 * Same as optInt(String), but returns defaultValue instead of 0 in each of those cases. It
	 * never throws JSONException.
	 */
	public int optInt(String key, int defaultValue);
	
	/**
	 * Get the key's value in long.
	 */
	public long getLong(String key) throws JSONException;
	
	/**
	 * Get the key's value in double.
	 */
	public double getDouble(String key) throws JSONException;
	
	/**
	 * Get the key's value in boolean.
	 */
	public boolean getBoolean(String key) throws JSONException;
	
	/**
	 * Get the key's value in String.
	 */
	public String getString(String key) throws JSONException;
	
	/**
	 * Get the value of the key as instance of JSONObject.
	 */
	public JSONObject getJSONObject(String key) throws JSONException;
	
	/**
	 * Get the value of the key as instance of JSONArray.
	 */
	public JSONArray getJSONArray(String key) throws JSONException;
	
	/**
	 * Get the key's optional boolean value.
	 */
	public boolean optBoolean(String key);
	
	/**
	 * Get the key's optional boolean value with default value.
	 */
	public boolean optBoolean(String key, boolean defaultValue);
	
	/**
	 * Get the key's long value.
	 */
	public long optLong(String key);

	
	/**
	 * Get the key's value in String.
	 */
	public String optString(String key);
	
	/**
	 * Get the key's value in String with default value.
	 */
	public String optString(String key, String defaultValue);
	
	/**
	 * Get the key's value of type JSONObject.
	 */
	public JSONObject optJSONObject(String key);
	
	/**
	 * Get the key's value of type JSONArray.
	 */
	public JSONArray optJSONArray(String key);
	
	/**
	 * Associates the specified value with the specified key in the Object.
	 * alters the internal object's state and returns itself.
	 * @see #put(String,Map)
	 */
	public JSONObject put(String key, Object value) throws JSONException;
	
	/**
	 * Associates the specified value with the specified key in the Object.
	 * alters the internal object's state and returns itself.
	 */
	public JSONObject put(String key, Map value) throws JSONException;
	
	/**
	 * Put a key and corresponding object into the JSONObject and return itself. However, 
	 * return a no-op if any one of inputs is null.
	 * alters the internal object's state and returns itself.
	 */
	public JSONObject putOpt(String key, Object object) throws JSONException;
	
	
	/**
	 * Remove the key / value pair from the object
	 * @return Object
	 */
	public Object remove(String key);
	
	/**
	 * Does the object have key's value?
	 * @return Boolean
	 */
	public boolean has(String key);
	
	
	/**
	 * Each JSONObject has an internal list of keys.
	 * 
	 * @return iterator to iterate the keys of the object.
	 */
	public Iterator<String> keys();
	
	/**
	 * Returns the number of key/value pairs in the Object.
	 */
	public int length();
	
	/**
	 * Represents this object in JSON format.
	 * <p>
	 * All implementations must unescape escaping of front slash. 
	 * see class comment above about the double escaping issue.
	 * </p>
	 *
	 * @return A valid JSON string representation of the object
	 */
	@Override
	public String toString();
	
	/**
	 * Returns the JSON representation of the Object in the specified number of spaces. 
	 * @return A valid JSON string representation of the object converted
	 */
	public String toString(final int indentSpaces) throws JSONException;
	
	/**
	 * This method returns a JSONArray containing all the keys from this 
	 * JSONObject in the JSONArrays natural order. If there are no items in 
	 * this JSONObject then null is returned.
	 * 
	 * @return JSONArray - Keys of the JSONObject
	 */
	public JSONArray names();
	
	/**
	 * Accumulate the value under the given key.
	 */
	public void accumulate(String name, Object value) throws JSONException;

}

package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.icu.text.SimpleDateFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>This class translates between the JSON values from BSS
 * and typed values such as dates, money, quantities and ids.</p>
 * 
 * <p>You may also find it useful when translating between the typed values exposed by an entity and
 * JSON representations of those values (for example on a REST request).</p>
 */
public class JSONHelper {

    // e.g. 2009-01-05
    public static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    // e.g. 01/05/2009
    public static final SimpleDateFormat BSS_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

    // e.g. 01/05/2009 18:46:28
    public static final SimpleDateFormat BSS_DATE_AND_TIME_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    
    /**
     * <p>Get a Date from JSON in BSS date format, falling back to ISO date format</p>
     * @param json
     * @param attribName
     * @return date parsed from BSS or ISO date format, or null if the value is empty. If the string is in neither format this method fails with an {@link IllegalStateException}
     * @throws UnexpectedJsonException if the attribute cannot be read from the JSON.
     * @see JSONHelper#optDateAttribute
     */
    public static Date getDateAttribute(JSONObject json, String attribName) {

        // retrieve the value as a string
        String isoDateValue = "<invalid but should never see>";
        // The placeholder is needed only so the ParseException handler compiles. That handler is
        // reached only after getString has succeeded and replaced it.
        Date dateValue;
        try {
            isoDateValue = json.getString(attribName);
            if (isoDateValue.length() > 0) {
                // The shared static formats are mutable, so each parse or format holds the
                // format's own lock to keep concurrent callers from corrupting its state.
                synchronized (BSS_DATE_FORMAT) { dateValue = BSS_DATE_FORMAT.parse(isoDateValue); }
            } else {
                // An attribute that is present but empty yields null. A missing attribute throws
                // UnexpectedJsonException.
                dateValue = null;
            }
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        } catch (ParseException e) {
            // maybe it is an ISO date (that is, in yyyy-MM-dd format) not the default BSS MM/dd/yyyy format
            try {
                // This is tried only after the BSS parse fails, so "01/05/2009" and "2009-01-05"
                // both give 5 January 2009. The exception carries the BSS parse error, not the ISO
                // one.
                synchronized (ISO_DATE_FORMAT) { dateValue = ISO_DATE_FORMAT.parse(isoDateValue); }
            } catch (ParseException e1) {
                throw new IllegalStateException("JSON attribute " + attribName + " should have been an ISO date but was " + isoDateValue, e);
            }
        }
        return dateValue;
    }

    /**
     * <p>Get a Date from JSON in any SimpleDateFormat. Use this for non BSS date formats (MM/dd/yyyy). Otherwise, use the
     * getDateAttribute(JSONObject, String) method.</p>
     * @param json
     * @param attribName
     * @param dateFormat
     * @return date parsed with the given format, or null if the value is empty. If the string is not in that format this method fails with an {@link IllegalStateException}
     * @throws UnexpectedJsonException if the attribute cannot be read from the JSON.
     * @see JSONHelper#optDateAttribute
     */
    public static Date getDateAttribute(JSONObject json, String attribName, SimpleDateFormat dateFormat) {

        // retrieve the value as a string
        Date dateValue = null;
        String tempDateValue = null;

        try {
            tempDateValue = json.getString(attribName);
            if (tempDateValue.length() > 0) {
                // The caller's format is locked the same way, so a format shared with other
                // threads stays consistent.
                synchronized (dateFormat) { dateValue = dateFormat.parse(tempDateValue); }
            } else {
                dateValue = null;
            }
            return dateValue;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        } catch (ParseException e) {
            throw new IllegalStateException("JSON attribute " + attribName + " should have date in (" + dateFormat.toPattern() + ") in format, but was " + tempDateValue, e);
        }
    }
    
    /**
     * <p>If the attribute exists in BSS, then parse and return the date. Otherwise, return the provided default value. This method
     * uses the default BSS date format</p>.
     * The difference between this method and {@link #getDateAttribute} is that this method will return
     * the default value if the attribute does not exists. In contrast, getDateAttribute will fail
     * if it can't find the attribute.
     * @param json
     * @param attribName
     * @param defaultValue
     * @return date value from the given attribute or the default value provided
     */
    public static Date optDateAttribute(JSONObject json, String attribName, Date defaultValue) {
        // A present but empty value still returns null rather than defaultValue. Only a missing
        // key yields the default.
        if (json.has(attribName)) {
            return getDateAttribute(json, attribName);
        } else {
            return defaultValue;
        }
    }

    /**
     * <p>If the attribute exists in BSS, then parse and return the date. Otherwise, return the provided default value.
     * Do not use this method to parse the default BSS date format (MM/dd/yyyy) - use the other optDate method
     * which assumes the default BSS date format. Use this method for other date formats.</p>
     * The difference between this method and {@link #getDateAttribute} is that this method will return
     * the default value if the attribute does not exists. In contrast, getDateAttribute will fail
     * if it can't find the attribute.
     * @param json
     * @param attribName
     * @param defaultValue
     * @return date value from the given attribute or the default value provided
     */
    public static Date optDateAttribute(JSONObject json, String attribName, Date defaultValue, SimpleDateFormat dateFormat) {
        if (json.has(attribName)) {
            return getDateAttribute(json, attribName, dateFormat);
        } else {
            return defaultValue;
        }
    }

    /**
     * <p>Set a date attribute on the given JSON expression. This method will always format the date
     * in BSS date format.</p>
     * @param json
     * @param attribName
     * @param value
     */
    public static void setDateAttribute(JSONObject json, String attribName, Date value) {

        // convert to a string using bss date format.
        try {
            String stringValue;
            // The output is always MM/dd/yyyy, even for a date that was read from the ISO form.
            synchronized (BSS_DATE_FORMAT) { stringValue = BSS_DATE_FORMAT.format(value); }
            json.put(attribName, stringValue);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * <p>Set a date attribute on the given JSON expression. This method will always format the date
     * in the provided SimpleDateFormat. Use this to format the date in non BSS date format (MM/dd/yyyy).
     * Otherwise, use the setDateAttribute(JSONObject, String, Date) method above.</p>
     * @param json
     * @param attribName
     * @param value
     * @param dateFormat
     */
    public static void setDateAttribute(JSONObject json, String attribName, Date value, SimpleDateFormat dateFormat) {
        // convert to a string using the given date format.
        try {
            String stringValue;
            synchronized (dateFormat) { stringValue = dateFormat.format(value); }
            json.put(attribName, stringValue);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * <p>get JSON as a Money object.</p>
     * @param json
     * @param attribName
     * @return the Money value for the given attribName
     */
    public static Money getMoneyAttribute(JSONObject json, String attribName) {
        JSONObject attribValue = null;
        try {
            attribValue = json.getJSONObject(attribName);
            Money moneyValue = new Money(attribValue);
            return moneyValue;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        } catch (NumberFormatException nfe) {
            // A NumberFormatException raised while building the Money is reported with the raw
            // JSON object in the message.
            throw new IllegalStateException("JSON attribute " + attribName + " should have been an Money but was " + attribValue, nfe);
        }
    }

    public static BigDecimal getBigDecimalAttribute(JSONObject json, String attribName) {
        // retrieve the value as a string
        String amountStr = null;
        try {
            // A missing attribute gives null rather than an exception.
            amountStr = json.optString(attribName, null);
            if (amountStr != null) {
            	if( amountStr.indexOf(',') != -1) {
            		// Thousands separators are stripped, so "1,234.50" becomes 1234.50. Any other
            		// non-numeric character, such as a space, still ends in IllegalStateException.
            		amountStr = amountStr.replaceAll(",", "");
            	}
                BigDecimal value = new BigDecimal(amountStr);
                return value;
            } else {
                return null;
            }
        } catch (NumberFormatException nfe) {
            throw new IllegalStateException("JSON attribute " + attribName + " should have been an BigDecimal but was " + amountStr, nfe);
        }
    }

    

    /**
     * <p>set a Money object as the JSON value of the given attribut.</p>
     * @param json
     * @param attribName
     * @param value
     */
    public static void setMoneyAttribute(JSONObject json, String attribName, Money value) {
        try {
            json.put(attribName, value.toJsonObject());
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    public static void setBigDecimalAttribute(JSONObject json, String attribName, BigDecimal value) {
        try {
            // The value is stored as text from BigDecimal.toString, which can use exponent form,
            // for example 1E+3. getBigDecimalAttribute reads that form back unchanged.
            json.put(attribName, value.toString());
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }
    
    /**
     * <p>get JSON as a Quantity object.</p>
     * @param json
     * @param attribName
     * @return the Quantity value for the given attribName
     */
    public static Quantity getQuantityAttribute(JSONObject json, String attribName) {
        try {
            Quantity value = new Quantity(json.getJSONObject(attribName));
            return value;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * <p>set a Quantity object as the JSON value of the given attribut.</p>
     * @param json
     * @param attribName
     * @param value
     */
    public static void setQuantityAttribute(JSONObject json, String attribName, Quantity value) {
        try {
            json.put(attribName, value.toJsonObject());
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * <p>get JSON as an EntityId object.</p>
     * @param json
     * @param attribName
     * @return the EntityId value for the given attribName
     */
    public static EntityId getIdAttribute(JSONObject json, String attribName) {
        // A missing attribute passes null to EntityId.n.
        EntityId value = EntityId.n(json.optString(attribName, null));
        return value;
    }

    /**
     * <p>set an EntityId object as the JSON value of the given attribut.</p>
     * @param json
     * @param attribName
     * @param value
     */
    public static void setIdAttribute(JSONObject json, String attribName, EntityId value) {
        try {
            // A null id is written as EntityId.INVALID_AS_STRING instead of removing the key.
            String stringValue = value != null ? value.asString() : EntityId.INVALID_AS_STRING;
            json.put(attribName, stringValue);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Get an long attribute from JSON. Use this method if the JSON value is not a string. It uses JSONObject.getLong.
     * Fails if the JSON attribute does not exist.
     * @param json
     * @param attribName
     * @return the long value of the given attribute
     */
    public static long getLongAttribute(JSONObject json, String attribName) {
        try {
            // A missing key or a value that cannot be read as a long ends in
            // UnexpectedJsonException.
            long value = json.getLong(attribName);
            return value;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * <p>Set the attribute value in json object to the given value.</p>
     * @param json
     * @param attribName
     * @param value
     */
    public static void setLongAttribute(JSONObject json, String attribName, long value) {
        try {
            json.put(attribName, value);
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }
    
    /**
     * LinkedHashMap keeps insertion order, and the backslash-first rule below depends on it. A
     * HashMap would iterate in no fixed order.
     */
    private static Map<String,String> mapChar2Escape = new LinkedHashMap<String, String>(); 
    static {
    	mapChar2Escape.put("\\", "\\\\"); // escaped first so the backslashes added by later replacements are not escaped again
    	mapChar2Escape.put("\"", convert2UTF('"'));
    	mapChar2Escape.put("'",  convert2UTF('\''));
    	mapChar2Escape.put("&",  convert2UTF('&'));
    	mapChar2Escape.put("<",  convert2UTF('<'));
    	mapChar2Escape.put(">",  convert2UTF('>'));
    	mapChar2Escape.put("=",  convert2UTF('='));
    	mapChar2Escape.put(":",  convert2UTF(':'));
    }
  
    public static String encodeJSONValueDataString(String strData){
    	String strEscaped = strData;
    	for (Map.Entry<String, String> entry : mapChar2Escape.entrySet()) {
    	    strEscaped = strEscaped.replace(entry.getKey( ), entry.getValue( ));   	    
    	}
    	return strEscaped;
    }
  
    // builds a four-digit lowercase hex unicode escape for the given character
    private static String convert2UTF(char inputChar) {
		StringBuffer outStr = new StringBuffer();

		outStr.append("\\u");

		String hex = Integer.toHexString((int) inputChar & 0xFFFF);
		for (int j = 0; j < 4 - hex.length(); j++)
			outStr.append("0");
		outStr.append(hex.toLowerCase());

		return new String(outStr);
	}
   
	/**
	 * clones and returns a JSONObject from JSONObject
	 * @param json arg
	 * @return cloned JSONObject, or null if the copy cannot be parsed
	 */
	public static JSONObject clone(JSONObject json) {
		JSONObject clone = null;
		// The copy is made by printing to text and parsing it again, so later changes to the clone
		// never reach the original.
		String jsonString = json.toString();
		try {
			clone = JSONFactory.createJSONObject().parse(jsonString);
		} catch (JSONException jsone) {
			// a parse failure leaves the clone null
		}
		return clone;
	}

}

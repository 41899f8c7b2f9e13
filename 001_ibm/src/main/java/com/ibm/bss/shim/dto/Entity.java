/*
 * Gives typed access to business objects that travel as JSON, holding one JSONObject and reading
 * and writing its fields in place. A subclass supplies the object name: the constructor uses it to
 * unwrap an input of the form {name: {...}}, and jsonForPost uses it to wrap the data the same way
 * again. Getters and setters all act on that one shared representation, with plain or nested keys.
 * Strict getters and all nested accessors turn a JSONException into an UnexpectedJsonException,
 * while the opt-style getters fall back to null or a given default.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.icu.text.SimpleDateFormat;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This class represents an Entity, which is an object in eCM.
 * The actual class does not exist in eCM, rather all _objects_ in eCM get
 * serialized as JSON and thus, are represented by the JSONObject interface.
 * A client of this library shouldn't care about the JSON, they should care about
 * things like Order, CustomerAccount, Product, etc.
 * This and subclasses help with that.
 * Each Entity will have named getters, allowing a client to have a suggestion of what
 * the persisted JSON actually looks like.
 */
public abstract class Entity {

	private static final Logger LOG = LoggerFactory.getLogger(Entity.class.getName());
	
	/**
	 * Suffixes that mergeAttribute recognises when they start at the first '$' of an attribute
	 * name, as in "count$SUM", where the '$' is part of the suffix.
	 */
	public static final String MERGE_ACTION_SUM = "$SUM";
    public static final String MERGE_ACTION_MAX = "$MAX";
    public static final String MERGE_ACTION_WEIGHTED = "$WEIGHTED";

	/**
	 * The long form of EntityId.INVALID, which is -1.
	 */
	public static final long INVALID_OID = EntityId.INVALID.asLong();
	
	/**
	 * The live JSON that every accessor reads and changes; json() returns this same object, so
	 * callers who change it change the entity.
	 */
	private JSONObject _representation;
	
	/**
	 * This leaves _representation null, so a subclass must call setEmptyRepresentation before any
	 * accessor runs, or json() returns null and the accessors fail with a NullPointerException.
	 */
	protected Entity(){
	}
	
	/**
	 * The key under which this object is wrapped. The constructor calls it before subclass fields
	 * are set, so an implementation must not depend on instance fields of the subclass.
	 */
	public abstract String getBssObjectName();
	
	protected Entity(JSONObject jsonIn) {
		// note there are two forms of jsons that can come back
		// one is a direct rep of an object, where the object name is the key
		// the other is a direct subset of the details
		// so we handle both
		String bssObjectName = getBssObjectName();
		// Wrapped form, for example {"Order": {...}} when the name is "Order", keeps only the
		// inner object. If the key holds something other than an object, getJSONObject fails and
		// the error is rethrown as UnexpectedJsonException.
		if (jsonIn.has(bssObjectName)) {
			try {
				_representation = jsonIn.getJSONObject(bssObjectName);
			} catch (JSONException e) {
				throw new UnexpectedJsonException(e);
			}
		}
		else {
			// Detail form: the caller's object itself becomes the representation, so later setters
			// also change the JSONObject that was passed in.
			_representation = jsonIn;
		}
	}
	
	/**
	 * Gives a fresh JSONObject meant to be passed to setEmptyRepresentation; as the note says, do
	 * not call it from a constructor.
	 */
	protected JSONObject getEmptyEntity() {
		// this shouldn't be called in a constructor!!  Since java's subclass
		// parsing rules in constructors are wonky
		JSONObject newEntity  = JSONFactory.createJSONObject();
		return newEntity;
	}
	protected void setEmptyRepresentation(JSONObject representation) {
		// check that the representation indicates that it is empty...
		String id = representation.optString("Id", null);
		if (id != null) {
			throw new IllegalArgumentException("Must not pass in a representation with an id, should have been empty");
		}
		_representation = representation;
	}
	
	/**
	 * Always throws. The message includes the JSON pretty-printed with indent 4, or a fallback
	 * line if printing fails, and the original JSONException is attached as the cause.
	 */
	protected void invalidStructure(JSONObject representation, String kind, JSONException e) throws IllegalArgumentException {
		String message = "Passed JSON does not conform to " + kind + " structure.\n";
		try {
			message += representation.toString(4);
		} catch (JSONException e1) {
			message += "Can't even print it it is so bad...";
		}
		throw new IllegalArgumentException(message, e);
	}
	
	
	public JSONObject json() {
		return _representation;
	}
	
	/**
	 * Reverses the unwrapping done in the constructor by building {getBssObjectName(): json()}.
	 * The wrapper holds the same live inner object.
	 */
	public JSONObject jsonForPost() {
		JSONObject wrapper = JSONFactory.createJSONObject();
		try {
			wrapper.put(getBssObjectName(), json());
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return wrapper;
	}
	
	/**
	 * Was this entity indicated as being stored in eCM, or was it indicated by eCM
	 * as just information from an eCM interface.
	 * If so, type entities are usually just reference information, while "records" 
	 * will be in eCM.
	 * @return true if the entity is not flagged as stored ("InDb")
	 */
	public boolean fromRemote() {
		// A missing "InDb" counts as false, so an object without the flag is reported as coming
		// from remote.
		return ! _representation.optBoolean("InDb", false);
	}
	
	// now define a whole bunch of useful methods
	@Override
	public String toString() {
		try {
			return _representation.toString(4);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	/**
	 * Builds the small {"Value": value} object.
	 */
	protected JSONObject newValue(String value) {
		JSONObject valueObject = JSONFactory.createJSONObject();
		try {
			valueObject.put("Value", value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return valueObject;
	}
	
	protected String getAttribute(String attribName) {
		// A missing attribute gives null here instead of throwing.
		String value = json().optString(attribName, null);		
		return value;
	}
	
	protected EntityId getIdAttribute(String attribName) {
		return JSONHelper.getIdAttribute(json(), attribName);
	}
	
	/**
	 * Turns blank values into null as well, so both "" and "   " give null, while " a " is
	 * returned untrimmed.
	 */
	protected String getAttributeNull(String attribName) {
		String value = getAttribute(attribName);
		if (value != null) {
			if (value.trim().length() == 0) {
				value = null;
			}
		}
		return value;
	}

	
	/**
	 * Strict form: a missing or non-boolean value throws UnexpectedJsonException. The two-argument
	 * overload below returns the default instead.
	 */
	protected boolean getBooleanAttribute(String attribName) {
		try {
			boolean value = json().getBoolean(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected boolean getBooleanAttribute(String attribName,boolean defaultValue) {
        boolean value = json().optBoolean(attribName, defaultValue);
        return value;
	}
	
	protected boolean hasAttribute(String attribName) {
		return json().has(attribName);
		
	}
	/**
	 * Like the other strict getters, this throws UnexpectedJsonException when the key is missing
	 * or the value does not convert.
	 */
	protected int getIntAttribute(String attribName) {
		try {
			int value = json().getInt(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	protected double getDoubleAttribute(String attribName) {
		try {
			double value = json().getDouble(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected long getLongAttribute(String attribName) {
		try {
			long value = json().getLong(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected Date getDateAttribute(String attribName) {
		// Passes null as the default, so a missing date gives null.
		return JSONHelper.optDateAttribute(json(), attribName, null);
	}
	
	protected Date getDateAttribute(String attribName, SimpleDateFormat dateFormat) {
		return JSONHelper.optDateAttribute(json(), attribName, null, dateFormat);
	}

	protected Money getMoneyAttribute(String attribName) {
		return JSONHelper.getMoneyAttribute(json(), attribName);
	}

	protected BigDecimal getBigDecimalAttribute(String attribName) {
		return JSONHelper.getBigDecimalAttribute(json(), attribName);
	}
	
	protected Quantity getQuantityAttribute(String attribName) {
		return JSONHelper.getQuantityAttribute(json(), attribName);
	}

	
	/**
	 * Every nested accessor needs the outer object nestedName to exist. If it is missing,
	 * UnexpectedJsonException is thrown, even in the overloads that take a default.
	 */
	protected boolean hasAttribute(String nestedName, String attribName) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			return nested.has(attribName);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected String getAttribute(String nestedName, String attribName) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			String value = nested.getString(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	/**
	 * The default covers only a missing attribute inside the nested object, not a missing nested
	 * object.
	 */
	protected String getAttribute(String nestedName, String attribName, String defaultValue) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			String value = nested.optString(attribName, defaultValue);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected EntityId getIdAttribute(String nestedName, String attribName) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			return JSONHelper.getIdAttribute(nested, attribName);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected int getIntAttribute(String nestedName, String attribName) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			int value = nested.getInt(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	protected int getIntAttribute(String nestedName, String attribName, int defaultValue) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			int value = nested.optInt(attribName, defaultValue);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	protected boolean getBooleanAttribute(String nestedName, String attribName) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			boolean value = nested.getBoolean(attribName);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	protected boolean getBooleanAttribute(String nestedName, String attribName, boolean defaultValue) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			boolean value = nested.optBoolean(attribName, defaultValue);
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	

	/**
	 * Each setter writes into the live representation and replaces any earlier value under the
	 * same key.
	 */
	protected void setAttribute(String attribName, String value) {
		try {
			json().put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	protected void setAttribute(String attribName, EntityId value) {
		JSONHelper.setIdAttribute(json(), attribName, value);
	}
	
	protected void setAttribute(String attribName, boolean value) {
		try {
			json().put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected void setAttribute(String attribName, int value) {
		try {
			json().put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	protected void setAttribute(String attribName, double value) {
		try {
			json().put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	protected void setAttribute(String attribName, long value) {
		try {
			json().put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
    protected void setAttribute(String attribName, Date value) {
		JSONHelper.setDateAttribute(json(), attribName, value);
	}
	
	protected void setAttribute(String attribName, Date value, SimpleDateFormat dateFormat) {
		JSONHelper.setDateAttribute(json(), attribName, value, dateFormat);
	}

	protected void setAttribute(String attribName, Money value) {
		JSONHelper.setMoneyAttribute(json(), attribName, value);
	}

	protected void setAttribute(String attribName, BigDecimal value) {
		JSONHelper.setBigDecimalAttribute(json(), attribName, value);
	}
	
	protected void setAttribute(String attribName, Quantity value) {
		JSONHelper.setQuantityAttribute(json(), attribName, value);
	}
	
	protected void setAttribute(String attribName, JSONObject value) {
		try {
			json().put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	/**
	 * The nested object must already exist, because this setter does not create it.
	 */
	protected void setAttribute(String nestedName, String attribName,Object value) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			nested.put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
    /**
     * With no '$' in attribName, newValue is stored as given and quantityNew is ignored. With a
     * '$', the text before it names the stored attribute and the rest picks the action. For
     * example, with old 3, newValue 2 and quantityNew 4, "$SUM" stores 3 + 4*2 = 11 and "$MAX"
     * stores max(3, 8) = 8. Any other suffix throws IllegalArgumentException.
     */
    protected void mergeAttribute(String nestedName, String attribName, Object newValue, int quantityNew)
    {
        try
        {
            JSONObject nested = json().getJSONObject(nestedName);
            int dollar = attribName.indexOf('$');
            if (dollar != -1)
            {
                String baseAttributeName = attribName.substring(0, dollar);
                String mergeAction = attribName.substring(dollar);
                // The base attribute is read with the strict get, so it is expected to be present
                // already.
                Object oldValue = nested.get(baseAttributeName); 
                if (mergeAction.equals(Entity.MERGE_ACTION_SUM))
                {
                    Number oldNumber = (Number) oldValue;
                    Number newNumber = (Number) newValue;
                    // strings will blow up anyway
                    int sum = oldNumber.intValue() + (quantityNew * newNumber.intValue());
                    nested.put(baseAttributeName, sum);
                }
                else if (mergeAction.equals(Entity.MERGE_ACTION_MAX))
                {
                    Number oldNumber = (Number) oldValue;
                    Number newNumber = (Number) newValue;
                    // strings will blow up anyway
                    int max = Math.max(oldNumber.intValue(), (quantityNew * newNumber.intValue()));
                    nested.put(baseAttributeName, max);
                }
                else {
                    throw new IllegalArgumentException("Unknown merge action " + mergeAction);
                }
            }
            else
            {
                nested.put(attribName, newValue);
            }
        } catch (JSONException e)
        {
            throw new UnexpectedJsonException(e);
        }
    }

    protected void setAttribute(String nestedName, String attribName,int value) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			nested.put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	protected void setAttribute(String nestedName, String attribName,boolean value) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			nested.put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	/**
	 * Writes two levels down, and both nestedName1 and nestedName2 must already exist as objects.
	 */
	protected void setAttribute(String nestedName1, String nestedName2, String attribName,String value) {
		try {
			JSONObject nested1 = json().getJSONObject(nestedName1);
			JSONObject nested2 = nested1.getJSONObject(nestedName2);
			nested2.put(attribName, value);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	/**
	 * The nested object must exist, or UnexpectedJsonException is thrown.
	 */
	protected void removeAttribute(String nestedName,String attribName) {
		try {
			JSONObject nested = json().getJSONObject(nestedName);
			nested.remove(attribName);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	public void dump() {
		try {
			// The JSON is formatted with indent 4 before the logger is called, so the formatting
			// is done even when trace logging is off.
			LOG.trace(json().toString(4));
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

}

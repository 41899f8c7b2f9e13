/*
 * Base for named attributes that hold one value of a declared type: string, boolean or integer.
 * Each typed setter writes its value field and then switches Type. Each typed getter calls
 * validateType first, so reading through a getter that does not match Type throws
 * IllegalStateException. The empty template starts as a STRING with an empty name and value,
 * IntegerValue 1 and BooleanValue false. equals and hashCode use only the name, the type and the
 * value field that Type selects.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public abstract class AttributeEntity extends ManagedEntity {

    public static final String TYPE_STRING = "STRING";
    public static final String TYPE_BOOLEAN = "BOOLEAN";
    public static final String TYPE_INTEGER = "INTEGER";

    public AttributeEntity() {
        super();
    }

    public AttributeEntity(JSONObject representation) {
        super(representation);
    }

    @Override
    protected JSONObject getEmptyEntity() {
        final JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity.put("Name", "")
                    .put("Type", AttributeEntity.TYPE_STRING)
                    .put("IntegerValue", 1)
                    .put("BooleanValue", false)
                    .put("StringValue", "");
            return newEntity;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    public String getName() {
        return getAttribute("Name");
    }

    public void setName(String value) {
        setAttribute("Name", value);
    }

    public String getType() {
        return getAttribute("Type");
    }

    public void setType(String value) {
        setAttribute("Type", value);
    }

    /**
     * Compares by equals on the stored Type, so case and spelling must match the constants
     * exactly.
     */
    public void validateType(String expectedType) {
        if (!getType().equals(expectedType)) {
            throw new IllegalStateException("Invalid type for call. Expected " + expectedType + " but was " + getType());
        }
    }

    public int getIntValue() {
        validateType(TYPE_INTEGER);
        return getIntAttribute("IntegerValue");
    }

    public void setIntValue(int value) {
        // The value is written before Type, and the other value fields keep their old contents;
        // e.g. setIntValue(5) on a fresh entity leaves StringValue empty but makes getStringValue
        // throw.
        setAttribute("IntegerValue", value);
        setType(TYPE_INTEGER);
    }

    public boolean getBooleanValue() {
        validateType(TYPE_BOOLEAN);
        return getBooleanAttribute("BooleanValue");
    }

    public void setBooleanValue(boolean value) {
        setAttribute("BooleanValue", value);
        setType(TYPE_BOOLEAN);
    }

    public String getStringValue() {
        validateType(TYPE_STRING);
        return getAttribute("StringValue");
    }

    public void setStringValue(String value) {
        setAttribute("StringValue", value);
        setType(TYPE_STRING);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof AttributeEntity) {
            AttributeEntity ae = (AttributeEntity) o;
            // Values in fields that Type does not select are ignored; e.g. two INTEGER entities
            // named quota holding 10 are equal even if their StringValue differs, and any Type
            // outside the three constants gives false.
            if (getName().equals(ae.getName()) && getType().equals(ae.getType())) {

                if (getType().equals(TYPE_BOOLEAN)) {
                    return getBooleanValue() == ae.getBooleanValue();
                } else if (getType().equals(TYPE_INTEGER)) {
                    return getIntValue() == ae.getIntValue();
                } else if (getType().equals(TYPE_STRING)) {
                    return getStringValue().equals(ae.getStringValue());
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Builds name + type + selected value; e.g. quota, INTEGER and 10 give the string
        // quotaINTEGER10. This matches what equals compares, so equal entities hash alike.
        String keyString = getName() + getType();

        if (getType().equals(TYPE_BOOLEAN)) {
            keyString += getBooleanValue();
        } else if (getType().equals(TYPE_INTEGER)) {
            keyString += getIntValue();
        } else if (getType().equals(TYPE_STRING)) {
            keyString += getStringValue();
        }
        return keyString.hashCode();
    }

}

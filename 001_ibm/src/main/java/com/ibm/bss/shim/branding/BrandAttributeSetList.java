/*
 * Holds one brand attribute as a name, a type tag and a value stored as a string. The typed
 * setters convert their input to that string, and the typed getters parse it back only when the
 * type tag matches.
 */
package com.ibm.bss.shim.branding;

public class BrandAttributeSetList {
	
	public String name;
	public String type;
	public String attrValue;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAttrValue() {
		return attrValue;
	}
	public void setAttrValue(String value) {
		this.attrValue = value;
	}
	
	public void setStringAttribute(String value) {
		setAttrValue(value);
	}
	
	public void setBooleanAttribute(boolean value) {
			setAttrValue(Boolean.valueOf(value).toString());
	}
	
	public void setIntAttribute(int value) {
		setAttrValue(Integer.valueOf(value).toString());
	}
	
	public String getStringAttribute(String value) {
		return getAttrValue();
	}
	
	public boolean getBooleanAttribute() {
		// Returns false when the value is unset or the type is not "BOOLEAN"; a set value with a
		// null type makes equals throw.
		if (attrValue != null && type.equals("BOOLEAN")) {
			return Boolean.parseBoolean(attrValue);
		} else {
			return false;
		}


	}
	
	/**
	 * Returns -1 when unset or not "INTEGER"; a non-numeric value typed INTEGER makes parseInt
	 * throw NumberFormatException.
	 */
	public int getIntAttribute() {
		if (attrValue != null && type.equals("INTEGER")) {
			return Integer.parseInt(attrValue);
		} else {
			return -1;
		}
	}
	
}

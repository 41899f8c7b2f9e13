package com.ibm.bss.shim.dto;

/**
 * The EntityId is nothing special, just a long that represents an objectId in eCM.
 * It _is_ a long, not a string.
 * There are two special ids, INVALID and ZERO.
 * INVALID is `-1`, which should be used only for writing create methods.  All other methods should never
 * see INVALID
 * ZERO is an id of `0`.
 */
public class EntityId {

    private static final String PREFIX = "EntityId:";
	/**
	 * Starts at 1, so mock ids never equal ZERO or any of the negative special ids.
	 */
	private static long _internalIdCounter = 1L;
	
    public static final EntityId INVALID = new EntityId(-1);
    /**
     * Represents a legitimate id of 0
     */
    public static final EntityId ZERO = new EntityId(0);
    
    /**
     * Must be declared after INVALID; static fields initialize in order, and INVALID would still
     * be null here otherwise.
     */
    public static final String INVALID_AS_STRING = INVALID.asString();
    
    /**
     * An operation of an invalid domain will return UNAUTHENTICATED
     */
    public static final EntityId UNAUTHENTICATED = new EntityId("-9999");
    
    /**
     * An invalid domain is never allowed for this operation 
     */
    public static final EntityId DOMAIN_NOT_ALLOWED = new EntityId(-2L);
    /**
     * An invalid domain is allowed to 'touch' the stored object for the operation
     */
    public static final EntityId DOMAIN_ALLOWED_IN = new EntityId(-3L);
    /**
     * An invalid domain will be touched/modified to meet the spec of the operation
     */
    public static final EntityId DOMAIN_RESTRICTED = new EntityId(-4L);
    

    
    /**
     * Return an EntityId from a String.  The string must be parsable as a long.
     * This method exists so that EntityId can be used for fluent construction,
     * for example:
     * <br>
     *    EntityId customerId = EntityId.n("9234098234");<br>
     *
     * @param id String rep of an id.
     * @return an EntityId based on the long value of the String, or null
     * if the passed id is unusable
     */
    public static EntityId n(String id) {
        // Returns null for null, blank or exactly "-1". Other text that is not a long, including "
        // -1" with spaces, throws NumberFormatException.
        if (id != null) {
            if ((id.trim().length() > 0) && (! INVALID_AS_STRING.equals(id))) {
                return new EntityId(id);
            }
        }
        return null;
    }
    /**
     * Return an EntityId from a long binary value
     * @param id long value of id
     * @return an EntityId identifying the long value
     */
    public static EntityId n(long id) {
        // No filtering here, so n(-1) gives an id equal to INVALID.
        return new EntityId(id);
    }
    /**
     * Synchronized on the class, so concurrent callers get distinct ids.
     */
    public synchronized static EntityId newMockId() {
    	return new EntityId(_internalIdCounter++);
    }
    

    private final long _id;
    
    /**
     * Rejects the toString() form, for example "EntityId:42"; only the asString() form parses.
     */
    private EntityId(String id) {
        if (id.startsWith(PREFIX)) {
            throw new IllegalArgumentException("Should NOT try and use an EntityId that was generated with toString()..."
                    + "  It does not round trip.  Got " + id);
        }
        _id = Long.parseLong(id);
    }
    
    private EntityId(long id) {
    	_id = id;
    }

    /** 
     * Return the EntityId in a readable format.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // prefixed so it is not mistaken for asString()
        return PREFIX + _id;
    }
    
    /**
     * Return the EntityId as a string (or string-parsable long to be specific).
     * This is the method that should be called if the value is going to be output
     * in the API.
     * @return the id as a decimal string
     */
    public String asString() {
        return Long.toString(_id);
    }
    
    public long asLong() {
        return _id;
    }

    @Override
    public boolean equals(Object obj) {
    	// Equality is by value only. Separate instances with the same long are equal, so compare
    	// with equals, not ==.
    	if (obj instanceof EntityId) {
    		return _id == ((EntityId) obj)._id;
    	}
    	else {
    		return false;
    	}
    }
   
    /**
     * Keeps the low 32 bits, which stays consistent with equals. For example, 4294967297 and 1
     * both hash to 1.
     */
    @Override
    public int hashCode() {
        // bit of a hack
        return (int) _id;
    }
}

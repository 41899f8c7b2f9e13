/*
 * Stores tokens in memory, keyed by a random UUID string that becomes the token's value. insert
 * builds a new stored token with a mock id and copies the email and subscriber id into it.
 * getTokenToReturn hands out a separate Token carrying the same fields, or null for an unknown
 * value.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.authentication.Token;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TokenTable {
 protected Map<String, Token> _rows = new HashMap<String, Token>();
 
 public Token getDbToken(String tokenValue) {
	 return _rows.get(tokenValue);
 }
 private void copyToken(Token from, Token to ) {
	 to.setEmailAddress(from.getEmailAddress());
	 to.setSubscriberId(from.getSubscriberId());
	 to.setTimestamp(from.getTimestamp());
 }
 public Token getTokenToReturn(String tokenValue) {
	 Token returnedToken = null;
	 Token dbToken = getDbToken(tokenValue);
	 if (dbToken != null) {
		 returnedToken = new Token();
		 returnedToken.overrideId(dbToken.getEntityId());
		 returnedToken.setValue(dbToken.getValue());
		 copyToken(dbToken, returnedToken);
	 }
	 return returnedToken;
 }
 public String insert(Token inToken) {
	String newId = UUID.randomUUID().toString();
	
	Token dbToken = new Token();
	dbToken.overrideId(EntityId.newMockId());
	dbToken.setValue(newId);
	copyToken(inToken, dbToken);
	
	// This replaces the timestamp copied from the input just above, so a stored token always
	// carries its insert time.
	dbToken.setTimestamp(new Date());
	
	_rows.put(newId, dbToken);
	
	return newId;
 }
 public void delete(String tokenValue) {
	 _rows.remove(tokenValue);
 }
}

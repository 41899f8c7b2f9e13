/*
 * Checks login, access tokens and role assignment of the mock BSS for the fixture user. A login
 * yields a principal that carries the subscriber, the customer and the roles, and a wrong password
 * is refused. A token maps back to its subscriber id until it is deleted. A role assigned through
 * the authorization service appears in its role list and is gone again after unassigning.
 */
package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.ibm.bss.shim.AuthenticationService;
import com.ibm.bss.shim.AuthorizationService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.Roles;
import com.ibm.bss.shim.dto.authentication.User;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.authentication.UserPrincipal;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.NotAuthorizedException;

/**
 * Authentication and authorization of the mock BSS, on the shipped fixtures.
 */
public class UserServiceMockTest {

	private final BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());

	/**
	 * Logs the fixture user in with the given password, which the credential carries in its
	 * old-password field.
	 */
	private UserPrincipal login(String password) throws Exception {
		UserCredential creds = new UserCredential();
		creds.setLoginName(Fix.USER_USER_LOGIN_NAME);
		creds.setOldPassword(password);
		return factory.authentication().login(creds);
	}

	@Test
	public void loginTokensAndRoles() throws Exception {
		UserPrincipal principal = login(Fix.USER_USER_PASSWORD);
		assertEquals(Fix.SUB_USER_ENT_ID, principal.getSubscriberId());
		assertEquals(Fix.CUST_PRIMARY_ENT_ID, principal.getCustomerId());
		assertTrue(principal.roles().contains(Roles.USER));
		// A wrong password has to raise NotAuthorizedException; reaching fail means the login was
		// accepted.
		try {
			login("wrong");
			fail("a wrong password must be refused");
		} catch (NotAuthorizedException expected) {
		}

		AuthenticationService auth = factory.authentication();
		User user = new User();
		user.setEmailAddress(Fix.USER_USER_LOGIN_NAME);
		user.setSubscriberId(Fix.SUB_USER_ENT_ID);
		// validateToken returns the subscriber id the token was created for; after deleteToken it
		// throws EntityNotFoundException instead of returning anything.
		String token = auth.createToken(user);
		assertEquals(Fix.SUB_USER_ENT_ID, auth.validateToken(token));
		auth.deleteToken(token);
		try {
			auth.validateToken(token);
			fail("a deleted token must not validate");
		} catch (EntityNotFoundException expected) {
		}

		AuthorizationService authz = factory.authorization();
		// The support role is listed while it is assigned and gone after unassigning, and a later
		// login still carries the plain user role.
		authz.assignRole(Fix.USER_USER_LOGIN_NAME, Roles.IBM_SUPPORT);
		assertTrue(Roles.hasIBMRoles(authz.getRoleList(Fix.USER_USER_LOGIN_NAME)));
		authz.unassignRole(Fix.USER_USER_LOGIN_NAME, Roles.IBM_SUPPORT);
		assertFalse(authz.getRoleList(Fix.USER_USER_LOGIN_NAME).contains(Roles.IBM_SUPPORT));
		assertTrue(login(Fix.USER_USER_PASSWORD).roles().contains(Roles.USER));
	}
}

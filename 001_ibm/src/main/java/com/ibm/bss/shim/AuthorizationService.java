package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.List;

/**
 * This service interface defines operations for assigning role to a user.
 *
 */
public interface AuthorizationService extends BssService {

	/**
	 * Assigns the provided role to the user.
	 *
	 * @param userName
	 *            name of the user
	 * @param roleName
	 *            role name
	 * @throws BssCallException
	 */
	void assignRole(String userName, String roleName) throws BssCallException;
	/**
	 * Assigns the provided role to the user on behalf of an unauthenticated
	 * subscriber.
	 *
	 * @param userName
	 *            name of the user
	 * @param roleName
	 *            role name
	 * @throws BssCallException
	 */
	void assignRoleForUnauthenicatedUser(Subscriber subscriber, String userName, String roleName) throws BssCallException;

	/**
	 * Removes the role for the user.
	 *
	 * @param userName
	 *            name of the user
	 * @param roleName
	 *            role name
	 * @throws BssCallException
	 */
	void unassignRole(String userName, String roleName) throws BssCallException;

	/**
	 * Returns the roles of the user.
	 *
	 * @param userName
	 *            name of the user
	 * @return list of roles
	 * @throws BssCallException
	 *             if any error occurs.
	 */
	List<String> getRoleList(String userName) throws BssCallException;
}

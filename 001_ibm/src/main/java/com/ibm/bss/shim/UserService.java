package com.ibm.bss.shim;

/**
 * User service to authenticate user.
 * 
 */
public interface UserService extends AuthenticationService {

}

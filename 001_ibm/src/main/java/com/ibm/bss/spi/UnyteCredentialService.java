package com.ibm.bss.spi;

import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.spi.dto.UnyteCredential;

/**
 * SPI UnyteCredentialService: the Unyte (meetings) credential of a user.
 */
public interface UnyteCredentialService extends SpiService {

	/**
	 * The lookup key is the user's e-mail address, not a subscriber id.
	 */
	UnyteCredential getUnyteCredential(String emailId) throws BssCallException;
}

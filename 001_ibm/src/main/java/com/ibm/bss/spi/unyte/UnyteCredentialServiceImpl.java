/*
 * Fetches a credential for an email address with a server-to-server GET and wraps the returned
 * JSON in a UnyteCredential. The URL is rebuilt on every call from the provider's current
 * "meetings" server base plus a fixed path, and any BssCallException from the call reaches the
 * caller unchanged.
 */
package com.ibm.bss.spi.unyte;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.spi.SpiBase;
import com.ibm.bss.spi.SpiProvider;
import com.ibm.bss.spi.UnyteCredentialService;
import com.ibm.bss.spi.dto.UnyteCredential;

public class UnyteCredentialServiceImpl extends SpiBase implements UnyteCredentialService {
    private final static String UNYTE_CREDENTIAL_URL = "/api/getUnyteCredential";

    public UnyteCredentialServiceImpl(SpiProvider spiProvider) {
        super(spiProvider);
    }

    @Override
    public UnyteCredential getUnyteCredential(String emailId) throws BssCallException {
        JSONObject jsonObject = executeS2SGetForJson(getUnyteCredentialUrl(), emailId);
        UnyteCredential response = new UnyteCredential(jsonObject);
        return response;
    }

    private String getUnyteCredentialUrl() {
        // The path constant begins with a slash, so it is appended straight onto the server base
        // with no separator added.
        StringBuffer url = new StringBuffer(spiProvider.getServer("meetings"))
                .append(UNYTE_CREDENTIAL_URL);
        return url.toString();
    }
}

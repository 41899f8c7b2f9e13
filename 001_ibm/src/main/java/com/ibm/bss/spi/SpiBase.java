package com.ibm.bss.spi;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.remote.JsonPostEntity;
import com.ibm.bss.shim.remote.RemoteBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

/**
 * Base of the SPI clients: bare JSON over HTTP to the servers the SpiProvider names, through RemoteBase.execute
 * (status >= 400 is BssCallException with the status line and body text, an I/O failure BssConnectionException).
 * S2S calls carry the user as AuthHelper.USER_HEADER (User.toHeader()): the user id as the user's e-mail (extId),
 * the comma-separated entitlements as its roles.
 */
public abstract class SpiBase {

	protected SpiProvider spiProvider;

	protected SpiBase(SpiProvider spiProvider) {
		this.spiProvider = spiProvider;
	}

	protected JSONObject executePostForJson(String url, JsonPostEntity post) throws BssCallException {
		// Sends no extra headers and never forwards the signed-in user.
		return RemoteBase.execute(new HttpPost(url), post, null);
	}

	/** GET with the extra headers (may be null); forwardUser sends the signed-in user too (AuthHelper.forwardCredentials). */
	protected JSONObject executeGetForJson(String url, Map<String, String> headers, boolean forwardUser) throws BssCallException {
		HttpGet get = new HttpGet(url);
		if (forwardUser) {
			AuthHelper.forwardCredentials(get);
		}
		return RemoteBase.execute(get, null, headers);
	}

	protected JSONObject executeS2SGetForJson(String url, String userId) throws BssCallException {
		// With no entitlements, the header carries the user without any added roles.
		return executeS2SGetForJson(url, userId, null);
	}

	protected JSONObject executeS2SGetForJson(String url, String userId, String entitlements) throws BssCallException {
		// Only the user id, the e-mail, is set; every other field stays null.
		User user = new User(null, null, userId, null, null, null, null);
		if (entitlements != null) {
			// The split does not trim: "a,b" gives roles a and b, but "a, b" gives a and " b".
			// Trailing empty parts are dropped.
			user.getRoles().addAll(Arrays.asList(entitlements.split(",")));
		}
		// The user travels only in this header; signed-in credentials are not forwarded here.
		return RemoteBase.execute(new HttpGet(url), null, Collections.singletonMap(AuthHelper.USER_HEADER, user.toHeader()));
	}
}

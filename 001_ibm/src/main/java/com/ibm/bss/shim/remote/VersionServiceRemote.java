/*
 * Fetches the server's driver version string from the remote "version" resource once and caches
 * it. It then takes the digits after the last "_R" in that string as an integer model version and
 * caches that too. Both getters are synchronized on the instance, so both caches are filled under
 * one lock, and getModelVersion can call getDriverVersion while holding it.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.VersionService;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionServiceRemote extends RemoteBase implements VersionService {
	private static final Logger LOG = LoggerFactory.getLogger(VersionServiceRemote.class.getName());
	
	/**
	 * Sentinel meaning the model version has not been derived yet.
	 */
	private static final Integer INVALID_VER = -1;
	private int _modelVersionCache = INVALID_VER;
	private String _driverVersionCache = null;

	public VersionServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public synchronized String getDriverVersion() {
		if (_driverVersionCache == null) {
			// Holds the pretty-printed reply once it arrives, so a JSON failure reports what the
			// server sent.
			String errorString = "<unknown>";
			try {
				String url = createUrl("version");
				JSONObject versionJson = executeGetForJson(url, null);
				errorString = versionJson.toString(4);
				_driverVersionCache = versionJson.getString("String");
				LOG.info("BSS Core server driver version {}", _driverVersionCache);
			} catch (BssCallException e) {
				// A failed call leaves the cache null, so the next call tries the remote request
				// again.
				throw new IllegalStateException("We expected remote service to support version service");
			} catch (JSONException e) {
				throw new UnexpectedJsonException(e, errorString);
			}
		}
		return _driverVersionCache;
	}
	
	@Override
	public synchronized int getModelVersion() {
		if (_modelVersionCache == INVALID_VER) {
			String driverVersion = getDriverVersion();
			// the model version is the number after the last "_R" in the driver version
			int lastUnder = driverVersion.lastIndexOf("_R");
			if (lastUnder == -1) throw new IllegalStateException("Unexpected version string from remote call, missing _R<n>, got " + driverVersion);  
			// For "abc_R7", lastIndexOf finds "_R" and the text after it, "7", parses to 7; a
			// non-numeric suffix makes parseInt throw NumberFormatException.
			String versionNumberStr = driverVersion.substring(lastUnder + 2);
			_modelVersionCache = Integer.parseInt(versionNumberStr);
			// Reached only when the suffix parses to -1, as in "abc_R-1", which would clash with
			// the not-yet-derived sentinel.
			if (_modelVersionCache == INVALID_VER) {
				throw new IllegalStateException("Should have found a version match for driver version " + driverVersion);
			}
		}
		return _modelVersionCache;
	}
}

/*
 * Looks up data center details by short name, asking the authentication service through BssFactory
 * on a cache miss and keeping each successful result in a static map shared by all callers.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintains a cache of datacenters & their detail from BSS.
 * Cached entries are never refreshed.
 *
 */
public class DataCentersInfoHandler {
	private static final Logger LOG = LoggerFactory.getLogger(DataCentersInfoHandler.class.getName());

	private static Map<String ,DataCenterInfo> dataCenterInfoCache = new ConcurrentHashMap<String, DataCenterInfo>();
	private static final BssFactory bssFactory = BssFactory.instance();

	public static DataCenterInfo getDataCenterInfo(String	shortName) throws BssCallException{
		// A lookup that fails or returns null is not stored, so the next call for that name asks
		// the service again; two threads missing the same name at once may both call the service,
		// and the later put wins.
		DataCenterInfo dataCenterInfo =  dataCenterInfoCache.get(shortName);
		if (dataCenterInfo == null) {
			try {
				dataCenterInfo =  bssFactory.authentication().getDataCenterInfo(shortName);
		
			} catch (BssCallException bce) {
				// a data center that cannot be retrieved is logged and reported as null
				dataCenterInfo = null;
				LOG.error("data Center for " + shortName + " not found " +bce.getMessage());
			}
			if (dataCenterInfo != null){
				addDataCenterToCache(shortName, dataCenterInfo);
			}
		}
		return dataCenterInfo;
		
	}

	/**
	 * The iterator walks the cache map's own entry set, so it sees only names already looked up
	 * successfully.
	 */
	public static Iterator<Map.Entry<String, DataCenterInfo>> getDataCenters(){
		return dataCenterInfoCache.entrySet().iterator();
	}

	private static void addDataCenterToCache(String  shortname, DataCenterInfo dataCenterInfo) {
		synchronized(dataCenterInfoCache){
			dataCenterInfoCache.put(shortname, dataCenterInfo);
		}
	}
}

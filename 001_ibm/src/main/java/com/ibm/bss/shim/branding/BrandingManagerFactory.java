package com.ibm.bss.shim.branding;

import com.ibm.bss.shim.branding.runtimedata.BrandingManagerRuntimeDataImpl;

import java.util.HashMap;

/**
 * A factory to access branding data managers.
 *
 */
public class BrandingManagerFactory {

	/**
	 * One cached manager per implementation type, created on first request.
	 */
	public static enum IMPL_TYPE {RUNTIME_DATA_STORE};
	private static HashMap<IMPL_TYPE, BrandingManager> brandingManagerCache = new HashMap<IMPL_TYPE, BrandingManager>(1);
	private static Object lock = new Object();

	/**
	 * Retrieve the default type branding manager.
	 */
	public static BrandingManager getDefaultBrandingManager() {
		return getBrandingManager(IMPL_TYPE.RUNTIME_DATA_STORE);
	}

	/**
	 * Retrieve the branding manager for the specified implementation type.
	 */
	public static BrandingManager getBrandingManager(IMPL_TYPE type) {
		// Every type currently falls to the default branch and gets a
		// BrandingManagerRuntimeDataImpl.
		switch(type) {
			default:
				BrandingManager manager = null;
				// The lock makes the lookup and the insert one step, so concurrent callers share a
				// single instance and the HashMap is never written concurrently.
				synchronized( lock ) {
					manager = brandingManagerCache.get(type);
					if( manager == null ) {
						manager = new BrandingManagerRuntimeDataImpl();
						brandingManagerCache.put(type, manager);
					}
				}
				return manager;
		}
	}
}

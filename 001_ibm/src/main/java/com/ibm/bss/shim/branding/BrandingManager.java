package com.ibm.bss.shim.branding;

import com.ibm.bss.shim.branding.exception.BrandingException;
import com.ibm.bss.shim.dto.EntityId;

/**
 * A class to manage access to branding data.
 *
 */
@SuppressWarnings( "javadoc" )
public interface BrandingManager {


	/**
	 * Save branding data associated to this EntityId.<br>
	 *
	 * @param brandingData The branding data.
	 * @param entityId The entity id.
	 * @throws BrandingException If there are any issues saving the branding data.
	 */
	void saveBrandingData(BrandingData brandingData, EntityId entityId) throws BrandingException;
	
	
	/**
	 * Extract a branding data object for this EntityId.
	 *
	 * @return The branding data object.
	 * @throws BrandingException If there are any issues with reading the data.
	 */
	BrandingData getBrandingData(EntityId entityId) throws BrandingException;

}

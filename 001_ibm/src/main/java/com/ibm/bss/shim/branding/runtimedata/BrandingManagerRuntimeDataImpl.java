/*
 * Stores and loads each vendor's branding settings as a JSON file on local disk. The constructor
 * reads a root directory from SharedSettings and fixes basePath under its branding subfolder. Both
 * public methods then resolve a per-vendor folder beneath it, creating the folder if it is absent.
 * Saving stamps the BrandingData with the modification time and user and writes its JSON through
 * saveToFile, which keeps a .bak copy of any existing file until the new write succeeds and copies
 * it back if the write fails. Loading parses the file when it is present and otherwise returns a
 * default BrandingData.
 */
package com.ibm.bss.shim.branding.runtimedata;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.branding.BrandingData;
import com.ibm.bss.shim.branding.BrandingManager;
import com.ibm.bss.shim.branding.exception.BrandingException;
import com.ibm.bss.shim.branding.exception.BrandingFileException;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.config.shared.SharedSettings;

import filters.auth.AuthHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandingManagerRuntimeDataImpl implements BrandingManager {

	private static final String VENDOR_BRANDING_PATH = "branding";


	private static final String BRANDING_CONFIG_FILE_NAME = "branding_config.json";

	public static final String RUNTIMEDATA_FS_PATH_PROP = "vendor_runtime_data_root";

	/**
	 * Root of all vendor folders; e.g. a property value of /data gives /data/branding on a system
	 * whose separator is /. Set once in the constructor.
	 */
	private String basePath;

	private final SharedSettings settings = SharedSettings.getInstance();

	private static Logger LOG = LoggerFactory.getLogger(BrandingManagerRuntimeDataImpl.class);

	public BrandingManagerRuntimeDataImpl() {
		setPath();
	}

	private void setPath() {
		// The property must be set: new StringBuilder(null) throws NullPointerException, so a
		// missing value makes construction fail.
		String runtimeDataPath = this.settings.getProperty(RUNTIMEDATA_FS_PATH_PROP);
		this.basePath = new StringBuilder(runtimeDataPath).append(File.separator).append(VENDOR_BRANDING_PATH).toString();

	} 


	private String explodePathForVendorHierarhcy(EntityId vendorId) {

		// The vendor folder name is the id's string form, one level below basePath.
		return vendorId.asString();
	}

	private String checkAndCreateVendorPath(String basePath, String vendorPath) throws BrandingFileException {

		String fullPath = new StringBuilder(basePath).append(File.separator).append(vendorPath).toString();
		File file = new File(fullPath);
		// An existing path is accepted as is; otherwise mkdirs also creates any missing parents,
		// and only a false result from it raises the exception.
		if (!file.exists() && !file.mkdirs()) {
			throw new BrandingFileException("Failed to create " + fullPath, 3);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Copy file into another
	 * 
	 * @param sourceFile
	 * @param destinationFile
	 * @throws BrandingFileException
	 */
	private void copyFile(File sourceFile, File destinationFile) throws BrandingFileException {
		if (!destinationFile.exists()) {
			try {
				destinationFile.createNewFile();
			} catch (Exception e) {
				throw new BrandingFileException("IO Exception : " + e.getMessage());
			}
		}
		FileChannel source = null;
		FileChannel destination = null;
		try {
			FileInputStream sourceStream = new FileInputStream(sourceFile);
			source = sourceStream.getChannel();
			// FileOutputStream opened without append truncates an existing destination, so the
			// copy replaces its content instead of overlaying it.
			destination = new FileOutputStream(destinationFile).getChannel();
			long count = 0;
			long size = source.size();
			// transferFrom may move fewer bytes than asked, so count sums each call and the next
			// call starts at that offset; e.g. a 10-byte source copied in one call gives count 10
			// and the loop ends, and an empty source ends after one call that returns 0.
			while ((count += destination.transferFrom(source, count, size - count)) < size) {
				;
			}
		} catch (FileNotFoundException e) {
			throw new BrandingFileException("File not found while trying to copy file. Exception msg: " + e.getMessage(), 0);
		} catch (IOException e) {
			throw new BrandingFileException("IO Exception : " + e.getMessage());
		} finally {
			// Both channels are closed even after a failure; a close error is rethrown as
			// BrandingFileException and replaces any exception thrown from the try block.
			try {
				if (source != null) {
					source.close();
				}
				if (destination != null) {
					destination.close();
				}
			} catch (IOException e) {
				throw new BrandingFileException("IO Exception : " + e.getMessage());
			}

		}

	}

	/**
	 * Copy string data into file
	 * 
	 * @param data
	 * @param destinationFile
	 * @throws BrandingFileException
	 */
	private void copyData(String data, File destinationFile) throws BrandingFileException {
		if (!destinationFile.exists()) {
			try {
				destinationFile.createNewFile();
			} catch (Exception e) {
				throw new BrandingFileException("IO Exception : " + e.getMessage());
			}
		}
		FileChannel destination = null;
		try {
			// Opening without append truncates the file, so a shorter new text leaves no tail of
			// the old content.
			destination = new FileOutputStream(destinationFile).getChannel();
			// Text is encoded as UTF-8; the buffer is sized to the exact byte count, and flip sets
			// position 0 and limit to that count so write sends those bytes.
			byte[] bytes = data.getBytes("UTF-8");
			ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
			buffer.put(bytes);
			buffer.flip();
			destination.write(buffer);
		} catch (FileNotFoundException e) {
			throw new BrandingFileException("File not found while trying to copy file. Exception msg: " + e.getMessage(), 0);
		} catch (IOException e) {
			throw new BrandingFileException("IO Exception : " + e.getMessage());
		} finally {
			try {
				if (destination != null) {
					destination.close();
				}
			} catch (IOException e) {
				throw new BrandingFileException("IO Exception : " + e.getMessage());
			}
		}

	}

	private void saveToFile(String destinationPath, String destinationFileName, String data) throws BrandingFileException {
		File destinationFile = new File(destinationPath + File.separator + destinationFileName);
		File backupFile = null;
		
		//backup existing file
		if(destinationFile.exists()){
			// The backup sits beside the target, e.g. branding_config.json.bak; if copying to it
			// fails, the exception leaves before the target is touched.
			backupFile = new File(destinationPath + File.separator + destinationFileName+".bak");

			copyFile(destinationFile, backupFile);
		}

			//copy the new data into destinationfile
			try{
				// On a failed write the backup is copied back over the partly written target and
				// the original exception is rethrown; if that restore copy throws, its exception
				// propagates instead.
				copyData(data,  destinationFile);
			}catch(BrandingFileException e){
				//restore the backup.
				if(backupFile != null){
					copyFile(backupFile, destinationFile);
				}
				throw e;
			}

			//cleanup.
			if(backupFile != null){
				// The backup is dropped only after a successful write; a failed delete is only
				// logged, leaving the .bak in place to be overwritten by the next save.
				boolean deleteResult =  backupFile.delete();
				if (!deleteResult){
					LOG.warn("Failed to delete backup file {}", backupFile.getName());
				}
			}
	}

	/**
	 * @throws BrandingException
	 * @see com.ibm.bss.shim.branding.BrandingManager#saveBrandingData(com.ibm.bss.shim.branding.BrandingData,
	 *      com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void saveBrandingData(BrandingData brandingData, EntityId vendorId) throws BrandingException {
		// The stored text is json.toString() of the object taken here, written to basePath/vendor
		// id/branding_config.json; the modifier email comes from AuthHelper's current user.
		JSONObject json = brandingData.json();
		brandingData.setLastModified();
		brandingData.setModifiedBy(AuthHelper.getCurrentUser().getEmail());
		String brandingConfigPath = checkAndCreateVendorPath(this.basePath, explodePathForVendorHierarhcy(vendorId));
		saveToFile(brandingConfigPath, BRANDING_CONFIG_FILE_NAME, json.toString());
	}

	/**
	 * Get branding data for a vendor. If none found for the vendor in file system, returns a default branding data.
	 * 
	 * @see com.ibm.bss.shim.branding.BrandingManager#getBrandingData(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public BrandingData getBrandingData(EntityId vendorId) throws BrandingException {
		// Reading also creates the vendor folder when it is missing, so a lookup for a new vendor
		// leaves an empty directory behind, and a failure to create it surfaces here as
		// BrandingFileException.
		String brandingConfigPath = checkAndCreateVendorPath(this.basePath, explodePathForVendorHierarhcy(vendorId));
		String brandingConfigFile = brandingConfigPath + File.separator + BRANDING_CONFIG_FILE_NAME;
		File file = new File(brandingConfigFile);
		if (file.exists()) {
			// Parsing is delegated to SharedSettings.loadFromFile; without the file a new default
			// BrandingData is returned instead of an error.
			JSONObject json = SharedSettings.getInstance().loadFromFile(file);
			return new BrandingData(json);
		} else {
			return new BrandingData();

		}

	}

}

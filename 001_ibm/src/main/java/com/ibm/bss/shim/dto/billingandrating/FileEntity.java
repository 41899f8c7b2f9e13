/*
 * Abstract base for records that describe a file: name, path, size, service provider, and created
 * and modified timestamps. Each value sits in the entity's JSON under a private key constant and
 * goes through the typed Entity accessors. Subclasses give the object name and may extend
 * getEmptyEntity.
 */
package com.ibm.bss.shim.dto.billingandrating;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;

import java.util.Date;

public abstract class FileEntity extends Entity {
	private static final String FILE_NAME = "FileName";
	private static final String FILE_PATH = "FilePath";
	private static final String FILE_SIZE = "FileSize";
	private static final String SERVICE_PROVIDER = "ServiceProvider";
	private static final String CREATED = "Created";
	private static final String MODIFIED = "Modified";

	public FileEntity() {
		super();

		// getEmptyEntity is called virtually here, so a subclass override runs before that
		// subclass's instance field initialisers.
		setEmptyRepresentation(getEmptyEntity());
	}

	public FileEntity(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public abstract String getBssObjectName();

	public void setFileName(String fileName) {
		setAttribute(FILE_NAME, fileName);
	}

	public String getFileName() {
		return getAttribute(FILE_NAME);
	}

	public void setFilePath(String filePath) {
		setAttribute(FILE_PATH, filePath);
	}

	public String getFilePath() {
		return getAttribute(FILE_PATH);
	}

	/**
	 * Stored as a long and read back with getLongAttribute.
	 */
	public void setFileSize(long fileSize) {
		setAttribute(FILE_SIZE, fileSize);
	}

	public long getFileSize() {
		return getLongAttribute(FILE_SIZE);
	}

	public void setCreated(Date date) {
		setAttribute(CREATED, date);
	}

	public Date getCreated() {
		return getDateAttribute(CREATED);
	}

	/**
	 * Returns the stored value as text, with no date conversion, unlike getCreated.
	 */
	public String getCreatedAsString() {
		return getAttribute(CREATED);
	}

	public void setModified(Date date) {
		setAttribute(MODIFIED, date);
	}

	public Date getModified() {
		return getDateAttribute(MODIFIED);
	}

	/**
	 * Raw text counterpart of getModified.
	 */
	public String getModifiedAsString() {
		return getAttribute(MODIFIED);
	}

	public void setServiceProvider(String serviceProvider) {
		setAttribute(SERVICE_PROVIDER, serviceProvider);
	}

	public String getServiceProvider() {
		return getAttribute(SERVICE_PROVIDER);
	}
}

/*
 * Builds DB2 JDBC connection settings once, in the constructor, by reading the shared settings
 * singleton with keys derived from the component name; the getters only return the stored strings
 * plus a fixed schema.
 */
package com.ibm.bss.shim.provisioning;

import com.ibm.config.shared.SharedSettings;
import com.ibm.wdp.bss.chttp.db.Db2Properties;

public class Db2PropertiesSharedConfig implements Db2Properties
{
	private String _dbComponentName;
	private String _url;
	private String _testUrl;
	private String _user;
	private String _pwd;


	public Db2PropertiesSharedConfig(String dbComponentName)
	{
		assert dbComponentName != null;
		_dbComponentName = dbComponentName;

		SharedSettings props = SharedSettings.getInstance();

		String server = props.getServer("db2_" + _dbComponentName);
		if (server.indexOf(':') == -1) 
		{
			server += ":50000";
		}

		String dbProp = "db_" + _dbComponentName;
		String dbName = props.getProperty(dbProp);

		String dbPropTest = "db_" + _dbComponentName + "_test";
		String dbNameTest = props.getProperty(dbPropTest);

		_url = "jdbc:db2://" + server + "/" + dbName;
		_testUrl = "jdbc:db2://" + server + "/" + dbNameTest;
		_user = props.getProperty("db2_app_user");
		_pwd = props.getProperty("db2_app_userpw");
	}


	@Override
	public String getUrl() 
	{
		return _url;
	}


	@Override
	public String getTestUrl() 
	{
		return _testUrl;
	}


	@Override
	public String getUser() 
	{
		return _user;
	}


	@Override
	public String getPassword() 
	{
		return _pwd;
	}


	@Override
	public String getSchema() 
	{
		return "db2admin";
	}
}

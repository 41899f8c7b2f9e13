/*
 * Stand-in for IBM's shared configuration service (com.ibm.config.shared), which cannot be had outside IBM.
 * Settings come from <configFS>/shared-settings.properties; a system property of the same name overrides a file value.
 * configFS and dataFS are the system properties of those names, by default the "config" folder of the working directory.
 */
package com.ibm.config.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;

public class SharedSettings
{
    private static final String SETTINGS_FILE = "shared-settings.properties";
    private static final SharedSettings s_instance = new SharedSettings();

    private final Properties _properties = new Properties();

    private SharedSettings()
    {
        File file = new File(getConfigFS(), SETTINGS_FILE);
        if (file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                _properties.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public static SharedSettings getInstance()
    {
        return s_instance;
    }

    public String getProperty(String name)
    {
        return System.getProperty(name, _properties.getProperty(name));
    }

    public String getServer(String name)
    {
        return getProperty(name);
    }

    public String getSharedServiceURL(String name)
    {
        return getProperty(name);
    }

    public String getConfigFS()
    {
        return System.getProperty("configFS", new File("config").getAbsolutePath());
    }

    public String getDataFS()
    {
        return System.getProperty("dataFS", getConfigFS());
    }

    public TextProviderHelper getTextProviderHelper(String bundleName, Locale locale) throws IOException
    {
        try
        {
            return new TextProviderHelper(bundleName, locale, ResourceBundle.getBundle(bundleName, locale));
        }
        catch (MissingResourceException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    public JSONObject loadFromFile(File file)
    {
        try (InputStream in = new FileInputStream(file))
        {
            return JSONFactory.createJSONObject().parse(in);
        }
        catch (IOException | JSONException e)
        {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }
}

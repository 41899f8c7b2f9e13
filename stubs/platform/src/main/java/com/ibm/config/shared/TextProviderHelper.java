/*
 * Stand-in for IBM's com.ibm.config.shared.TextProviderHelper: the texts of one resource bundle in one locale.
 */
package com.ibm.config.shared;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TextProviderHelper
{
    private final String _bundleAndLocale;
    private final ResourceBundle _bundle;

    TextProviderHelper(String bundleName, Locale locale, ResourceBundle bundle)
    {
        _bundleAndLocale = bundleName + locale;
        _bundle = bundle;
    }

    public String getBundleAndLocale()
    {
        return _bundleAndLocale;
    }

    public String getText(String key)
    {
        try
        {
            return _bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}

/*
 * Stand-in for IBM's feature-toggle service (com.ibm.config.shared.SharedFeatureToggle).
 * A feature is the JSON text of the setting "feature.<name>" (for one vendor "feature.<name>.<vendorUrn>", which wins),
 * read through SharedSettings, e.g. feature.sbsSupport={"url":"https://...","has_separate_support_part":false}.
 */
package com.ibm.config.shared;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.config.featuretoggle.FeatureToggleException;

public class SharedFeatureToggle
{
    private static final SharedFeatureToggle s_instance = new SharedFeatureToggle();

    public static SharedFeatureToggle getInstance()
    {
        return s_instance;
    }

    public String getUrl(String feature) throws FeatureToggleException
    {
        return getUrl(feature, null);
    }

    public String getUrl(String feature, String vendorUrn) throws FeatureToggleException
    {
        return getVendorFeature(feature, vendorUrn).optString("url", null);
    }

    public JSONObject getVendorFeature(String feature, String vendorUrn) throws FeatureToggleException
    {
        SharedSettings settings = SharedSettings.getInstance();
        String value = vendorUrn == null ? null : settings.getProperty("feature." + feature + "." + vendorUrn);
        if (value == null)
        {
            value = settings.getProperty("feature." + feature);
        }
        if (value == null)
        {
            throw new FeatureToggleException("Unknown feature " + feature);
        }
        try
        {
            return JSONFactory.createJSONObject().parse(value);
        }
        catch (JSONException e)
        {
            throw new FeatureToggleException("Bad feature " + feature + ": " + e.getMessage());
        }
    }
}

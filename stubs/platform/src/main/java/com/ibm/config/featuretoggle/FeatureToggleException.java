/*
 * Stand-in for IBM's com.ibm.config.featuretoggle.FeatureToggleException: a feature toggle could not be read.
 */
package com.ibm.config.featuretoggle;

public class FeatureToggleException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FeatureToggleException(String message)
    {
        super(message);
    }
}

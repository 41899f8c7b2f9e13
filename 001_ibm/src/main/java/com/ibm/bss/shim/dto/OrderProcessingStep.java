/*
 * String constants naming order processing steps: DPL and credit checks, provisioning, customer
 * notification and subscription generation.
 */
package com.ibm.bss.shim.dto;

public class OrderProcessingStep {
    public static final String DPL_CHECK = "DPL_CHECK";
    public static final String CREDIT_CHECK = "CREDIT_CHECK";
    public static final String PROVISIONING = "PROVISIONING";
    public static final String CUSTOMER_NOTIFICATION = "CUSTOMER_NOTIFICATION";
    public static final String SUBSCRIPTION_GENERATION = "SUBSCRIPTION_GENERATION";
}

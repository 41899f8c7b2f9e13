/*
 * Defines a closed set of six flow type constants.
 */
package com.ibm.bss.shim.util;

/**
 * Constant names are lowercase, so Enum.valueOf lookups must match that exact case.
 */
public enum FlowTypes { ppa, dsw, csrTrial, sqo, isv, sow };

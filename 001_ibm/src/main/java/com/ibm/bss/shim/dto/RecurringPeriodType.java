/*
 * String constants naming recurrence periods, monthly, quarterly and annual, plus a one-time
 * value.
 */
package com.ibm.bss.shim.dto;

public interface RecurringPeriodType {
  public static final String MONTHLY = "MONTHLY";
  public static final String ANNUALLY = "ANUALLY";
  public static final String QUARTERLY = "QUARTERLY";

  public static final String ONE_TIME = "ONE_TIME";
}

/*
 * Common parent type for every cached service object. It declares no methods.
 */
package com.ibm.bss.shim;

public interface BssService {

}

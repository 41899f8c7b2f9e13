package com.ibm.wdp.bss.chttp.db;

public class Db2DefaultProperties {
    private static String s_unitTestEnv;
   
    //if we are running in a unit test environment get the unit test properties, otherwise assume
    //this is being run deployed in BSS and the properties will be pulled from wdp_bss
    public static Db2Properties get() {
        // Read again on every call. When set, the UnitTestEnv system property names the resource
        // bundle that holds the test settings.
        s_unitTestEnv = System.getProperty("UnitTestEnv");
        if (s_unitTestEnv==null) {
            return new Db2PropertiesWdpBss();
        } else {
            return new Db2PropertiesUnitTest(s_unitTestEnv);
        }
    }
}

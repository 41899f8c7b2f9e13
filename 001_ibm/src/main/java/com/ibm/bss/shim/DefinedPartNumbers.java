/*
 * Holds part-number strings, one public constant each, for Meetings, Notes, Engage, RIM, CSP and
 * related plans, trials, features and add-ons. There are no methods or lookup tables, so any
 * matching against these values happens in callers. Some values are built from others by adding a
 * suffix or prefix, and two pairs of constants share the same value; both cases are noted where
 * they occur.
 */
package com.ibm.bss.shim;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * Java inlines into the classes using it. After changing a value here, those callers must be
 * recompiled, or they keep the old string.
 */
public class DefinedPartNumbers {

    // Meetings essentials part numbers
    final static public String ME_15 = "D08SMLL";
    final static public String ME_25 = "D08SNLL";
    final static public String ME_1000 = "D08SPLL";
    /**
     * The trial and guest ids use readable hyphenated strings, while the three paid Meetings
     * essentials parts above use seven-character codes.
     */
    final static public String ME_TRIAL = "MTG-ESSENTIALS-TRIAL";
    final static public String ME_GUEST = "MTG-ESSENTIALS-GUEST";

    // Meetings trial part numbers
    final static public String MTG_TRIAL = "MTG-TRIAL";
    final static public String MTG_H199_TRIAL = "MTG-H199-TRIAL";
    final static public String MTG_H999_TRIAL = "MTG-H999-TRIAL";
    final static public String CONNECTIONS_TRIAL = "CONNECTIONS-TRIAL";

    // Notes trial part numbers
    final static public String INOTES_TRIAL = "INOTES-TRIAL";
    final static public String INOTES_BUNDLE_TRIAL = "INOTES-BUNDLE-TRIAL";
	/**
	 * These two Notes trial values are digit codes. NOTES_TEST_TRIAL shares the FK21000000 stem of
	 * the NOTES_MAIL2 group below and takes the final digit 6, which none of that group uses.
	 */
	final static public String NOTES_SELF_TRIAL = "FK1000000000";
	final static public String NOTES_TEST_TRIAL = "FK2100000006";
    final static public String INOTES_TRIAL_OWN = "INOTES-TRIAL-OWN";
    /**
     * The value is NOTES-BETA and does not contain TRIAL, so matching trials by that substring
     * would not find it.
     */
    final static public String NOTES_TRIAL = "NOTES-BETA";

    // Partner trial part numbers
    final static public String ENGAGE_PARTNER_TRIAL = "S1-BP-DEMO-FA";
    /**
     * Values in this group mix upper and lower case, for example Meetings-partner-trial.
     * String.equals is case-sensitive, so comparisons must use the exact casing shown.
     */
    final static public String MEETINGS_PARTNER_TRIAL = "Meetings-partner-trial";
    final static public String INOTES_PARTNER_TRIAL = "INOTES-DEMO";
    final static public String ENGAGE_BUNDLE_TRIAL = "ENGAGE-BUNDLE-TRIAL";
    final static public String ENGAGE_LLN_BUNDLE_TRIAL = "ENGAGE-LLN-BUNDLE-TRIAL";
    final static public String ENGAGE_NOTES_DOCS_BUNDLE_TRIAL = "ENGAGE-LLN-DOCS-BUNDLE-TRIAL";
    final static public String ENGAGE_LLN_TEST_BUNDLE_TRIAL = "ENGAGE-LLN-TEST-BUNDLE-TRIAL";
    final static public String ENGAGE_CA_PARTNER_TRIAL = "Engage-Partner-Trial-CA";
    final static public String ARIBA_TRIAL = "ISV-ARIBA";
    final static public String ENGAGE_30D_99_999 = "Engage-Trial-30U-90D-999";
    final static public String ENGAGE_100U_90D_15P = "Engage-Trial-100U-90D-15P";
    final static public String SUGARCRM_TRIAL = "ISV-SUGARCRM";
    /**
     * Unlike its neighbours, this value uses underscores and is identical to the constant's name.
     */
    final static public String JP_RELIEF_ENGAGE_TRIAL = "JP_RELIEF_ENGAGE_TRIAL";

    final static public String ENG_H199_TRIAL = "ENG-H199-TRIAL";
    final static public String ENG_H999_TRIAL = "ENG-H999-TRIAL";
   
    /**
     * NOTES_MAIL2 and the related constants below share the stem FK21000000 and differ in the last
     * two digits: 00, 01, 03, 04 and 05.
     */
    final static public String NOTES_MAIL2 = "FK2100000000";
    
    /**
     * Same value as EXTRA_STORAGE_NOTES_TEST further down. A switch on strings cannot use both as
     * case labels, because Java rejects duplicate case labels at compile time.
     */
    final static public String NOTES_MAIL2_EXTRA_STORAGE = "FK2100000001";
    
    final static public String NOTES_MAIL2_TRAVELER = "FK2100000003";
    /**
     * Equals TRAVELER_NOTES_DSW with -TEST appended, so an exact match on one never matches the
     * other.
     */
    final static public String NOTES_MAIL2_TRAVELER_DSW = "D0NQQLL-TEST";
   
    final static public String NOTES_MAIL2_RETENTION = "FK2100000004";
    
    final static public String NOTES_MAIL2_BLACKBERRY = "FK2100000005";

    final static public String RIMBES = "BESAccess1";

    /**
     * RIMBES with a lowercase test suffix added.
     */
    final static public String RIMBES2 = "BESAccess1test";
    
    /**
     * Each of the four RIM test constants is the matching production RIM value defined further
     * down plus a lowercase test suffix. For example, D0HPKLLtest pairs with
     * RIM_WITHOUTMDS_ANNUAL, whose value is D0HPKLL.
     */
    final static public String RIM_WITHOUTMDS_ANNUAL_TEST = "D0HPKLLtest";
    
    final static public String RIM_WITHOUTMDS_MONTHLY_TEST = "D0HPMLLtest";
    
    final static public String RIM_WITHMDS_ANNUAL_TEST = "D0HPLLLtest";
    
    final static public String RIM_WITHMDS_MONTHLY_TEST = "D0HPNLLtest";
  
    // Unyte Meetings part numbers
    final static public String UM_15 = "D08S3LL";
    final static public String UM_25 = "D08S4LL";
    /**
     * Same value, D08SELL, as UE_MONTHLY. String.equals cannot tell the two apart, and a switch
     * using both as case labels does not compile.
     */
    final static public String UM_1000 = "D08SELL";
    /**
     * These two values use a PA- prefix, unlike the seven-character codes in this group.
     */
    final static public String UM_CONCURRENT = "PA-UNYTE-MTG-CONCURRENT-M";
    final static public String LL_CONNECTIONS = "PA-LOTUS-LIVE-COLLAB-M";
    
    // Unyte Meetings features
    final static public String VOICE = "FEATURE-ENTERPRISE-VOICE";
    /**
     * Feature and overage-minute values share the FEATURE- prefix, so code can group them by that
     * prefix without confusing them with the other part numbers in this class.
     */
    final static public String TOLL_FREE = "FEATURE-INTERNATIONAL-TOLL-FREE";

    // Unyte Meetings overage minutes
    final static public String BASE_OVERAGE_MINUTES = "FEATURE-MTG-BASE-OVERAGE-MINUTES";
    final static public String MTG_OVERAGE_MINUTES = "FEATURE-MTG-OVERAGE-MINUTES";
    final static public String CONCURRENT_OVERAGE_MINUTES = "FEATURE-CONCURRENT-OVERAGE-MINUTES";
    
    // Lotus Live Engage part numbers
    final static public String UE = "D08SFLL";
    /**
     * The LLE15, LLE25 and LLE100 plans each come with 1, 2 and 3 year variants, nine constants in
     * all, with no monthly form.
     */
    final static public String LLE15_1YR = "D08SJLL";
    final static public String LLE15_2YR = "D08SQLL";
    final static public String LLE15_3YR = "D08STLL";
    final static public String LLE25_1YR = "D08SKLL";
    final static public String LLE25_2YR = "D08SRLL";
    final static public String LLE25_3YR = "D08SULL";
    final static public String LLE100_1YR = "D08SLLL";
    final static public String LLE100_2YR  = "D08SSLL";
    final static public String LLE100_3YR = "D08SVLL";
    final static public String UM15_1YR = "D08S1LL";
    final static public String UM15_2YR = "D08S5LL";
    final static public String UM15_3YR = "D08S7LL";
    final static public String UM25_1YR = "D08S2LL";
    final static public String UM25_2YR = "D08S6LL";
    final static public String UM25_3YR = "D08S8LL";
    /**
     * Duplicates UM_1000. A lookup keyed by value yields whichever constant the caller checks
     * first.
     */
    final static public String UE_MONTHLY = "D08SELL";
    final static public String UE_1YR = "D08SDLL";
    final static public String UE_3YR = "D08SGLL";
    final static public String LLC_MONTHLY =  "D09TGLL";
    final static public String LLC_1YR = "D09TFLL";
    final static public String LLC_2YR = "D09THLL";
    final static public String LLC_3YR = "D09TILL";
    final static public String EXTRA_STORAGE_1YR =  "D08SWLL";
    final static public String EXTRA_STORAGE_2YR = "D08SYLL";
    final static public String EXTRA_STORAGE_3YR = "D08SZLL";
    final static public String EXTRA_STORAGE =  "D08SXLL";

    final static public String ENGAGE_ADVANCED_STEPUP = "D0NQ8LL";
    final static public String ENGAGE_ADVANCED_AUTH = "D0NQBLL";
    final static public String ENGAGE_PREMIUM = "D0QBGLL";

    // Notes Mail part numbers
    final static public String LLI_Monthly = "D0BNYLL";
    /**
     * LLI_Annual's value D0BNXLL reappears inside LIMITED_NOTES and LIMITED_NOTES_BLACKBERRY after
     * a TMP or TMPBES prefix.
     */
    final static public String LLI_Annual = "D0BNXLL";
    final static public String LLI_Annual2 = "D0BNZLL";
    final static public String LLI_Annual3 = "D0BP0LL";
    final static public String EXTRA_STORAGE_INOTES_ANNUAL = "D0BP1LL";
    final static public String EXTRA_STORAGE_INOTES_MONTHLY = "D0BP2LL";
    final static public String EXTRA_STORAGE_INOTES_TWO_YEAR = "D0BP3LL";
    final static public String EXTRA_STORAGE_INOTES_THREE_YEAR = "D0BP4LL";

    final static public String LLN_Monthly = "D0DJGLL";
    final static public String LLN_Annual = "D0DJFLL";
    /**
     * The two- and three-year LLN values follow an FK2000000000 stem plus 2YEAR or 3YEAR. The
     * monthly and annual values are seven-character codes.
     */
    final static public String LLN_Annual2= "FK20000000002YEAR";
    final static public String LLN_Annual3= "FK20000000003YEAR";

    /**
     * Extra Notes storage builds on one stem: monthly is FK2000000001, annual adds YEAR, and two-
     * and three-year add 2YEAR and 3YEAR.
     */
    final static public String EXTRA_STORAGE_NOTES_ANNUAL = "FK2000000001YEAR";
    final static public String EXTRA_STORAGE_NOTES_MONTHLY = "FK2000000001";
    final static public String EXTRA_STORAGE_NOTES_TWO_YEAR = "FK20000000012YEAR";
    final static public String EXTRA_STORAGE_NOTES_THREE_YEAR = "FK20000000013YEAR";

    /**
     * Retention follows the same stem pattern as extra Notes storage, with FK2000000003, except
     * the annual value, which is a seven-character code.
     */
    final static public String RETENTION_NOTES_ANNUAL = "D0G5FLL";
    final static public String RETENTION_NOTES_MONTHLY = "FK2000000003";
    final static public String RETENTION_NOTES_TWO_YEAR = "FK20000000032YEAR";
    final static public String RETENTION_NOTES_THREE_YEAR = "FK20000000033YEAR";

    final static public String TRAVELER_NOTES_MONTHLY = "D0G5ELL";
    final static public String TRAVELER_NOTES_ANNUAL = "D0G5DLL";
    final static public String TRAVELER_NOTES_BIANNUAL = "D0HUDLL";
    final static public String TRAVELER_NOTES_TRIANNUAL = "D0HUELL";
    /**
     * Production form of NOTES_MAIL2_TRAVELER_DSW, which carries an extra -TEST.
     */
    final static public String TRAVELER_NOTES_DSW = "D0NQQLL";
    // PNS FOR TESTING

    final static public String EXTRA_STORAGE_NOTES_TEST = "FK2100000001";

    final static public String LLN_StepUp = "D0DFHLL";

    /**
     * Production counterparts of the RIM test constants higher up, which append a lowercase test
     * suffix to these values.
     */
    final static public String RIM_WITHOUTMDS_ANNUAL = "D0HPKLL";
    
    final static public String RIM_WITHOUTMDS_MONTHLY = "D0HPMLL";
    
    final static public String RIM_WITHMDS_ANNUAL = "D0HPLLL";
        
    final static public String RIM_WITHMDS_MONTHLY = "D0HPNLL";

    // Limited Time part numbers
    final static public String LIMITED_NOTES = "TMPD0BNXLL";

    // Limited Time part numbers with BES
    final static public String LIMITED_NOTES_BLACKBERRY = "TMPBESD0BNXLL";

    //Lotus Live FiPledge Notes Base
    final static public String LLBN_Monthly = "D0DJSLL-A";
    /**
     * Each LLBN value matches the LLBNC value of the same term except for the trailing -A versus
     * -B. For example, D0DJSLL-A and D0DJSLL-B are the monthly pair.
     */
    final static public String LLBN_Annual = "D0DJRLL-A";
    final static public String LLBN_Annual2 = "FK20000000042YEAR-A";
    final static public String LLBN_Annual3 = "FK20000000043YEAR-A";
    final static public String LLBN_StepUp = "D0DFILL-A";
    
    //Lotus Live FiPledge Notes Base - LE installable clients
    final static public String LLBNC_Monthly = "D0DJSLL-B";
    final static public String LLBNC_Annual = "D0DJRLL-B";
    final static public String LLBNC_Annual2 = "FK20000000042YEAR-B";
    final static public String LLBNC_Annual3 = "FK20000000043YEAR-B";
    final static public String LLBNC_StepUp = "D0DFILL-B";
    
    //Lotus Live FiPledge Enterprise Notes
    final static public String LLBNEN_Monthly = "D0DJJLL-A";
    /**
     * LLBNEN and LLBNE pair the same way as LLBN and LLBNC, with -A and -B on the same base
     * values.
     */
    final static public String LLBNEN_Annual = "D0DJILL-A";
    final static public String LLBNEN_Annual2 = "FK20000000052YEAR-A";
    final static public String LLBNEN_Annual3 = "FK20000000053YEAR-A";
    final static public String LLBNEN_StepUp = "D0DFJLL-A";
    
    //Lotus Live FiPledge Enterprise - LE installable clients
    final static public String LLBNE_Monthly = "D0DJJLL-B";
    final static public String LLBNE_Annual = "D0DJILL-B";
    final static public String LLBNE_Annual2 = "FK20000000052YEAR-B";
    final static public String LLBNE_Annual3 = "FK20000000053YEAR-B";
    final static public String LLBNE_StepUp = "D0DFJLL-B";


    // Mail2.0  with Connections trial part numbers
    final static public String SQO_LLM_14_ANNUAL = "D0880LL";
    /**
     * The Mail2.0 with Connections values are all seven-character codes; the annual and monthly
     * tiers are separate constants.
     */
    final static public String SQO_LLM_24_ANNUAL = "D0881LL";
    final static public String SQO_LLM_199_ANNUAL = "D0CC3LL";
    final static public String SQO_LLM_14_MONTHLY = "D0882LL";
    final static public String SQO_LLM_24_MONTHLY = "D0883LL";
    final static public String SQO_LLM_199_MONTHLY = "D0CC4LL";  
    final static public String SQO_LLME_999_ANNUAL = "D0885LL";
    final static public String SQO_LLME_999_MONTHLY = "D0886LL"; 
    final static public String SQO_LLM_METERED = "D0884LL"; 
    final static public String SQO_ENTERPRISE_AUDIO = "D089DLL";

    // CSP part numbers
    final static public String CSP_LLM_PRO_METERED_USE = "D08B8LL";
    final static public String CSP_LLM_LITE_METERED_USE = "D08B9LL";
    final static public String CSP_LLM_ULITE_METERED_USE = "D08BALL";
    final static public String CSP_LLM_TEST_METERED_USE = "D08BBLL";
    /**
     * The trial value is CSP_LLM_TEST_METERED_USE's value with -L appended.
     */
    final static public String CSP_LLM_TRIAL_METERED_USE = "D08BBLL-L";
    final static public String CSP_LLM_BASE_METERED_USE = "D08BCLL";
   
    //Lotus Live Notes, Connections, Meetings 
    final static public String LL_CONNECTIONS_LOTUS_CUST = "D0C1ELL";
    /**
     * Codes for the LL_ Lotus customer offerings, including the two active-customer variants.
     */
    final static public String LL_MEETINGS_LOTUS_CUST = "D0C1FLL";
    final static public String LL_INOTES_LOTUS_CUST = "D0C1GLL";
    final static public String LL_ENGAGE_LOTUS_CUST = "D0BWALL";
    final static public String LL_ENGAGE_LOTUS_ACTIVE_CUST = "D0D4GLL";
    final static public String LL_MEETINGS_LOTUS_ACTIVE_CUST = "D0D4HLL";
    
    /* Non-Rate card Lotus Live Engage */
    final static public String LL_ENGAGE_ENTERPRISE = "D0BW7LL";
    /**
     * Non-rate-card Engage and Meetings enterprise codes, kept apart from the rate-card Engage
     * codes above.
     */
    final static public String LL_ENGAGEH_ENTERPRISE = "D0CPZLL";
    final static public String LL_MEETINGS_ENTERPRISE = "D0CPYLL";
  
}

/*
 * Holds string constants naming entitlement classes and their settings, grouped by feature.
 * Nothing here is computed or checked, so callers compare or look up these exact strings. Several
 * constants share one value, so either name matches the same entitlement.
 */
package com.ibm.bss.shim.dto;

public class Entitlements {
	// Entitlement Classes
	public static final String BSSUI_LAYOUT = "bssui__layout";
	public static final String CONTACTS = "bh_contacts";
	public static final String FILER_SIZE = "bh_filer__size";
	public static final String CHAT = "bh_chat";
	public static final String WEB_CHAT = "ext_webchat";
	public static final String MOBILE_ST = "ext_stmobile";
	/**
	 * Same value as BSS_INVITE_GUEST_ENTITLEMENT below.
	 */
	public static final String INVITE_GUEST = "bss_invite_guest";
	/**
	 * Same value as DOM_BES_HOSTED_MDS below.
	 */
	public static final String BES_HOSTED_MDS = "dom_bes_hosted_mds";
	/**
	 * Same value as FILES below, bh_filer.
	 */
	public static final String FILER = "bh_filer";

	/**
	 * Sametime meeting group: the three settings below all extend the sametime_meeting name after
	 * a double underscore.
	 */
	public static final String BH_MEETINGS = "bh_meetings";
	public static final String SAMETIME_MEETING = "sametime_meeting";
	public static final String SAMETIME_MEETING_PC_AUDIO = "sametime_meeting__pc_audio";
	public static final String ST_MEETING_NUM_PARTICIPANTS = "sametime_meeting__num_participants";
	public static final String ST_MEETING_ACCOUNT_TYPE = "sametime_meeting__account_type";

	/**
	 * Meeting group: each setting below starts with unyte_meeting, followed by a double underscore
	 * and a setting name.
	 */
	public static final String MEETINGS = "unyte_meeting";
	public static final String MEETINGS_NUM_PARTICIPANTS = "unyte_meeting__num_participants";
	public static final String VOICE = "unyte_meeting__voice";
	public static final String MEETINGS_BILLING_TYPE = "unyte_meeting__billing_type";
	public static final String SEAT_UM_PASSCODE = "unyte_meeting__passcode";
	public static final String SEAT_UM_ACCESSCODE = "unyte_meeting__accesscode";
	public static final String SEAT_UM_CONFERENCE_ID = "unyte_meeting__conference_id";
	public static final String SEAT_UM_MODERATOR_PIN = "unyte_meeting__moderator_pin";
	public static final String SEAT_UM_SUBSCRIBER_ID = "unyte_meeting__subscriber_id";

	public static final String EVENTS = "unyte_events";
	public static final String DASHBOARD_ID = "bssui__dashboard_id";
	public static final String DASHBOARD_ID_WEIGHT = "bssui__dashboard_id_weight";
	public static final String YUN_MAIL_SIZE = "yun_mail__mailbox_size";
	public static final String YUN_MAIL_GENERATED = "yun_mail__generated";
	public static final String YUN_MAIL = "yun_mail";
	
	
	public static final String DOM_MAIL = "dom_mail";
	public static final String FILES = "bh_filer";
	
	/**
	 * This is a separate string from DOM_MAIL; both names are kept, and a check for one does not
	 * match the other.
	 */
	public static final String DOM_MAIL2 = "dom_mail2";
	public static final String DOM_MAIL_SIZE = "dom_mail__size";
	public static final String BSS_INVITE_GUEST_ENTITLEMENT = "bss_invite_guest";

	public static final String DOM_MAIL_RETENTION = "dom_mailretention";
	/**
	 * The TEST names in this group differ from their partners only by a trailing 2, so any string
	 * comparison treats them as distinct entitlements.
	 */
	public static final String DOM_MAIL_RETENTION_TEST = "dom_mailretention2";
	
	public static final String DOM_TRAVELER = "dom_traveler";
	public static final String DOM_TRAVELER_TEST = "dom_traveler2";

	public static final String DOM_BES_HOSTED = "dom_bes_hosted";
	public static final String DOM_BES_HOSTED_TEST = "dom_bes_hosted2";
	public static final String DOM_BES_HOSTED_MDS = "dom_bes_hosted_mds";
	public static final String DOM_BES_HOSTED_MDS_TEST = "dom_bes_hosted_mds2";
	public static final String DOM_BES_ACCESS = "dom_bes_access";
	
	public static final String BH_DOCS = "bh_docs";

	public static final String ACTIVITIES = "lc_activities";
	public static final String COMMUNITIES = "bh_communities";
}

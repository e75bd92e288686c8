package com.ixvetor.reocketvpn;

/**
 * String resource ids, assigned in the static block. Each one must match an entry in the packaged
 * resource table, or getString throws Resources.NotFoundException.
 */
public final class R$string {
	public static int app_name;
	public static int app_name_features;
	public static int banner_ad_unit_id;
	public static int become_vip;
	public static int brn_settings;
	public static int bth_continue;
	public static int bth_try_now;
	public static int btnRestart;
	public static int btn_cancel;
	public static int btn_enable;
	public static int btn_not_now;
	public static int btn_purchase;
	public static int btn_try_again;
	public static int cancel_permission;
	public static int change_language;
	public static int choose_country;
	public static int choose_langauge;
	/**
	 * The Firebase and Google configuration strings below are read by those libraries through
	 * these ids. Their values are supplied by the resource build, not written in this class.
	 */
	public static int com_google_firebase_crashlytics_mapping_file_id;
	public static int connection_vpn_lost;
	public static int default_web_client_id;
	public static int disconnect;
	public static int disconnecting;
	public static int error_vpn_transport;
	public static int faild_connect_vpn;
	public static int faild_switch_vpn;
	public static int firebase_database_url;
	public static int flag_url;
	public static int follow_us;
	/**
	 * free and vip are distinct from text_free_trial and text_vip. Similar names resolve to
	 * separate strings.
	 */
	public static int free;
	public static int gcm_defaultSenderId;
	public static int google_api_key;
	public static int google_app_id;
	public static int google_crash_reporting_api_key;
	public static int google_storage_bucket;
	public static int interstitial_ad_unit_id;
	public static int medium_rectangle_ad_unit_id;
	/**
	 * per_month (2131951857) and text_per_month (2131951920) are two different strings. The same
	 * holds for please_wait and text_please_wait.
	 */
	public static int per_month;
	public static int place_id_banner;
	public static int place_id_interstitial;
	public static int place_id_rectangle;
	public static int pleas_disconnect_vpn;
	public static int pleas_disconnect_vpn_to_change_the_mode;
	public static int please_wait;
	public static int project_id;
	public static int rate_our_app;
	public static int rate_our_app_desc;
	public static int reconnecting_to_smart_proxy;
	public static int revoked_permission;
	public static int select_fast_server;
	public static int something_wrong;
	public static int stealth_mode;
	public static int text_1_month;
	public static int text_6_months;
	public static int text_6_months_off;
	public static int text_about_us;
	public static int text_access_all_servers;
	public static int text_ad_space;
	public static int text_app_updated;
	public static int text_auto_select;
	public static int text_change_plan;
	public static int text_check_intenet_connection;
	public static int text_choose_your_plan;
	public static int text_connect;
	public static int text_connecting;
	public static int text_contact_us;
	public static int text_discount_30;
	public static int text_do_you;
	public static int text_enjoying_secure_vpn;
	public static int text_enjoying_secure_vpn_desc;
	public static int text_fastest_server;
	public static int text_free_trial;
	public static int text_increase_speed_;
	public static int text_link_up;
	public static int text_my_account;
	public static int text_no_ads;
	public static int text_no_commitment;
	public static int text_no_network_found_;
	public static int text_no_purchase;
	public static int text_one_six_months_vip;
	public static int text_one_year;
	public static int text_per_month;
	public static int text_please_wait;
	public static int text_privacy_policy;
	public static int text_purchase_restored;
	public static int text_q_try_for_free;
	public static int text_rate;
	public static int text_restore;
	public static int text_share;
	public static int text_share_the_app;
	public static int text_stealth_mode_desc;
	public static int text_subsc_success;
	public static int text_subscribe;
	public static int text_tell_friends;
	public static int text_title_congratulations;
	public static int text_title_limited_today;
	public static int text_title_limited_today_desc;
	public static int text_title_success;
	public static int text_ultra_speed;
	public static int text_unlimited;
	public static int text_unlimited_connection;
	public static int text_upgrade;
	public static int text_upgrade_to_vip;
	public static int text_vip;
	public static int text_year_off;
	public static int trafic_exceeded;
	public static int vip;

    static {
        R$string.app_name = 2131951644;
        R$string.app_name_features = 2131951645;
        // Ids are not contiguous. For example, interstitial_ad_unit_id is 2131951729 and
        // medium_rectangle_ad_unit_id is 2131951773, with 43 ids between them that have no field
        // here.
        R$string.banner_ad_unit_id = 2131951647;
        R$string.become_vip = 2131951648;
        R$string.brn_settings = 2131951655;
        R$string.bth_continue = 2131951656;
        R$string.bth_try_now = 2131951657;
        R$string.btnRestart = 2131951658;
        R$string.btn_cancel = 2131951659;
        R$string.btn_enable = 2131951660;
        R$string.btn_not_now = 2131951661;
        R$string.btn_purchase = 2131951662;
        R$string.btn_try_again = 2131951663;
        R$string.cancel_permission = 2131951671;
        R$string.change_language = 2131951672;
        R$string.choose_country = 2131951676;
        R$string.choose_langauge = 2131951677;
        // Fields are assigned in name order, and the values rise along with that order, as in the
        // other resource classes here.
        R$string.com_google_firebase_crashlytics_mapping_file_id = 2131951679;
        R$string.connection_vpn_lost = 2131951698;
        R$string.default_web_client_id = 2131951701;
        R$string.disconnect = 2131951702;
        R$string.disconnecting = 2131951703;
        R$string.error_vpn_transport = 2131951706;
        R$string.faild_connect_vpn = 2131951711;
        R$string.faild_switch_vpn = 2131951712;
        R$string.firebase_database_url = 2131951717;
        R$string.flag_url = 2131951718;
        R$string.follow_us = 2131951719;
        R$string.free = 2131951720;
        R$string.gcm_defaultSenderId = 2131951721;
        R$string.google_api_key = 2131951723;
        R$string.google_app_id = 2131951724;
        R$string.google_crash_reporting_api_key = 2131951725;
        R$string.google_storage_bucket = 2131951726;
        R$string.interstitial_ad_unit_id = 2131951729;
        R$string.medium_rectangle_ad_unit_id = 2131951773;
        R$string.per_month = 2131951857;
        // The three place_id values are adjacent, 2131951861 to 2131951863. They are still looked
        // up by name, never by offset.
        R$string.place_id_banner = 2131951861;
        R$string.place_id_interstitial = 2131951862;
        R$string.place_id_rectangle = 2131951863;
        R$string.pleas_disconnect_vpn = 2131951864;
        R$string.pleas_disconnect_vpn_to_change_the_mode = 2131951865;
        R$string.please_wait = 2131951866;
        R$string.project_id = 2131951868;
        R$string.rate_our_app = 2131951869;
        R$string.rate_our_app_desc = 2131951870;
        R$string.reconnecting_to_smart_proxy = 2131951871;
        R$string.revoked_permission = 2131951872;
        R$string.select_fast_server = 2131951884;
        R$string.something_wrong = 2131951887;
        R$string.stealth_mode = 2131951889;
        R$string.text_1_month = 2131951891;
        R$string.text_6_months = 2131951892;
        R$string.text_6_months_off = 2131951893;
        R$string.text_about_us = 2131951894;
        R$string.text_access_all_servers = 2131951895;
        R$string.text_ad_space = 2131951896;
        R$string.text_app_updated = 2131951897;
        R$string.text_auto_select = 2131951898;
        R$string.text_change_plan = 2131951899;
        R$string.text_check_intenet_connection = 2131951900;
        R$string.text_choose_your_plan = 2131951901;
        R$string.text_connect = 2131951902;
        R$string.text_connecting = 2131951903;
        R$string.text_contact_us = 2131951904;
        R$string.text_discount_30 = 2131951905;
        R$string.text_do_you = 2131951906;
        R$string.text_enjoying_secure_vpn = 2131951907;
        R$string.text_enjoying_secure_vpn_desc = 2131951908;
        R$string.text_fastest_server = 2131951909;
        R$string.text_free_trial = 2131951910;
        R$string.text_increase_speed_ = 2131951911;
        R$string.text_link_up = 2131951912;
        R$string.text_my_account = 2131951913;
        R$string.text_no_ads = 2131951914;
        R$string.text_no_commitment = 2131951915;
        R$string.text_no_network_found_ = 2131951916;
        R$string.text_no_purchase = 2131951917;
        R$string.text_one_six_months_vip = 2131951918;
        R$string.text_one_year = 2131951919;
        R$string.text_per_month = 2131951920;
        R$string.text_please_wait = 2131951921;
        R$string.text_privacy_policy = 2131951922;
        R$string.text_purchase_restored = 2131951923;
        R$string.text_q_try_for_free = 2131951924;
        R$string.text_rate = 2131951925;
        R$string.text_restore = 2131951926;
        R$string.text_share = 2131951927;
        R$string.text_share_the_app = 2131951928;
        R$string.text_stealth_mode_desc = 2131951929;
        R$string.text_subsc_success = 2131951930;
        R$string.text_subscribe = 2131951931;
        R$string.text_tell_friends = 2131951932;
        R$string.text_title_congratulations = 2131951933;
        R$string.text_title_limited_today = 2131951934;
        R$string.text_title_limited_today_desc = 2131951935;
        R$string.text_title_success = 2131951936;
        R$string.text_ultra_speed = 2131951937;
        R$string.text_unlimited = 2131951938;
        R$string.text_unlimited_connection = 2131951939;
        R$string.text_upgrade = 2131951940;
        R$string.text_upgrade_to_vip = 2131951941;
        R$string.text_vip = 2131951942;
        R$string.text_year_off = 2131951943;
        R$string.trafic_exceeded = 2131951944;
        R$string.vip = 2131951947;
    }

    public R$string() {
        super();
    }
}

package com.ixvetor.reocketvpn;

/**
 * Resource ids of this app, one nested class a resource type, as the linked resource table gives them.
 */
public final class R {
/**
 * Animation resource ids. The fields are public and not final, and they are set once when the
 * class initializes.
 */
public static final class anim {
	public static int cycle_7;
	public static int pop_up;
	public static int reverse_fade_animation;
	public static int shake;

    static {
        R.anim.cycle_7 = 2130771992;
        R.anim.pop_up = 2130772015;
        R.anim.reverse_fade_animation = 2130772016;
        R.anim.shake = 2130772017;
    }

    public anim() {
        super();
    }
}

/**
 * Animator resource ids. Each field is assigned once, in the static block.
 */
public static final class animator {
	public static int reduce_size;
	public static int regain_size;

    static {
        R.animator.reduce_size = 2130837538;
        R.animator.regain_size = 2130837539;
    }

    public animator() {
        super();
    }
}

/**
 * Array resource ids for the three Crashlytics build-id arrays. The values must match the resource
 * table packaged with the app.
 */
public static final class array {
	public static int com_google_firebase_crashlytics_build_ids_arch;
	public static int com_google_firebase_crashlytics_build_ids_build_id;
	public static int com_google_firebase_crashlytics_build_ids_lib;

    static {
        R.array.com_google_firebase_crashlytics_build_ids_arch = 2130903040;
        R.array.com_google_firebase_crashlytics_build_ids_build_id = 2130903041;
        R.array.com_google_firebase_crashlytics_build_ids_lib = 2130903042;
    }

    public array() {
        super();
    }
}

/**
 * Attribute ids for the gauge. R.styleable.GaugeView repeats these six values in this same order.
 */
public static final class attr {
	public static int gauge_angles = 2130969150;
	public static int gauge_backgroundColor = 2130969151;
	public static int gauge_fillColor = 2130969152;
	public static int gauge_maxValue = 2130969153;
	public static int gauge_startAngle = 2130969154;
	public static int gauge_strokeWidth = 2130969155;
}

/**
 * Color resource ids, initialized inline. The fields are public and not final, so any code can
 * reassign one, and later lookups would then resolve a different color.
 */
public static final class color {
	public static int blackColor = 2131099682;
	public static int colorAccent = 2131099701;
	public static int colorAccentDark = 2131099702;
	public static int colorActive = 2131099703;
	public static int colorBlack = 2131099704;
	public static int colorPrice = 2131099705;
	public static int colorPrimary = 2131099706;
	public static int colorPrimaryDark = 2131099707;
	public static int colorPrimaryOld = 2131099708;
	public static int colorWhite = 2131099709;
	public static int freeColor = 2131099768;
	public static int grayDark = 2131099769;
	public static int grayDark2 = 2131099770;
	public static int grayLight = 2131099771;
	public static int grey100Light = 2131099773;
	public static int ic_launcher_background = 2131099776;
	public static int premiumColor = 2131100432;
	public static int unlimitedSpeedColor = 2131100455;
}

/**
 * Drawable resource ids. Each value must match the packaged resource table. An id that points at a
 * missing entry makes Resources.getDrawable throw Resources.NotFoundException.
 */
public static final class drawable {
	/**
	 * This id is separate from R.raw.crown. A shared name across resource types never means a
	 * shared id.
	 */
	public static int crown;
	public static int flag;
	public static int ic_arrow;
	public static int ic_back;
	public static int ic_baseline_error_outline_24;
	public static int ic_baseline_star_24;
	public static int ic_baseline_whatshot;
	public static int ic_cancel_dialog;
	public static int ic_cogwheel;
	public static int ic_crown;
	/**
	 * ic_crown, ic_crown3 and ic_crown_3 are three separate drawables, with ids 2131230898,
	 * 2131230899 and 2131230900.
	 */
	public static int ic_crown3;
	public static int ic_crown_3;
	public static int ic_earth;
	public static int ic_facebook;
	public static int ic_fastest_server;
	public static int ic_instagram;
	public static int ic_linkedin;
	public static int ic_lock;
	public static int ic_menu;
	public static int ic_menu_black_24dp;
	public static int ic_multimedia;
	public static int ic_noun_shield;
	public static int ic_place_holder;
	public static int ic_protection;
	public static int ic_protection_grey;
	public static int ic_refresh;
	public static int ic_rocket;
	public static int ic_sad;
	public static int ic_settings;
	public static int ic_settings_1;
	public static int ic_share;
	public static int ic_star;
	public static int ic_stat_onesignal_default;
	public static int ic_success_dilaog;
	public static int ic_twitter;
	public static int icclose;
	public static int resize_refresh;
	public static int rocket_logo;
	public static int shape_10dp_corner;
	public static int shape_6month_offer;
	public static int shape_connected;
	public static int shape_corners_8dp;
	public static int shape_corners_fill;
	public static int shape_country;
	public static int shape_disconnected;
	public static int shape_gray;
	public static int shape_grey_button;
	public static int shape_product_selected;
	public static int shape_subscribe;
	public static int shape_success_button;
	public static int shape_year_offer;
	public static int splash_background_gradient;

    static {
        // The values are not contiguous. For example, crown is 2131230872 and flag is 2131230878,
        // so five ids between them have no field here. A new field must take its value from the
        // resource build, not from a gap.
        R.drawable.crown = 2131230872;
        R.drawable.flag = 2131230878;
        R.drawable.ic_arrow = 2131230881;
        R.drawable.ic_back = 2131230884;
        R.drawable.ic_baseline_error_outline_24 = 2131230885;
        R.drawable.ic_baseline_star_24 = 2131230886;
        R.drawable.ic_baseline_whatshot = 2131230887;
        R.drawable.ic_cancel_dialog = 2131230894;
        R.drawable.ic_cogwheel = 2131230897;
        R.drawable.ic_crown = 2131230898;
        R.drawable.ic_crown3 = 2131230899;
        R.drawable.ic_crown_3 = 2131230900;
        R.drawable.ic_earth = 2131230902;
        R.drawable.ic_facebook = 2131230903;
        R.drawable.ic_fastest_server = 2131230904;
        R.drawable.ic_instagram = 2131230905;
        R.drawable.ic_linkedin = 2131230907;
        R.drawable.ic_lock = 2131230908;
        R.drawable.ic_menu = 2131230912;
        R.drawable.ic_menu_black_24dp = 2131230913;
        R.drawable.ic_multimedia = 2131230918;
        R.drawable.ic_noun_shield = 2131230919;
        R.drawable.ic_place_holder = 2131230921;
        R.drawable.ic_protection = 2131230922;
        R.drawable.ic_protection_grey = 2131230923;
        R.drawable.ic_refresh = 2131230924;
        R.drawable.ic_rocket = 2131230925;
        R.drawable.ic_sad = 2131230926;
        R.drawable.ic_settings = 2131230928;
        R.drawable.ic_settings_1 = 2131230929;
        R.drawable.ic_share = 2131230930;
        R.drawable.ic_star = 2131230931;
        R.drawable.ic_stat_onesignal_default = 2131230932;
        R.drawable.ic_success_dilaog = 2131230933;
        R.drawable.ic_twitter = 2131230934;
        R.drawable.icclose = 2131230935;
        R.drawable.resize_refresh = 2131231009;
        R.drawable.rocket_logo = 2131231010;
        R.drawable.shape_10dp_corner = 2131231011;
        R.drawable.shape_6month_offer = 2131231012;
        R.drawable.shape_connected = 2131231013;
        R.drawable.shape_corners_8dp = 2131231014;
        R.drawable.shape_corners_fill = 2131231015;
        R.drawable.shape_country = 2131231016;
        // shape_country is 2131231016 and this one is 2131231018. The id 2131231017 between them
        // belongs to a drawable with no field in this class.
        R.drawable.shape_disconnected = 2131231018;
        R.drawable.shape_gray = 2131231019;
        R.drawable.shape_grey_button = 2131231020;
        R.drawable.shape_product_selected = 2131231021;
        R.drawable.shape_subscribe = 2131231022;
        R.drawable.shape_success_button = 2131231023;
        R.drawable.shape_year_offer = 2131231024;
        R.drawable.splash_background_gradient = 2131231025;
    }

    public drawable() {
        super();
    }
}

public static final class font {
	public static int bold;
	public static int bold_ar;
	public static int italic;
	public static int light;
	public static int regular;
	public static int regular_ar;

    static {
        R.font.bold = 2131296256;
        R.font.bold_ar = 2131296257;
        R.font.italic = 2131296258;
        R.font.light = 2131296259;
        R.font.regular = 2131296260;
        R.font.regular_ar = 2131296261;
    }

    public font() {
        super();
    }
}

/**
 * View ids for findViewById and view binding. A lookup returns a view only if the inflated layout
 * declares that same id.
 */
public static final class id {
	public static int action_countries;
	public static int adView;
	public static int animationViewCrown;
	public static int animation_view;
	/**
	 * btStealthMode, cbStealthMode and viewStealthMode are three separate ids, so a lookup for one
	 * never returns a view declared with another.
	 */
	public static int btStealthMode;
	public static int btnCancel;
	public static int btnClose;
	public static int btnContinue;
	public static int btnRestore;
	public static int btnSubscribe;
	public static int btnTryAgain;
	public static int btnTryNow;
	public static int btnUpgrade;
	public static int bvOfferMessage;
	public static int cbStealthMode;
	public static int checkbox;
	public static int circularProgressBar;
	public static int cons1;
	public static int cons2;
	public static int cons3;
	public static int consContainer;
	public static int consUser;
	public static int drawerLayout;
	public static int header;
	public static int ivBecomeVip;
	public static int ivCrown;
	public static int ivError;
	public static int ivFaceBook;
	public static int ivFastestServer;
	public static int ivFlag;
	public static int ivInstagram;
	public static int ivMenu;
	public static int ivPremium;
	public static int ivProtection;
	public static int ivRateUs;
	public static int ivSettings;
	public static int ivTellFriends;
	public static int ivTwitter;
	public static int ivUserImage;
	public static int layoutError;
	/**
	 * In this file the values rise with the names in character order, not numeric order. For
	 * example, line36 is 2131362093 and comes before line4 at 2131362094.
	 */
	public static int line0;
	public static int line36;
	public static int line4;
	public static int lnButtons;
	public static int lnServer;
	public static int navigationView;
	public static int progress;
	public static int progressBar;
	public static int progressSplash;
	public static int rvCountries;
	public static int rvCrown;
	public static int rvLanguages;
	public static int toolbar;
	public static int toolbarCountry;
	public static int toolbarLanguage;
	public static int tvAbout;
	public static int tvAboutUs;
	public static int tvBecomeVip;
	/**
	 * tvBenifit0 through tvBenifit4 happen to be consecutive, 2131362376 to 2131362380. The build
	 * sets the order, so one id must not be derived from another by adding an offset.
	 */
	public static int tvBenifit0;
	public static int tvBenifit1;
	public static int tvBenifit2;
	public static int tvBenifit3;
	public static int tvBenifit4;
	public static int tvChangeLanguage;
	public static int tvConnect;
	public static int tvContactUs;
	public static int tvCountryName;
	public static int tvDescription;
	public static int tvErrorMessage;
	public static int tvFollowUs;
	public static int tvFreeTrial;
	public static int tvLanguage;
	public static int tvLanguageName;
	public static int tvLoadingMessage;
	/**
	 * The three price, "per" and save-offer groups are each consecutive only in this build. Refer
	 * to each field by name rather than by position.
	 */
	public static int tvMonthPrice1;
	public static int tvMonthPrice2;
	public static int tvMonthPrice3;
	public static int tvOfferMessage;
	public static int tvPer1;
	public static int tvPer2;
	public static int tvPer3;
	public static int tvPrivacy;
	public static int tvPrivacyPolicy;
	public static int tvProductName;
	public static int tvProductName2;
	public static int tvProductName3;
	public static int tvRateUs;
	public static int tvRateUsDesc;
	public static int tvSaveOffer1;
	public static int tvSaveOffer2;
	public static int tvSaveOffer3;
	public static int tvSettings;
	public static int tvShare;
	public static int tvTellFriends;
	public static int tvTitle;
	public static int tvTryForFree;
	public static int tvUpgradeToVIP;
	public static int tvUserId;
	public static int tvUserName;
	public static int tvVersion;
	public static int viewLine;
	public static int viewStealthMode;

    static {
        // Assigned once when the class initializes. Every value must match an id declared in the
        // packaged layouts, or findViewById returns null.
        R.id.action_countries = 2131361853;
        R.id.adView = 2131361864;
        R.id.animationViewCrown = 2131361876;
        R.id.animation_view = 2131361877;
        R.id.btStealthMode = 2131361905;
        R.id.btnCancel = 2131361906;
        R.id.btnClose = 2131361907;
        R.id.btnContinue = 2131361908;
        R.id.btnRestore = 2131361909;
        R.id.btnSubscribe = 2131361910;
        R.id.btnTryAgain = 2131361911;
        R.id.btnTryNow = 2131361912;
        R.id.btnUpgrade = 2131361913;
        R.id.bvOfferMessage = 2131361915;
        R.id.cbStealthMode = 2131361921;
        R.id.checkbox = 2131361930;
        R.id.circularProgressBar = 2131361934;
        R.id.cons1 = 2131361943;
        R.id.cons2 = 2131361944;
        R.id.cons3 = 2131361945;
        R.id.consContainer = 2131361946;
        R.id.consUser = 2131361947;
        R.id.drawerLayout = 2131361993;
        R.id.header = 2131362040;
        R.id.ivBecomeVip = 2131362065;
        // ivCrown here and rvCrown below are different ids, 2131362066 and 2131362251.
        R.id.ivCrown = 2131362066;
        R.id.ivError = 2131362067;
        R.id.ivFaceBook = 2131362068;
        R.id.ivFastestServer = 2131362069;
        R.id.ivFlag = 2131362070;
        R.id.ivInstagram = 2131362071;
        R.id.ivMenu = 2131362072;
        R.id.ivPremium = 2131362073;
        R.id.ivProtection = 2131362074;
        R.id.ivRateUs = 2131362075;
        R.id.ivSettings = 2131362076;
        R.id.ivTellFriends = 2131362077;
        R.id.ivTwitter = 2131362078;
        R.id.ivUserImage = 2131362079;
        R.id.layoutError = 2131362084;
        R.id.line0 = 2131362090;
        R.id.line36 = 2131362093;
        R.id.line4 = 2131362094;
        R.id.lnButtons = 2131362098;
        R.id.lnServer = 2131362099;
        R.id.navigationView = 2131362164;
        R.id.progress = 2131362229;
        R.id.progressBar = 2131362230;
        R.id.progressSplash = 2131362231;
        R.id.rvCountries = 2131362250;
        R.id.rvCrown = 2131362251;
        R.id.rvLanguages = 2131362252;
        R.id.toolbar = 2131362358;
        R.id.toolbarCountry = 2131362359;
        R.id.toolbarLanguage = 2131362360;
        R.id.tvAbout = 2131362373;
        R.id.tvAboutUs = 2131362374;
        R.id.tvBecomeVip = 2131362375;
        R.id.tvBenifit0 = 2131362376;
        R.id.tvBenifit1 = 2131362377;
        R.id.tvBenifit2 = 2131362378;
        R.id.tvBenifit3 = 2131362379;
        R.id.tvBenifit4 = 2131362380;
        R.id.tvChangeLanguage = 2131362381;
        R.id.tvConnect = 2131362382;
        R.id.tvContactUs = 2131362383;
        R.id.tvCountryName = 2131362384;
        R.id.tvDescription = 2131362385;
        R.id.tvErrorMessage = 2131362386;
        R.id.tvFollowUs = 2131362387;
        R.id.tvFreeTrial = 2131362388;
        R.id.tvLanguage = 2131362389;
        R.id.tvLanguageName = 2131362390;
        R.id.tvLoadingMessage = 2131362391;
        R.id.tvMonthPrice1 = 2131362392;
        R.id.tvMonthPrice2 = 2131362393;
        R.id.tvMonthPrice3 = 2131362394;
        R.id.tvOfferMessage = 2131362395;
        R.id.tvPer1 = 2131362396;
        R.id.tvPer2 = 2131362397;
        R.id.tvPer3 = 2131362398;
        R.id.tvPrivacy = 2131362399;
        R.id.tvPrivacyPolicy = 2131362400;
        R.id.tvProductName = 2131362401;
        R.id.tvProductName2 = 2131362402;
        R.id.tvProductName3 = 2131362403;
        R.id.tvRateUs = 2131362404;
        R.id.tvRateUsDesc = 2131362405;
        R.id.tvSaveOffer1 = 2131362406;
        R.id.tvSaveOffer2 = 2131362407;
        R.id.tvSaveOffer3 = 2131362408;
        R.id.tvSettings = 2131362409;
        R.id.tvShare = 2131362410;
        R.id.tvTellFriends = 2131362411;
        R.id.tvTitle = 2131362412;
        R.id.tvTryForFree = 2131362413;
        R.id.tvUpgradeToVIP = 2131362414;
        R.id.tvUserId = 2131362415;
        R.id.tvUserName = 2131362416;
        R.id.tvVersion = 2131362417;
        R.id.viewLine = 2131362424;
        R.id.viewStealthMode = 2131362425;
    }

    public id() {
        super();
    }
}

/**
 * Layout resource ids. None of them appear in the lookup table of DataBinderMapperImpl, so its
 * getDataBinder returns null for each of these layouts.
 */
public static final class layout {
	public static int activity_about;
	public static int activity_choose_country;
	public static int activity_contact_us;
	public static int activity_languages;
	public static int activity_main;
	public static int activity_privacy;
	public static int activity_purchase;
	public static int activity_settings;
	public static int activity_splash;
	public static int dialog_error;
	public static int dialog_linmited_today;
	public static int dialog_loading;
	public static int dialog_login;
	public static int dialog_rating_us;
	public static int dialog_stealth_mode;
	public static int dialog_success;
	public static int dialog_success_restore;
	public static int item_country;
	public static int item_language;
	public static int layout_error;

    static {
        R.layout.activity_about = 2131558428;
        R.layout.activity_choose_country = 2131558429;
        R.layout.activity_contact_us = 2131558430;
        R.layout.activity_languages = 2131558431;
        R.layout.activity_main = 2131558432;
        R.layout.activity_privacy = 2131558433;
        R.layout.activity_purchase = 2131558434;
        R.layout.activity_settings = 2131558435;
        R.layout.activity_splash = 2131558436;
        // activity_splash is 2131558436 and this one is 2131558456. The 19 ids between them have
        // no field in this class.
        R.layout.dialog_error = 2131558456;
        R.layout.dialog_linmited_today = 2131558457;
        R.layout.dialog_loading = 2131558458;
        R.layout.dialog_login = 2131558459;
        R.layout.dialog_rating_us = 2131558460;
        R.layout.dialog_stealth_mode = 2131558461;
        R.layout.dialog_success = 2131558462;
        R.layout.dialog_success_restore = 2131558463;
        // item_country and item_language are adjacent ids, but they are still two separate
        // layouts. Inflating one never yields the other.
        R.layout.item_country = 2131558468;
        R.layout.item_language = 2131558469;
        R.layout.layout_error = 2131558470;
    }

    public layout() {
        super();
    }
}

/**
 * Menu resource id for the single menu resource, set when the class initializes.
 */
public static final class menu {
	public static int menu_main;

    static {
        R.menu.menu_main = 2131689472;
    }

    public menu() {
        super();
    }
}

/**
 * Launcher icon ids. The three values are adjacent in this build, 2131755008 to 2131755010.
 */
public static final class mipmap {
	public static int ic_launcher;
	public static int ic_launcher_foreground;
	public static int ic_launcher_round;

    static {
        R.mipmap.ic_launcher = 2131755008;
        R.mipmap.ic_launcher_foreground = 2131755009;
        R.mipmap.ic_launcher_round = 2131755010;
    }

    public mipmap() {
        super();
    }
}

/**
 * Raw resource ids. crown here is 2131886081, which is separate from the drawable of the same
 * name.
 */
public static final class raw {
	public static int crown;
	public static int starry_background;

    static {
        R.raw.crown = 2131886081;
        R.raw.starry_background = 2131886083;
    }

    public raw() {
        super();
    }
}

/**
 * String resource ids, assigned in the static block. Each one must match an entry in the packaged
 * resource table, or getString throws Resources.NotFoundException.
 */
public static final class string {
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
        R.string.app_name = 2131951644;
        R.string.app_name_features = 2131951645;
        // Ids are not contiguous. For example, interstitial_ad_unit_id is 2131951729 and
        // medium_rectangle_ad_unit_id is 2131951773, with 43 ids between them that have no field
        // here.
        R.string.banner_ad_unit_id = 2131951647;
        R.string.become_vip = 2131951648;
        R.string.brn_settings = 2131951655;
        R.string.bth_continue = 2131951656;
        R.string.bth_try_now = 2131951657;
        R.string.btnRestart = 2131951658;
        R.string.btn_cancel = 2131951659;
        R.string.btn_enable = 2131951660;
        R.string.btn_not_now = 2131951661;
        R.string.btn_purchase = 2131951662;
        R.string.btn_try_again = 2131951663;
        R.string.cancel_permission = 2131951671;
        R.string.change_language = 2131951672;
        R.string.choose_country = 2131951676;
        R.string.choose_langauge = 2131951677;
        // Fields are assigned in name order, and the values rise along with that order, as in the
        // other resource classes here.
        R.string.com_google_firebase_crashlytics_mapping_file_id = 2131951679;
        R.string.connection_vpn_lost = 2131951698;
        R.string.default_web_client_id = 2131951701;
        R.string.disconnect = 2131951702;
        R.string.disconnecting = 2131951703;
        R.string.error_vpn_transport = 2131951706;
        R.string.faild_connect_vpn = 2131951711;
        R.string.faild_switch_vpn = 2131951712;
        R.string.firebase_database_url = 2131951717;
        R.string.flag_url = 2131951718;
        R.string.follow_us = 2131951719;
        R.string.free = 2131951720;
        R.string.gcm_defaultSenderId = 2131951721;
        R.string.google_api_key = 2131951723;
        R.string.google_app_id = 2131951724;
        R.string.google_crash_reporting_api_key = 2131951725;
        R.string.google_storage_bucket = 2131951726;
        R.string.interstitial_ad_unit_id = 2131951729;
        R.string.medium_rectangle_ad_unit_id = 2131951773;
        R.string.per_month = 2131951857;
        // The three place_id values are adjacent, 2131951861 to 2131951863. They are still looked
        // up by name, never by offset.
        R.string.place_id_banner = 2131951861;
        R.string.place_id_interstitial = 2131951862;
        R.string.place_id_rectangle = 2131951863;
        R.string.pleas_disconnect_vpn = 2131951864;
        R.string.pleas_disconnect_vpn_to_change_the_mode = 2131951865;
        R.string.please_wait = 2131951866;
        R.string.project_id = 2131951868;
        R.string.rate_our_app = 2131951869;
        R.string.rate_our_app_desc = 2131951870;
        R.string.reconnecting_to_smart_proxy = 2131951871;
        R.string.revoked_permission = 2131951872;
        R.string.select_fast_server = 2131951884;
        R.string.something_wrong = 2131951887;
        R.string.stealth_mode = 2131951889;
        R.string.text_1_month = 2131951891;
        R.string.text_6_months = 2131951892;
        R.string.text_6_months_off = 2131951893;
        R.string.text_about_us = 2131951894;
        R.string.text_access_all_servers = 2131951895;
        R.string.text_ad_space = 2131951896;
        R.string.text_app_updated = 2131951897;
        R.string.text_auto_select = 2131951898;
        R.string.text_change_plan = 2131951899;
        R.string.text_check_intenet_connection = 2131951900;
        R.string.text_choose_your_plan = 2131951901;
        R.string.text_connect = 2131951902;
        R.string.text_connecting = 2131951903;
        R.string.text_contact_us = 2131951904;
        R.string.text_discount_30 = 2131951905;
        R.string.text_do_you = 2131951906;
        R.string.text_enjoying_secure_vpn = 2131951907;
        R.string.text_enjoying_secure_vpn_desc = 2131951908;
        R.string.text_fastest_server = 2131951909;
        R.string.text_free_trial = 2131951910;
        R.string.text_increase_speed_ = 2131951911;
        R.string.text_link_up = 2131951912;
        R.string.text_my_account = 2131951913;
        R.string.text_no_ads = 2131951914;
        R.string.text_no_commitment = 2131951915;
        R.string.text_no_network_found_ = 2131951916;
        R.string.text_no_purchase = 2131951917;
        R.string.text_one_six_months_vip = 2131951918;
        R.string.text_one_year = 2131951919;
        R.string.text_per_month = 2131951920;
        R.string.text_please_wait = 2131951921;
        R.string.text_privacy_policy = 2131951922;
        R.string.text_purchase_restored = 2131951923;
        R.string.text_q_try_for_free = 2131951924;
        R.string.text_rate = 2131951925;
        R.string.text_restore = 2131951926;
        R.string.text_share = 2131951927;
        R.string.text_share_the_app = 2131951928;
        R.string.text_stealth_mode_desc = 2131951929;
        R.string.text_subsc_success = 2131951930;
        R.string.text_subscribe = 2131951931;
        R.string.text_tell_friends = 2131951932;
        R.string.text_title_congratulations = 2131951933;
        R.string.text_title_limited_today = 2131951934;
        R.string.text_title_limited_today_desc = 2131951935;
        R.string.text_title_success = 2131951936;
        R.string.text_ultra_speed = 2131951937;
        R.string.text_unlimited = 2131951938;
        R.string.text_unlimited_connection = 2131951939;
        R.string.text_upgrade = 2131951940;
        R.string.text_upgrade_to_vip = 2131951941;
        R.string.text_vip = 2131951942;
        R.string.text_year_off = 2131951943;
        R.string.trafic_exceeded = 2131951944;
        R.string.vip = 2131951947;
    }

    public string() {
        super();
    }
}

/**
 * Style ids. bold and regular here are styles, separate from R.font.bold and R.font.regular. For
 * example, 2132018311 and 2131296256 differ.
 */
public static final class style {
	public static int AppTheme;
	public static int DialogAnimationPopup;
	public static int MyAlertDialogStyle;
	public static int ToolbarTheme;
	public static int bold;
	public static int regular;

    static {
        R.style.AppTheme = 2132017163;
        R.style.DialogAnimationPopup = 2132017444;
        R.style.MyAlertDialogStyle = 2132017465;
        R.style.ToolbarTheme = 2132017933;
        R.style.bold = 2132018311;
        R.style.regular = 2132018312;
    }

    public style() {
        super();
    }
}

/**
 * Attribute set for the gauge. Each index constant gives a position in GaugeView, and TypedArray
 * results from obtainStyledAttributes use the same positions.
 */
public static final class styleable {
    public static int[] GaugeView;
    public static int GaugeView_gauge_angles = 0;
    public static int GaugeView_gauge_backgroundColor = 1;
    public static int GaugeView_gauge_fillColor = 2;
    /**
     * Index 3 picks 2130969153, which equals R.attr.gauge_maxValue. If the array is reordered,
     * these constants must be renumbered to match.
     */
    public static int GaugeView_gauge_maxValue = 3;
    public static int GaugeView_gauge_startAngle = 4;
    public static int GaugeView_gauge_strokeWidth = 5;

    static {
        // The entries must stay equal to the R$attr gauge ids and stay in the order the index
        // constants assume, from 0 to 5.
        R.styleable.GaugeView = new int[] { 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155 };
    }

    public styleable() {
        super();
    }
}

/**
 * XML resource ids, set when the class initializes. The values must match the packaged resource
 * table.
 */
public static final class xml {
	public static int filepaths;
	public static int network_security_config;
	public static int remote_config_defaults;

    static {
        R.xml.filepaths = 2132148224;
        R.xml.network_security_config = 2132148228;
        R.xml.remote_config_defaults = 2132148229;
    }

    public xml() {
        super();
    }
}
}

package com.ixvetor.reocketvpn;

/**
 * Drawable resource ids. Each value must match the packaged resource table. An id that points at a
 * missing entry makes Resources.getDrawable throw Resources.NotFoundException.
 */
public final class R$drawable {
	/**
	 * This id is separate from R$raw.crown. A shared name across resource types never means a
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
        R$drawable.crown = 2131230872;
        R$drawable.flag = 2131230878;
        R$drawable.ic_arrow = 2131230881;
        R$drawable.ic_back = 2131230884;
        R$drawable.ic_baseline_error_outline_24 = 2131230885;
        R$drawable.ic_baseline_star_24 = 2131230886;
        R$drawable.ic_baseline_whatshot = 2131230887;
        R$drawable.ic_cancel_dialog = 2131230894;
        R$drawable.ic_cogwheel = 2131230897;
        R$drawable.ic_crown = 2131230898;
        R$drawable.ic_crown3 = 2131230899;
        R$drawable.ic_crown_3 = 2131230900;
        R$drawable.ic_earth = 2131230902;
        R$drawable.ic_facebook = 2131230903;
        R$drawable.ic_fastest_server = 2131230904;
        R$drawable.ic_instagram = 2131230905;
        R$drawable.ic_linkedin = 2131230907;
        R$drawable.ic_lock = 2131230908;
        R$drawable.ic_menu = 2131230912;
        R$drawable.ic_menu_black_24dp = 2131230913;
        R$drawable.ic_multimedia = 2131230918;
        R$drawable.ic_noun_shield = 2131230919;
        R$drawable.ic_place_holder = 2131230921;
        R$drawable.ic_protection = 2131230922;
        R$drawable.ic_protection_grey = 2131230923;
        R$drawable.ic_refresh = 2131230924;
        R$drawable.ic_rocket = 2131230925;
        R$drawable.ic_sad = 2131230926;
        R$drawable.ic_settings = 2131230928;
        R$drawable.ic_settings_1 = 2131230929;
        R$drawable.ic_share = 2131230930;
        R$drawable.ic_star = 2131230931;
        R$drawable.ic_stat_onesignal_default = 2131230932;
        R$drawable.ic_success_dilaog = 2131230933;
        R$drawable.ic_twitter = 2131230934;
        R$drawable.icclose = 2131230935;
        R$drawable.resize_refresh = 2131231009;
        R$drawable.rocket_logo = 2131231010;
        R$drawable.shape_10dp_corner = 2131231011;
        R$drawable.shape_6month_offer = 2131231012;
        R$drawable.shape_connected = 2131231013;
        R$drawable.shape_corners_8dp = 2131231014;
        R$drawable.shape_corners_fill = 2131231015;
        R$drawable.shape_country = 2131231016;
        // shape_country is 2131231016 and this one is 2131231018. The id 2131231017 between them
        // belongs to a drawable with no field in this class.
        R$drawable.shape_disconnected = 2131231018;
        R$drawable.shape_gray = 2131231019;
        R$drawable.shape_grey_button = 2131231020;
        R$drawable.shape_product_selected = 2131231021;
        R$drawable.shape_subscribe = 2131231022;
        R$drawable.shape_success_button = 2131231023;
        R$drawable.shape_year_offer = 2131231024;
        R$drawable.splash_background_gradient = 2131231025;
    }

    public R$drawable() {
        super();
    }
}

package com.ixvetor.reocketvpn;

/**
 * Layout resource ids. None of them appear in the lookup table of DataBinderMapperImpl, so its
 * getDataBinder returns null for each of these layouts.
 */
public final class R$layout {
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
        R$layout.activity_about = 2131558428;
        R$layout.activity_choose_country = 2131558429;
        R$layout.activity_contact_us = 2131558430;
        R$layout.activity_languages = 2131558431;
        R$layout.activity_main = 2131558432;
        R$layout.activity_privacy = 2131558433;
        R$layout.activity_purchase = 2131558434;
        R$layout.activity_settings = 2131558435;
        R$layout.activity_splash = 2131558436;
        // activity_splash is 2131558436 and this one is 2131558456. The 19 ids between them have
        // no field in this class.
        R$layout.dialog_error = 2131558456;
        R$layout.dialog_linmited_today = 2131558457;
        R$layout.dialog_loading = 2131558458;
        R$layout.dialog_login = 2131558459;
        R$layout.dialog_rating_us = 2131558460;
        R$layout.dialog_stealth_mode = 2131558461;
        R$layout.dialog_success = 2131558462;
        R$layout.dialog_success_restore = 2131558463;
        // item_country and item_language are adjacent ids, but they are still two separate
        // layouts. Inflating one never yields the other.
        R$layout.item_country = 2131558468;
        R$layout.item_language = 2131558469;
        R$layout.layout_error = 2131558470;
    }

    public R$layout() {
        super();
    }
}

package com.ixvetor.reocketvpn;

/**
 * View ids for findViewById and view binding. A lookup returns a view only if the inflated layout
 * declares that same id.
 */
public final class R$id {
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
        R$id.action_countries = 2131361853;
        R$id.adView = 2131361864;
        R$id.animationViewCrown = 2131361876;
        R$id.animation_view = 2131361877;
        R$id.btStealthMode = 2131361905;
        R$id.btnCancel = 2131361906;
        R$id.btnClose = 2131361907;
        R$id.btnContinue = 2131361908;
        R$id.btnRestore = 2131361909;
        R$id.btnSubscribe = 2131361910;
        R$id.btnTryAgain = 2131361911;
        R$id.btnTryNow = 2131361912;
        R$id.btnUpgrade = 2131361913;
        R$id.bvOfferMessage = 2131361915;
        R$id.cbStealthMode = 2131361921;
        R$id.checkbox = 2131361930;
        R$id.circularProgressBar = 2131361934;
        R$id.cons1 = 2131361943;
        R$id.cons2 = 2131361944;
        R$id.cons3 = 2131361945;
        R$id.consContainer = 2131361946;
        R$id.consUser = 2131361947;
        R$id.drawerLayout = 2131361993;
        R$id.header = 2131362040;
        R$id.ivBecomeVip = 2131362065;
        // ivCrown here and rvCrown below are different ids, 2131362066 and 2131362251.
        R$id.ivCrown = 2131362066;
        R$id.ivError = 2131362067;
        R$id.ivFaceBook = 2131362068;
        R$id.ivFastestServer = 2131362069;
        R$id.ivFlag = 2131362070;
        R$id.ivInstagram = 2131362071;
        R$id.ivMenu = 2131362072;
        R$id.ivPremium = 2131362073;
        R$id.ivProtection = 2131362074;
        R$id.ivRateUs = 2131362075;
        R$id.ivSettings = 2131362076;
        R$id.ivTellFriends = 2131362077;
        R$id.ivTwitter = 2131362078;
        R$id.ivUserImage = 2131362079;
        R$id.layoutError = 2131362084;
        R$id.line0 = 2131362090;
        R$id.line36 = 2131362093;
        R$id.line4 = 2131362094;
        R$id.lnButtons = 2131362098;
        R$id.lnServer = 2131362099;
        R$id.navigationView = 2131362164;
        R$id.progress = 2131362229;
        R$id.progressBar = 2131362230;
        R$id.progressSplash = 2131362231;
        R$id.rvCountries = 2131362250;
        R$id.rvCrown = 2131362251;
        R$id.rvLanguages = 2131362252;
        R$id.toolbar = 2131362358;
        R$id.toolbarCountry = 2131362359;
        R$id.toolbarLanguage = 2131362360;
        R$id.tvAbout = 2131362373;
        R$id.tvAboutUs = 2131362374;
        R$id.tvBecomeVip = 2131362375;
        R$id.tvBenifit0 = 2131362376;
        R$id.tvBenifit1 = 2131362377;
        R$id.tvBenifit2 = 2131362378;
        R$id.tvBenifit3 = 2131362379;
        R$id.tvBenifit4 = 2131362380;
        R$id.tvChangeLanguage = 2131362381;
        R$id.tvConnect = 2131362382;
        R$id.tvContactUs = 2131362383;
        R$id.tvCountryName = 2131362384;
        R$id.tvDescription = 2131362385;
        R$id.tvErrorMessage = 2131362386;
        R$id.tvFollowUs = 2131362387;
        R$id.tvFreeTrial = 2131362388;
        R$id.tvLanguage = 2131362389;
        R$id.tvLanguageName = 2131362390;
        R$id.tvLoadingMessage = 2131362391;
        R$id.tvMonthPrice1 = 2131362392;
        R$id.tvMonthPrice2 = 2131362393;
        R$id.tvMonthPrice3 = 2131362394;
        R$id.tvOfferMessage = 2131362395;
        R$id.tvPer1 = 2131362396;
        R$id.tvPer2 = 2131362397;
        R$id.tvPer3 = 2131362398;
        R$id.tvPrivacy = 2131362399;
        R$id.tvPrivacyPolicy = 2131362400;
        R$id.tvProductName = 2131362401;
        R$id.tvProductName2 = 2131362402;
        R$id.tvProductName3 = 2131362403;
        R$id.tvRateUs = 2131362404;
        R$id.tvRateUsDesc = 2131362405;
        R$id.tvSaveOffer1 = 2131362406;
        R$id.tvSaveOffer2 = 2131362407;
        R$id.tvSaveOffer3 = 2131362408;
        R$id.tvSettings = 2131362409;
        R$id.tvShare = 2131362410;
        R$id.tvTellFriends = 2131362411;
        R$id.tvTitle = 2131362412;
        R$id.tvTryForFree = 2131362413;
        R$id.tvUpgradeToVIP = 2131362414;
        R$id.tvUserId = 2131362415;
        R$id.tvUserName = 2131362416;
        R$id.tvVersion = 2131362417;
        R$id.viewLine = 2131362424;
        R$id.viewStealthMode = 2131362425;
    }

    public R$id() {
        super();
    }
}

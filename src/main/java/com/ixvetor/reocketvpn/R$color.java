package com.ixvetor.reocketvpn;

/**
 * Color resource ids, initialized inline. The fields are public and not final, so any code can
 * reassign one, and later lookups would then resolve a different color.
 */
public final class R$color {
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

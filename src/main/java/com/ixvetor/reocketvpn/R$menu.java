package com.ixvetor.reocketvpn;

/**
 * Menu resource id for the single menu resource, set when the class initializes.
 */
public final class R$menu {
	public static int menu_main;

    static {
        R$menu.menu_main = 2131689472;
    }

    public R$menu() {
        super();
    }
}

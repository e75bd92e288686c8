package com.ixvetor.reocketvpn;

/**
 * Launcher icon ids. The three values are adjacent in this build, 2131755008 to 2131755010.
 */
public final class R$mipmap {
	public static int ic_launcher;
	public static int ic_launcher_foreground;
	public static int ic_launcher_round;

    static {
        R$mipmap.ic_launcher = 2131755008;
        R$mipmap.ic_launcher_foreground = 2131755009;
        R$mipmap.ic_launcher_round = 2131755010;
    }

    public R$mipmap() {
        super();
    }
}

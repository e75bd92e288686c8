package com.ixvetor.reocketvpn;

/**
 * Raw resource ids. crown here is 2131886081, which is separate from the drawable of the same
 * name.
 */
public final class R$raw {
	public static int crown;
	public static int starry_background;

    static {
        R$raw.crown = 2131886081;
        R$raw.starry_background = 2131886083;
    }

    public R$raw() {
        super();
    }
}

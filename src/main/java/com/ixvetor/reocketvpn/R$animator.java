package com.ixvetor.reocketvpn;

/**
 * Animator resource ids. Each field is assigned once, in the static block.
 */
public final class R$animator {
	public static int reduce_size;
	public static int regain_size;

    static {
        R$animator.reduce_size = 2130837538;
        R$animator.regain_size = 2130837539;
    }

    public R$animator() {
        super();
    }
}

package com.ixvetor.reocketvpn;

/**
 * Animation resource ids. The fields are public and not final, and they are set once when the
 * class initializes.
 */
public final class R$anim {
	public static int cycle_7;
	public static int pop_up;
	public static int reverse_fade_animation;
	public static int shake;

    static {
        R$anim.cycle_7 = 2130771992;
        R$anim.pop_up = 2130772015;
        R$anim.reverse_fade_animation = 2130772016;
        R$anim.shake = 2130772017;
    }

    public R$anim() {
        super();
    }
}

package com.ixvetor.reocketvpn;

public final class R$font {
	public static int bold;
	public static int bold_ar;
	public static int italic;
	public static int light;
	public static int regular;
	public static int regular_ar;

    static {
        R$font.bold = 2131296256;
        R$font.bold_ar = 2131296257;
        R$font.italic = 2131296258;
        R$font.light = 2131296259;
        R$font.regular = 2131296260;
        R$font.regular_ar = 2131296261;
    }

    public R$font() {
        super();
    }
}

package com.ixvetor.reocketvpn;

/**
 * Style ids. bold and regular here are styles, separate from R$font.bold and R$font.regular. For
 * example, 2132018311 and 2131296256 differ.
 */
public final class R$style {
	public static int AppTheme;
	public static int DialogAnimationPopup;
	public static int MyAlertDialogStyle;
	public static int ToolbarTheme;
	public static int bold;
	public static int regular;

    static {
        R$style.AppTheme = 2132017163;
        R$style.DialogAnimationPopup = 2132017444;
        R$style.MyAlertDialogStyle = 2132017465;
        R$style.ToolbarTheme = 2132017933;
        R$style.bold = 2132018311;
        R$style.regular = 2132018312;
    }

    public R$style() {
        super();
    }
}

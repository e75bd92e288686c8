package com.ixvetor.reocketvpn;

/**
 * Attribute ids for the gauge. R$styleable.GaugeView repeats these six values in this same order.
 */
public final class R$attr {
	public static int gauge_angles = 2130969150;
	public static int gauge_backgroundColor = 2130969151;
	public static int gauge_fillColor = 2130969152;
	public static int gauge_maxValue = 2130969153;
	public static int gauge_startAngle = 2130969154;
	public static int gauge_strokeWidth = 2130969155;
}

package com.ixvetor.reocketvpn;

/**
 * Attribute set for the gauge. Each index constant gives a position in GaugeView, and TypedArray
 * results from obtainStyledAttributes use the same positions.
 */
public final class R$styleable {
    public static int[] GaugeView;
    public static int GaugeView_gauge_angles = 0;
    public static int GaugeView_gauge_backgroundColor = 1;
    public static int GaugeView_gauge_fillColor = 2;
    /**
     * Index 3 picks 2130969153, which equals R$attr.gauge_maxValue. If the array is reordered,
     * these constants must be renumbered to match.
     */
    public static int GaugeView_gauge_maxValue = 3;
    public static int GaugeView_gauge_startAngle = 4;
    public static int GaugeView_gauge_strokeWidth = 5;

    static {
        // The entries must stay equal to the R$attr gauge ids and stay in the order the index
        // constants assume, from 0 to 5.
        R$styleable.GaugeView = new int[] { 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155 };
    }

    public R$styleable() {
        super();
    }
}

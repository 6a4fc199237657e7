// Maps the custom widgets' styleables (res/values/attrs.xml) onto R.styleable.
package com.dalsabex.dalsabex.dalsabex;

public final class StyleableAttrs {
    /**
     * Each field refers to the same array object as its R.styleable entry, not a copy, so a change
     * made through either name shows in both.
     */
    public static final int[] PGColorPicker = R.styleable.PGColorPicker;
    public static final int[] PGEditText = R.styleable.PGEditText;
    public static final int[] PGPieChart = R.styleable.PGPieChart;
    public static final int[] PGProgressSpinner = R.styleable.PGProgressSpinner;
    public static final int[] PGSearchText = R.styleable.PGSearchText;

    /**
     * The private constructor stops instances, so the class is used only through its static
     * fields.
     */
    private StyleableAttrs() {
    }
}

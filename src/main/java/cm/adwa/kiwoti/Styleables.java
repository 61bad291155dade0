/*
 * Constants class that exposes the generated DividerTextView attribute array under its own name.
 */
package cm.adwa.kiwoti;

/**
 * Styleable attribute arrays the custom views read by index. Each one is the array aapt generates
 * for the matching declare-styleable.
 */
public final class Styleables {

    /**
     * DividerTextView attributes: 0 divider drawable, 1 divider tint, 2 divider on top.
     */
    public static final int[] DividerTextView = R.styleable.DividerTextView;

    /**
     * Private constructor: the class only holds constants.
     */
    private Styleables() {
    }
}

/*
 * Wraps a single int in an immutable object with one getter.
 */
package cm.adwa.kiwoti.model;

public class IntValue {

    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

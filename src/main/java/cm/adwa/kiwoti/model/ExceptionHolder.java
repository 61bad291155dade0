/*
 * Wraps one Exception in a final field so it travels as an object.
 */
package cm.adwa.kiwoti.model;

public class ExceptionHolder {
    public final Exception exception;

    public ExceptionHolder(Exception exception) {
        this.exception = exception;
    }
}

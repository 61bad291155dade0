/*
 * Code and value pair like Civility, but toString yields the value, so adapters show the class
 * label rather than its rank.
 */
package cm.adwa.kiwoti.data.db.train.entity;

/**
 * A fare class from the server's CLASSETARIF value list; the code is the class rank, the value its
 * label, which is what spinners show.
 */
public class Clazz extends AdwaEntity {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // null while no value is set.
        return value;
    }
}

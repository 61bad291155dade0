/*
 * Code and value pair whose toString yields the code, so an adapter listing civilities shows
 * codes, not labels.
 */
package cm.adwa.kiwoti.data.db.train.entity;

/**
 * A civility (title) from the server's CIVILITE value list. The code is what the server stores on
 * a person, so toString gives the code: spinners show it and remote values are matched against it.
 */
public class Civility extends AdwaEntity {
    private String code;
    /**
     * The label; kept, but not used by toString.
     */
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
        // null while no code is set.
        return code;
    }
}

/*
 * Plain code/value pair with a local row id; toString returns the value, the text a list or
 * spinner adapter shows.
 */
package cm.adwa.kiwoti.data.db.bus.entity;

/**
 * Bus fare class row of the classes table, from the bus CLASSETARIF value list.
 */
public class BusClass extends BusEntity {
    /**
     * Local row id, separate from the code.
     */
    private long id;
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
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

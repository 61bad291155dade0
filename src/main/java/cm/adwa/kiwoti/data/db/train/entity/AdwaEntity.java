/*
 * Base holding the row id; being Serializable lets subclasses travel in Intent extras and
 * saved-state bundles.
 */
package cm.adwa.kiwoti.data.db.train.entity;

import java.io.Serializable;

/**
 * Common Serializable base for the train entities: the local row id (_id), 0 until the row is
 * stored or read back.
 */
public class AdwaEntity implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

/*
 * Base type for a ticket file: where it lives and whether it can be read now.
 */
package cm.adwa.kiwoti.component;

public abstract class TicketAttachment {

    public abstract String getPath() ;
    public abstract boolean isFileAvailable() ;

}

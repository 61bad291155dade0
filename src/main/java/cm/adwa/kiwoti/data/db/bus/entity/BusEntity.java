/*
 * Empty base type whose only role is to make the bus entity classes Serializable.
 */
package cm.adwa.kiwoti.data.db.bus.entity;

import java.io.Serializable;

class BusEntity implements Serializable{
}

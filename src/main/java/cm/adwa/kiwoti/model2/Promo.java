/*
 * A promotion code with an integer price, neither of which can change. toString returns only the
 * code, while describe returns both, for example "Code ABC Price 500"; TravelPlace.toString uses
 * describe.
 */
package cm.adwa.kiwoti.model2;

import java.io.Serializable;

public class Promo implements Serializable {

    private final String code;
    private final int price;

    public Promo(String code, int price) {
        this.code = code;
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public int getPrice() {
        return price;
    }

    public String describe() {
        return "Code " + code + " Price " + price;
    }

    @Override
    public String toString() {
        return code;
    }

}

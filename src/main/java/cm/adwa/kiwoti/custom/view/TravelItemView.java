/*
 * A card view that inflates the travel-item layout into itself, then binds its class label, price
 * label and container through ButterKnife, and fills both labels from a TravelClass; callers can
 * get the container to add their own children.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.utils.Utils;

public class TravelItemView extends FrameLayout {

    @BindView(R.id.class_tv)
    TextView classTv;
    @BindView(R.id.container_ll)
    LinearLayout containerLl;
    @BindView(R.id.price_tv)
    TextView priceTv;

    public TravelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.custom_layout_travel_item, this);
        // Must run after the inflate call, because binding looks the three ids up among the
        // children just added and fails if any is missing.
        ButterKnife.bind(this, this);
    }

    public LinearLayout getContainerLl() {
        return containerLl;
    }

    public void setTravelItem(TravelClass travelClass){
        classTv.setText(travelClass.getClassName());
        // The price is made a string, passed through Utils.convertToInt and Utils.formatNumber,
        // then placed into the seat_price string resource.
        priceTv.setText(getContext().getString(R.string.seat_price, Utils.formatNumber(Utils.convertToInt(travelClass.getPrice()+""))));
    }

}

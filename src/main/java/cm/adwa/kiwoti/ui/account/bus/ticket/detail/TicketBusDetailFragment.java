/*
 * Shows the detail of one bus ticket in a bottom sheet. newInstance stores the ticket in the
 * arguments. onCreate reads it back and creates the presenter, and onCreateView binds the views.
 * onViewCreated then sets the title, wraps the two view stubs and asks the presenter to load the
 * detail. The presenter reports back through the TicketBusDetailView methods: showDetailLoading
 * first, then hideDetailLoading followed by showDetail or showError. The stub holders are created
 * in onViewCreated, so the loading and error methods depend on that call having run before the
 * presenter reports.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseBottomSheet;
import cm.adwa.kiwoti.component.ViewStubHolder;
import cm.adwa.kiwoti.custom.view.DividerTextView;
import cm.adwa.kiwoti.custom.view.EmptyResultView;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;
import cm.adwa.kiwoti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TicketBusDetailFragment extends BaseBottomSheet implements TicketBusDetailView {

    @BindView(R.id.car_tv)
    DividerTextView carTv;
    @BindView(R.id.coach_class_tv)
    DividerTextView coachClassTv;
    @BindView(R.id.coach_price_tv)
    TextView coachPriceTv;
    @BindView(R.id.detail_layout_container)
    LinearLayout detailLayoutContainer;
    @BindView(R.id.empty_result)
    ViewStub emptyResult;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.loading_stub)
    ViewStub loadingStub;
    /**
     * Holds the bindings made in onCreateView; onDestroyView releases them, and after that every
     * bound view field is null.
     */
    Unbinder unbinder;
    /**
     * Created in onViewCreated around the empty_result stub; showError fills it and
     * showDetailLoading hides it.
     */
    private ViewStubHolder<EmptyResultView> emptyResultHolder;
    private ViewStubHolder<ProgressBar> loadingHolder;
    @BindView(R.id.passenger_name_tv)
    DividerTextView passengerNameTv;
    @BindView(R.id.payment_tv)
    DividerTextView paymentTv;
    private TicketBusDetailPresenter presenter;
    @BindView(R.id.seat_tv)
    TextView seatTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.train_departure_date_tv)
    DividerTextView trainDepartureDateTv;
    @BindView(R.id.train_tv)
    DividerTextView trainTv;
    @BindView(R.id.travel_type_tv)
    DividerTextView travelTypeTv;
    @BindView(R.id.trip_tv)
    DividerTextView tripTv;
    /**
     * Read from the arguments in onCreate; it supplies the title and is passed to the presenter on
     * both the first load and each retry.
     */
    private BusTicket ticket;

    /**
     * The ticket travels in the arguments bundle under the key "ticket", so it survives
     * re-creation; onCreate reads it back with the same key.
     */
    public static TicketBusDetailFragment newInstance(BusTicket ticket) {
        Bundle args = new Bundle();
        args.putSerializable("ticket", ticket);
        TicketBusDetailFragment fragment = new TicketBusDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.ticket.detail.TicketBusDetailView
    public void hideDetailLoading() {
        // Only the spinner is hidden here; whether detail or an error follows is up to the
        // presenter's next call.
        this.loadingHolder.hide();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance: without arguments, getArguments() returns
        // null and this line throws.
        this.ticket = (BusTicket) getArguments().getSerializable("ticket");
        // The presenter is made before any view exists; the first load waits for onViewCreated.
        this.presenter = new TicketBusDetailPresenter(this);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_ticket_detail, container, false);
        // Binding fills every @BindView field from the inflated layout and wires the close button;
        // the returned Unbinder is kept for onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why showDetail checks
        // detailLayoutContainer before touching any view.
        this.unbinder.unbind();
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.ticket.detail.TicketBusDetailView
    public void showError(int messageId, boolean connectError) {
        // Any exception while building the error view is printed and swallowed instead of reaching
        // the presenter's callback.
        try {
            // 0 is View.VISIBLE: once detail is on screen, an error only shows a snackbar and the
            // detail stays; otherwise the empty-result view takes over.
            if (this.detailLayoutContainer.getVisibility() == 0) {
                showErrorSnackbar(messageId);
                return;
            }
            // Connection errors get the Wi-Fi-off icon; every other error gets the dissatisfied
            // face.
            this.emptyResultHolder.getView().setImage(connectError ? R.drawable.ic_portable_wifi_off_grey_400_48dp : R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
            this.emptyResultHolder.getView().setText(messageId);
            this.emptyResultHolder.getView().setVisibility(View.VISIBLE);
            // The retry button reloads the same ticket, so loadDetail runs again starting from the
            // cached-detail check.
            this.emptyResultHolder.getView().setOnButtonClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    TicketBusDetailFragment.this.presenter.retry(TicketBusDetailFragment.this.ticket);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.close_iv})
    public void onViewClicked() {
        dismiss();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title embeds the ticket code in the detail_of_ticket_no__ string.
        this.titleTv.setText(getString(R.string.detail_of_ticket_no__, this.ticket.getTicketCode()));
        // Both holders must exist before loadDetail two lines below, because loadDetail calls
        // showDetailLoading straight away.
        this.emptyResultHolder = new ViewStubHolder<>(this.emptyResult);
        this.loadingHolder = new ViewStubHolder<>(this.loadingStub);
        this.presenter.loadDetail(this.ticket);
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.ticket.detail.TicketBusDetailView
    public void showDetail(TicketDetailORM response) {
        // The container is null once onDestroyView has unbound the views, so a response that
        // arrives after that is dropped.
        if (this.detailLayoutContainer == null) {
            return;
        }
        this.detailLayoutContainer.setVisibility(View.VISIBLE);
        this.passengerNameTv.setText(response.getPenomd());
        this.coachClassTv.setText(response.getRank());
        this.trainTv.setText(response.getTpnabr());
        this.carTv.setText(response.getVncveh());
        // Only the departure agency is trimmed before joining; for example "A " and "B" give "A -
        // B".
        this.tripTv.setText(response.getDepartureAgency().trim().concat(" - ").concat(response.getArrivalAgency()));
        // A trip-type value of 1 shows round trip; any other value shows one way.
        this.travelTypeTv.setText(response.getVntyvo().longValue() == 1 ? R.string.round_trip : R.string.one_way_ticket);
        // The date from getVnddep becomes a timestamp through Utils.convertDateToTimestamp. It is
        // formatted in the device's default date style and combined with the getVnhdep value in
        // the train_dep_date string.
        this.trainDepartureDateTv.setText(getString(R.string.train_dep_date, SimpleDateFormat.getDateInstance().format(new Date(Utils.convertDateToTimestamp(response.getVnddep()))), response.getVnhdep()));
        this.paymentTv.setText(response.getFimpai());
        // The total is passed through Utils.formatNumber before it goes into the seat_price
        // string.
        this.coachPriceTv.setText(getString(R.string.seat_price, Utils.formatNumber(response.getFimttc())));
        this.seatTv.setText(response.getVnsieg());
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.ticket.detail.TicketBusDetailView
    public void showDetailLoading() {
        // The loading spinner shows and the container is set to INVISIBLE, which
        // keeps its space in the layout while hidden.
        this.loadingHolder.getView().setVisibility(View.VISIBLE);
        // Clears any error view left from an earlier failure, so a retry starts from the spinner
        // alone.
        this.emptyResultHolder.hide();
        this.detailLayoutContainer.setVisibility(View.INVISIBLE);
    }
}

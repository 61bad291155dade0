/*
 * Bottom sheet that shows the detail of the ticket passed to newInstance. onCreate restores the
 * ticket and creates the presenter, and onCreateView binds the layout views. onViewCreated sets
 * the title, wraps the loading and empty-result stubs in holders, and then starts
 * presenter.loadDetail. The presenter drives the screen through the TicketDetailView callbacks.
 * onDestroyView unbinds, which sets the bound view fields back to null.
 */
package cm.adwa.kiwoti.ui.account.train.ticket.detail;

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
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;
import cm.adwa.kiwoti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TicketTrainDetailFragment extends BaseBottomSheet implements TicketDetailView {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.passenger_name_tv)
    DividerTextView passengerNameTv;
    @BindView(R.id.coach_class_tv)
    DividerTextView coachClassTv;
    @BindView(R.id.train_tv)
    DividerTextView trainTv;
    @BindView(R.id.car_tv)
    DividerTextView carTv;
    @BindView(R.id.trip_tv)
    DividerTextView tripTv;
    @BindView(R.id.travel_type_tv)
    DividerTextView travelTypeTv;
    @BindView(R.id.train_departure_date_tv)
    DividerTextView trainDepartureDateTv;
    @BindView(R.id.payment_tv)
    DividerTextView paymentTv;
    @BindView(R.id.coach_price_tv)
    TextView coachPriceTv;
    @BindView(R.id.seat_tv)
    TextView seatTv;
    @BindView(R.id.empty_result)
    ViewStub emptyResult;
    @BindView(R.id.detail_layout_container)
    LinearLayout detailLayoutContainer;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.loading_stub)
    ViewStub loadingStub;
    private Ticket ticket;
    private TicketDetailPresenter presenter;
    private Unbinder unbinder;
    /**
     * Created in onViewCreated and null before it, so no view callback may run earlier.
     */
    private ViewStubHolder<ProgressBar> loadingHolder;
    private ViewStubHolder<EmptyResultView> emptyResultHolder;

    /**
     * Builds the sheet with the ticket in its arguments; onCreate reads it back under the same "ticket"
     * key, so both must change together.
     */
    public static TicketTrainDetailFragment newInstance(Ticket ticket) {

        Bundle args = new Bundle();
        args.putSerializable("ticket", ticket);

        TicketTrainDetailFragment fragment = new TicketTrainDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void hideLoading10() {
        loadingHolder.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored from arguments so the ticket outlives recreation; without it, onViewCreated and the retry
        // listener would dereference a null ticket.
        ticket = (Ticket) getArguments().getSerializable("ticket");

        presenter = new TicketDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_detail, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why showDetail checks
        // detailLayoutContainer and showError catches exceptions when a presenter callback arrives
        // late.
        unbinder.unbind();
    }

    @Override
    public void showError(int messageID, boolean isNetworkError) {
        try {
            // If details are already on screen, a snackbar keeps them visible. Otherwise the
            // empty-result view takes over, with an icon chosen by the network flag and a retry
            // button that calls requestDetail.
            if (detailLayoutContainer.getVisibility() == View.VISIBLE) {
                showErrorSnackbar(messageID);
            } else {//show holder view
                emptyResultHolder.getView().setImage(isNetworkError ? R.drawable.ic_portable_wifi_off_grey_400_48dp : R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
                emptyResultHolder.getView().setText(messageID);
                emptyResultHolder.getView().setVisibility(View.VISIBLE);
                emptyResultHolder.getView().setOnButtonClickListener(btnView -> presenter.requestDetail(ticket));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.close_iv)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        titleTv.setText(getString(R.string.detail_of_ticket_no__, ticket.getTicketCode()));

        // Both holders must exist before loadDetail, because it calls showLoading10 at once, and
        // that method uses both.
        emptyResultHolder = new ViewStubHolder<>(emptyResult);
        loadingHolder = new ViewStubHolder<>(loadingStub);

        presenter.loadDetail(ticket);
    }

    @Override
    public void showDetail(TicketDetailORM vo) {
        if (detailLayoutContainer == null) {
            return;
        }
        detailLayoutContainer.setVisibility(View.VISIBLE);
        passengerNameTv.setText(vo.getPenomd());
        coachClassTv.setText(vo.getRank());
        trainTv.setText(vo.getTpnabr());
        carTv.setText(vo.getVncveh());
        // Joins the two agency names with " - ", for example "A " and "B" give "A - B". Only the
        // departure name is trimmed.
        tripTv.setText(vo.getDepartureAgency().trim().concat(" - ").concat(vo.getArrivalAgency()));
        // A value of 1 selects round trip, and any other value selects one-way.
        travelTypeTv.setText(vo.getVntyvo() == 1 ? R.string.round_trip : R.string.one_way_ticket);
        // The departure date becomes a timestamp, is formatted in the default locale's date style,
        // and is placed in the string next to the departure hour as given.
        trainDepartureDateTv.setText(getString(R.string.train_dep_date, SimpleDateFormat.getDateInstance().format(new Date(Utils.convertDateToTimestamp(vo.getVnddep()))), vo.getVnhdep()));
        paymentTv.setText(vo.getFimpai());
        coachPriceTv.setText(getString(R.string.seat_price, Utils.formatNumber(vo.getFimttc())));
        seatTv.setText(vo.getVnsieg());
    }

    @Override
    public void showLoading10() {
        loadingHolder.getView().setVisibility(View.VISIBLE);
        emptyResultHolder.hide();
        // INVISIBLE keeps the layout's space but is no longer VISIBLE. An error during a reload
        // therefore goes to the empty-result view rather than a snackbar, even when details were
        // shown before.
        detailLayoutContainer.setVisibility(View.INVISIBLE);
    }
}

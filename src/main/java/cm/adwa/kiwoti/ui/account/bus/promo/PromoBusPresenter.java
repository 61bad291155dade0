/*
 * Loads the stored person's promo codes from the remote data source and feeds them to
 * PromoBusView. A fetch starts the spinner, stops when no person is stored, and otherwise queries
 * the data manager with the person's id. An empty array becomes a not-found message, a non-empty
 * one is mapped to PromoCode objects, and an API error becomes its message plus a flag for
 * connection failures.
 */
package cm.adwa.kiwoti.ui.account.bus.promo;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.PromoCode;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

class PromoBusPresenter extends BasePresenter<PromoBusView> {

    PromoBusPresenter(PromoBusView view) {
        super(view);
    }

    /**
     * Pull-to-refresh and the empty view's retry button both land here and repeat a full fetch.
     */
    public void refresh() {
        fetchPromoCodes();
    }

    public void fetchPromoCodes() {
        getView().showRefreshing();

        Person p = getDataManager().getPersonFromPrefs();

        if(p == null)
            return;

        getDataManager().doRemoteFetchPromoCode(1, p.getPersonId(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray responseData) {
                getView().hideRefreshing();
                // An empty array is shown as an error with the generic icon, not as an empty list,
                // so the retry button appears.
                if (responseData.length() == 0) {
                    getView().showError(R.string.not_promo_desc, false);
                    return;
                }

                // parse off the main thread, then deliver the result on it
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Gson maps each JSON object to one PromoCode, keeping the array order.
                        final PromoCode[] promoCodes = new Gson().fromJson(responseData.toString(), PromoCode[].class);

                        Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideRefreshing();
                                getView().showPromoCodes(new ArrayList<>(Arrays.asList(promoCodes)));
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(ApiError error) {
                getView().hideRefreshing();
                // The flag is true only for CONNECTION_ERROR, which selects the no-connection icon
                // in the view.
                getView().showError(error.getMessageRes(),
                        error.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }
}

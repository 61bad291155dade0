/*
 * Loads the current person's promo codes and pushes them to a PromoTrainView, keeping the parsed
 * array cached between calls. loadPromoCodes serves the cache when one exists. Otherwise it shows
 * the spinner, reads the person from preferences and fetches from the remote source. refresh drops
 * the cache first, so the next load fetches again.
 */
package cm.adwa.kiwoti.ui.account.train.promo;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.PromoCode;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.Gson;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

class PromoTrainPresenter extends BasePresenter {
    /**
     * Null means nothing is cached; it is set only by the parse on the executor thread after a
     * non-empty response.
     */
    private PromoCode[] promoCodes;

    PromoTrainPresenter(PromoTrainView view) {
        super(view);
    }

    public void refresh() {
        promoCodes = null;
        loadPromoCodes();
    }

    public void loadPromoCodes() {
        if (promoCodes != null) {
            ((PromoTrainView) getView()).showPromoCodes(new ArrayList<>(Arrays.asList(promoCodes)));
            return;
        }
        ((PromoTrainView) getView()).showRefreshing();
        Person person = getDataManager().getPersonFromPrefs();
        // No request is made when no person is stored in preferences.
        if (person == null) {
            return;
        }
        getDataManager().doRemoteFetchPromoCode(0, person.getPersonId(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {
                ((PromoTrainView) getView()).hideRefreshing();
                // An empty array is reported as a non-connection error with the not_promo_desc
                // text, and it leaves the cache null so the next load fetches again.
                if (response.length() == 0) {
                    ((PromoTrainView) getView()).showError(R.string.not_promo_desc, false);
                    return;
                }
                // Parse the codes off the main thread, then show them on it
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Gson maps each JSON object to a PromoCode, and the array is cached
                        // before the main-thread post reads it.
                        promoCodes = new Gson().fromJson(response.toString(), PromoCode[].class);
                        Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ((PromoTrainView) getView()).hideRefreshing();
                                ((PromoTrainView) getView()).showPromoCodes(new ArrayList<>(Arrays.asList(promoCodes)));
                            }
                        });
                    }
                });
            }

            // Connection failures are flagged, so the view picks the no-wifi image instead of the
            // generic one.
            @Override
            public void onError(ApiError anError) {
                ((PromoTrainView) getView()).hideRefreshing();
                ((PromoTrainView) getView()).showError(anError.getMessageRes(), anError.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }
}

/*
 * Fetches the signed-in person's transaction history and hands it to TransactionBusView.
 * loadTransactions shows the spinner, reads the person from stored preferences and requests the
 * history by email; retry just repeats it. On success, an empty array becomes the
 * not_transaction_desc message, while a non-empty one is parsed on the executor and delivered on
 * the main thread. On failure the spinner stops and the error's message and connection flag go to
 * showError.
 */
package cm.adwa.kiwoti.ui.account.bus.transaction;

import android.util.Log;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

class TransactionBusPresenter extends BasePresenter {
    TransactionBusPresenter(TransactionBusView view) {
        super(view);
    }

    public void retry() {
        loadTransactions();
    }

    public void loadTransactions() {
        ((TransactionBusView) getView()).showTransactionLoading();
        Person person = getDataManager().getPersonFromPrefs();
        // Without a stored person, no request is made and no further view call follows.
        if (person == null) {
            return;
        }
        getDataManager().doRemoteFetchTransactionHistory(1, person.getEmail(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {
                Log.d("result", response.toString());
                ((TransactionBusView) getView()).hideTransactionLoading();
                if (response.length() == 0) {
                    ((TransactionBusView) getView()).showError(R.string.not_transaction_desc, false);
                } else {
                    // Parse off the main thread, then deliver the list on the main thread
                    executor.execute(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Gson maps the whole array to Transaction objects in one pass.
                            final Transaction[] transactions = new Gson().fromJson(response.toString(), Transaction[].class);
                            Utils.runOnMain(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    ((TransactionBusView) TransactionBusPresenter.this.getView()).showTransactions(new ArrayList<>(Arrays.asList(transactions)));
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(ApiError anError) {
                ((TransactionBusView) getView()).hideTransactionLoading();
                ((TransactionBusView) getView()).showError(anError.getMessageRes(), anError.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }
}

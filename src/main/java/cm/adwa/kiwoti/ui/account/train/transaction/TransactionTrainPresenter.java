/*
 * Loads the signed-in person's train transaction history and keeps the last parsed result in
 * memory. load shows the cached list when there is one. Otherwise it fetches the history by the
 * stored person's email, parses it on the executor, caches it and posts it to the view on the main
 * thread. refresh drops the cache first, so it always fetches again.
 */
package cm.adwa.kiwoti.ui.account.train.transaction;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

class TransactionTrainPresenter extends BasePresenter {

    /**
     * Null means nothing has been parsed yet. The value is written on the executor thread and read
     * by later calls to load.
     */
    private Transaction[] transactions;

    TransactionTrainPresenter(TransactionView view) {
        super(view);
    }

    /**
     * Drop the cached transactions and load them again
     */
    public void refresh() {
        transactions = null;
        load();
    }

    /**
     * Load data
     */
    public void load() {

        if (transactions != null) {
            ((TransactionView) getView()).showTransactions(new ArrayList<>(Arrays.asList(transactions)));
            return;
        }

        ((TransactionView) getView()).showLoading11();
        final Person person = getDataManager().getPersonFromPrefs();
        // Without a stored person, nothing is fetched and no further view callback follows.
        if (person == null)
            return;

        getDataManager().doRemoteFetchTransactionHistory(0, person.getEmail(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {
                ((TransactionView) getView()).hideLoading11();

                // An empty history is reported through showError with the network flag off, and
                // the cache stays null.
                if (response.length() == 0) {
                    ((TransactionView) getView()).showError(R.string.not_transaction_desc, false);
                } else {

                    // Gson parses on the executor, and Utils.runOnMain brings the result back to
                    // the main thread, where the view may be touched.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final Transaction[] parsed = new Gson().fromJson(response.toString(), Transaction[].class);//parse
                            // The cache is filled before the UI update is posted, so a load that
                            // runs after this point returns the cached array.
                            transactions = parsed;

                            Utils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ((TransactionView) getView()).showTransactions(new ArrayList<>(Arrays.asList(parsed)));
                                }
                            });

                        }
                    });
                }
            }

            // The cache is left as it was, so a later load without refresh still shows any earlier
            // result.
            @Override
            public void onError(ApiError error) {
                ((TransactionView) getView()).hideLoading11();
                ((TransactionView) getView()).showError(error.getMessageRes(), error.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }
}

package cm.adwa.kiwoti.ui.account.bus.transaction;

import android.util.Log;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;
import cm.adwa.kiwoti.utils.Utils;

import d.a.b.b_2;
import d.a.b.d_2;

import e.c.d.e_2;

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
        // With no stored person, the spinner is left running and no request is made.
        Person person = getDataManager().getPersonFromPrefs();
        if (person == null) {
            return;
        }
        getDataManager().doRemoteFetchTransactionHistory(1, person.getEmail(), new b_2<JSONArray>() {
            @Override
            public void b(final JSONArray response) {
                Log.d("result", response.toString());
                ((TransactionBusView) getView()).hideTransactionLoading();
                // An empty array is shown as the "no transactions" message, not as a fault.
                if (response.length() == 0) {
                    ((TransactionBusView) getView()).showError(R.string.not_transaction_desc, false);
                } else {
                    // Parse off the main thread, then deliver the list on the main thread
                    executor.execute(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Parsing runs on the executor thread, and only the list delivery
                            // returns to the main thread.
                            final Transaction[] transactions = new e_2().i(response.toString(), Transaction[].class);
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
            public void c(d_2 anError) {
                ((TransactionBusView) getView()).hideTransactionLoading();
                ((TransactionBusView) getView()).showError(anError.b(), anError.a() == d_2.b_2.CONNECTION_ERROR);
            }
        });
    }
}

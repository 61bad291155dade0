/*
 * Callbacks the transaction presenter drives: the refresh spinner on and off, the parsed list, or
 * an error message flagged when it comes from a connection failure.
 */
package cm.adwa.kiwoti.ui.account.bus.transaction;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;

import java.util.ArrayList;

interface TransactionBusView extends BaseView {
    void hideTransactionLoading();

    void showError(int messageResId, boolean isConnectionError);

    void showTransactionLoading();

    void showTransactions(ArrayList<Transaction> transactions);
}

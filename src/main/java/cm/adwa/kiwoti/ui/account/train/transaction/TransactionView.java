/*
 * Package-private contract the transaction screen implements on top of BaseView.
 */
package cm.adwa.kiwoti.ui.account.train.transaction;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;

import java.util.ArrayList;

/**
 * Contract the train transaction presenter uses to drive the refresh spinner, error states and the
 * transaction list.
 */
interface TransactionView extends BaseView {
    void showLoading11();

    void hideLoading11();

    /**
     * The message is a string resource id; the flag tells connection failures apart from other
     * errors.
     */
    void showError(int messageResId, boolean isConnectionError);

    void showTransactions(ArrayList<Transaction> transactions);
}

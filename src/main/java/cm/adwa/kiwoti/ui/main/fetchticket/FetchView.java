/*
 * Callbacks a FetchPresenter uses to drive its screen: loader on and off, results, and errors
 * given as text, a resource or a code.
 */
package cm.adwa.kiwoti.ui.main.fetchticket;

import cm.adwa.kiwoti.data.db.TicketData;

import java.util.ArrayList;

public interface FetchView {


    void showErrorMessage(String message);

    void showResults(ArrayList<TicketData> tickets);

    void hideLoading();

    void showErrorResource(int error);

    void showErrorCode(int errorCode);

    void showLoading();
}

/*
 * Turns a tab index from the train account fragment into one of four show calls on its view.
 */
package cm.adwa.kiwoti.ui.account.train;

import cm.adwa.kiwoti.base.BasePresenter;

class TrainAccountNavigator extends BasePresenter{

    TrainAccountNavigator(TrainAccountView view) {
        super(view);
    }

    // Shows the screen that belongs to the selected tab index.
    public void selectTab(int index) {
        switch (index) {
            case 0:
                ((TrainAccountView) getView()).showTickets();
                break;
            // Index 1 is promo, so the tab order differs from the interface's method order.
            case 1:
                ((TrainAccountView) getView()).showPromo();
                break;
            case 2:
                ((TrainAccountView) getView()).showReservations();
                break;
            case 3:
                ((TrainAccountView) getView()).showTransactions();
                break;
            // The fragment's event handler passes each received value straight here, so any
            // out-of-range value ends in this exception.
            default:
                throw new IllegalStateException("Unknown index " + index);
        }

    }
}

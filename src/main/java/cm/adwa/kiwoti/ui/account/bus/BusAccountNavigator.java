/*
 * Turns a tab index into one of four show calls on the view this navigator was built with.
 */
package cm.adwa.kiwoti.ui.account.bus;

import cm.adwa.kiwoti.base.BasePresenter;

class BusAccountNavigator extends BasePresenter{

    BusAccountNavigator(BusAccountView view) {
        super(view);
    }

    // Shows the screen that belongs to the selected tab index.
    public void selectTab(int index) {
        switch (index) {
            case 0:
                ((BusAccountView) getView()).showTickets();
                break;
            // Index 1 maps to promo, not to reservations as the interface's method order would
            // suggest.
            case 1:
                ((BusAccountView) getView()).showPromo();
                break;
            case 2:
                ((BusAccountView) getView()).showReservations();
                break;
            case 3:
                ((BusAccountView) getView()).showTransactions();
                break;
            // Indexes outside 0 to 3 throw instead of leaving the current screen in place.
            default:
                throw new IllegalStateException("Unknown index " + index);
        }

    }
}

package cm.adwa.kiwoti.bus;

import d.a.b.b_2;
import d.a.b.d_2;

/**
 * Handles the flag request. Here 0 means success, the opposite of the availability check.
 */
class FlagSeatCallback implements b_2<Integer> {
    final SeatCheckCallback owner;

    FlagSeatCallback(SeatCheckCallback p) {
        this.owner = p;
    }

    @Override
    public void b(Integer result) {
        if (result == 0) {
            owner.listener.onSeatFlagged(owner.place);
        } else{
            owner.listener.onFlagFailed();
        }
    }

    @Override
    public void c(d_2 error) {
        owner.listener.onRequestError(error);
    }
}

package cm.adwa.kiwoti.train;

import d.a.b.d_2;

class SeatFlagResponseCallback implements d.a.b.b_2<Integer> {
    final SeatFlagCallback outer;

    SeatFlagResponseCallback(SeatFlagCallback outer) {
        this.outer = outer;
    }

    @Override
    public void b(Integer state) {
        if (state == 0) {
            outer.callback.onSeatFlagged(outer.seat);
        } else {
            outer.callback.onFlagFailed();
        }
    }

    @Override
    public void c(d_2 error) {
        outer.callback.onError(error);
    }
}

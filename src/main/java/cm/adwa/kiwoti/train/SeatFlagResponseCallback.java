/*
 * Finishes the flag step started by SeatFlagCallback, reaching the seat and ReleaseCallback
 * through it. A state of 0 means flagged, any other state means the flag failed, and request
 * errors pass straight through.
 */
package cm.adwa.kiwoti.train;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

class SeatFlagResponseCallback implements ResponseCallback<Integer> {
    final SeatFlagCallback outer;

    SeatFlagResponseCallback(SeatFlagCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Integer state) {
        if (state == 0) {
            outer.callback.onSeatFlagged(outer.seat);
        } else {
            outer.callback.onFlagFailed();
        }
    }

    @Override
    public void onError(ApiError error) {
        outer.callback.onRequestError(error);
    }
}

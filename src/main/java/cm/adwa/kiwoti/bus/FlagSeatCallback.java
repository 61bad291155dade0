/*
 * Final step of seat flagging: a result of 0 reports the owning SeatCheckCallback's place as
 * flagged, any other value reports a failed flag, and errors are passed through.
 */
package cm.adwa.kiwoti.bus;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

class FlagSeatCallback implements ResponseCallback<Integer> {
    final SeatCheckCallback owner;

    FlagSeatCallback(SeatCheckCallback p) {
        this.owner = p;
    }

    @Override
    public void onSuccess(Integer result) {
        if (result == 0) {
            owner.listener.onSeatFlagged(owner.place);
        } else{
            owner.listener.onFlagFailed();
        }
    }

    @Override
    public void onError(ApiError error) {
        owner.listener.onRequestError(error);
    }
}

package cm.adwa.kiwoti.bus;

import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the seat layout of a coach from the server's model dimensions and seat list.
 */
class CoachSeatCallback implements ResponseCallback<JSONObject> {
    final TravelClass classItem;
    final TravelPlace place;
    final  PlaceCallback callback;

    CoachSeatCallback(BusBookingHelper p1, TravelClass classItem,
                              TravelPlace place, PlaceCallback callback) {
        this.classItem = classItem;
        this.place = place;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONObject modelInfo = result.getJSONObject("modelSeatInformation");
            int nbRows = modelInfo.getInt("msnbli"),
                    nbColumns = modelInfo.getInt("msnbco");

            // Cells with no seat listed stay null, so callers must skip null entries.
            TravelPlace[][] placeMatrix = new TravelPlace[nbRows][nbColumns];

            JSONArray seatArray = result.getJSONArray("seatArray");

            for (int i = 0; i < seatArray.length(); i++) {
                JSONObject object1 = seatArray.getJSONObject(i);
                String zone = object1.getString("minume");
                // Row and column from the server start at 1. A value outside the model's
                // dimensions throws ArrayIndexOutOfBoundsException, which is not caught by the
                // JSONException handler.
                // Anonymous like the passengers' places: TravelPlace.toString writes anonymous places as
                // null with Gson instead of walking the class <-> trip cycle (a stack overflow).
                placeMatrix[object1.getInt("minuml") - 1][object1.getInt("minumc") - 1] =
                        new CoachSeatItem(this, classItem, zone) {};
            }

            callback.onPlaceMatrixLoaded(placeMatrix);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onParseError(e);
        }
    }

    @Override
    public void onError(ApiError error) {
        callback.onRequestError(error);
    }
}

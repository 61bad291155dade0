/*
 * Turns a coach-occupation reply into a seat grid for the place picker. The grid's size comes from
 * the model's line and column counts. Each listed seat becomes a SeatMapItem placed at its line
 * and column, and cells not listed stay null. The finished grid, or a parse or request error, goes
 * to the PlaceCallback.
 */
package cm.adwa.kiwoti.train;

import android.util.Log;

import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SeatMapCallback implements ResponseCallback<JSONObject> {
    final TravelClass travelClass;
    final TravelPlace travelPlace;
    final PlaceCallback callback;

    SeatMapCallback(TrainBookingDelegate parent, TravelClass travelClass, TravelPlace travelPlace,
                    PlaceCallback callback) {
        this.travelClass = travelClass;
        this.travelPlace = travelPlace;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Log.d("value", response.toString());
        try {
            JSONObject model = response.getJSONObject("modelSeatInformation");
            int vehiclePlaceNbLines = model.getInt("msnbli");
            int vehiclePlaceNbCols = model.getInt("msnbco");

            // Java fills a new object array with nulls, so only the seats named in seatArray are
            // set. A listed line or column beyond msnbli or msnbco throws
            // ArrayIndexOutOfBoundsException, and that is not a JSONException, so this catch does
            // not take it.
            TravelPlace[][] seatMatrix = new TravelPlace[vehiclePlaceNbLines][vehiclePlaceNbCols];
            JSONArray vehiclePlaceTakenArray = response.getJSONArray("seatArray");

            for (int i = 0; i < vehiclePlaceTakenArray.length(); i++) {
                JSONObject obj = vehiclePlaceTakenArray.getJSONObject(i);
                String item = obj.getString("minume");
                // Anonymous like the passengers' places: TravelPlace.toString writes anonymous places as
                // null with Gson instead of walking the class <-> trip cycle (a stack overflow).
                SeatMapItem seatItem = new SeatMapItem(this, travelClass, item) {};
                // Line and column numbers from the server are 1-based
                seatMatrix[obj.getInt("minuml") - 1][obj.getInt("minumc") - 1] = seatItem;
            }

            callback.onPlaceMatrixLoaded(seatMatrix);

        } catch (JSONException e) {
            e.printStackTrace();
            // One malformed entry drops the whole grid: the callback gets onParseError instead of
            // a partly filled matrix.
            callback.onParseError(e);
        }
    }

    @Override
    public void onError(ApiError error) {
        callback.onRequestError(error);
    }
}

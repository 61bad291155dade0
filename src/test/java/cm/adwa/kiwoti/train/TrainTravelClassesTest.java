/*
 * Checks that the class list a Trip hands out is separate from the trip's own. The JSON builds one
 * train with two coaches of different classes, TrainBookingDelegate turns it into trips, and
 * removing an element from the returned list must leave a later call still reporting two classes.
 */
package cm.adwa.kiwoti.train;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cm.adwa.kiwoti.data.network.orm.Train;
import cm.adwa.kiwoti.model2.Trip;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen that removes a class from a trip's class list must not take it from the trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainTravelClassesTest {

    @Test
    public void removingFromTheHandedOutListKeepsTheTripsClasses() {
        Train[] trains = new Gson().fromJson("[{\"TRAIN\":{\"tptyp1\":\"X\",\"tpnabr\":\"12\",\"trdtra\":\"2024/05/01\",\"heured\":\"08:00\","
                + "\"arrivalDate\":\"2024/05/01\",\"arrivalHour\":\"12:00\",\"trntra\":\"T1\",\"trctra\":\"C1\",\"tpgadb\":1,\"tpgafn\":2,"
                + "\"departureLibelle\":\"A\",\"arrivalLibelle\":\"B\"},\"COACH\":["
                + "{\"imma\":\"V1\",\"liliba\":\"First\",\"rdclas\":1,\"montant\":\"9000|R1\"},"
                + "{\"imma\":\"V2\",\"liliba\":\"Second\",\"rdclas\":2,\"montant\":\"5000|R2\"}]}]", Train[].class);
        TrainBookingDelegate delegate = new TrainBookingDelegate(new LinkedList<>(Arrays.asList(trains)), null, null);
        Trip trip = delegate.getTrips().get(0);

        // getTravelClasses is called twice, so the assertion passes only if the removal on the
        // first returned list does not reach what the second call reports.
        trip.getTravelClasses().remove(0);

        assertEquals(2, trip.getTravelClasses().size());
    }
}

/*
 * Builds one bus seat from fixtures parsed with Gson, using BusBookingHelper's private
 * buildPromotions and buildSeats, then attaches a 600 promo. It checks the fare with and without a
 * cumulative reduction motif. Reflection reaches the private builders, so only the fare rule is
 * exercised, not the booking flow.
 */
package cm.adwa.kiwoti.bus;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cm.adwa.kiwoti.data.network.orm.BusAgencyORM;
import cm.adwa.kiwoti.data.network.orm.MotifORM;
import cm.adwa.kiwoti.data.network.orm.SeatORM;
import cm.adwa.kiwoti.model2.Promo;
import cm.adwa.kiwoti.model2.Seat;
import cm.adwa.kiwoti.model2.TravelPlace;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bus seat fare: class price, then a percentage reduction, then a promo amount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusFareRuleTest {

    /**
     * The 5000 in this fixture is the amount that the expected fares start from.
     */
    private static final String AGENCY = "[{\"socode\":\"3\",\"solibc\":\"AGENCY\",\"galibd\":\"Douala\",\"galiba\":\"Yaounde\","
            + "\"tpgadb\":\"10\",\"tpgafn\":\"20\",\"trdtra\":\"2024/05/01\",\"bus\":[{\"heured\":\"08:00\",\"heurea\":\"12:00\","
            + "\"idclas\":\"1\",\"imma\":\"LT-123\",\"rdclas\":\"VIP\",\"tamont\":\"5000\",\"tpnabr\":\"7\",\"tptyp1\":\"Coach\","
            + "\"trctra\":\"C1\",\"trntra\":\"R1\",\"tttari\":\"TAR\"}]}]";

    private TravelPlace placeWithReduction(long cumulative) throws Exception {
        BusAgencyORM[] agencies = new Gson().fromJson(AGENCY, BusAgencyORM[].class);
        // Only the agency list is given; the test then reads the first travel class of the first
        // trip.
        BusBookingHelper helper = new BusBookingHelper(new LinkedList<>(Arrays.asList(agencies)), null, null, null);
        BusTravelClass travelClass = (BusTravelClass) helper.getTrips().get(0).getTravelClasses().get(0);

        // The cumulative argument becomes the motif's r_rucumu value, and the motif also carries
        // 10 in r_rupour.
        MotifORM[] motifs = new Gson().fromJson("[{\"r_mrlibl\":\"Student\",\"r_rucumu\":" + cumulative
                + ",\"r_rumont\":\"0\",\"r_rumoti\":\"ETU\",\"r_rupour\":\"10\"}]", MotifORM[].class);
        SeatORM[] seats = new Gson().fromJson("[{\"seatNumber\":\"12\",\"ticketCode\":\"T1\",\"personId\":7}]", SeatORM[].class);

        Method promotions = BusBookingHelper.class.getDeclaredMethod("buildPromotions", MotifORM[].class);
        promotions.setAccessible(true);
        Method buildSeats = BusBookingHelper.class.getDeclaredMethod("buildSeats", SeatORM[].class, LinkedList.class, BusTravelClass.class);
        buildSeats.setAccessible(true);
        @SuppressWarnings("unchecked")
        LinkedList<Seat> reductions = (LinkedList<Seat>) promotions.invoke(helper, (Object) motifs);
        @SuppressWarnings("unchecked")
        LinkedList<TravelPlace> places = (LinkedList<TravelPlace>) buildSeats.invoke(helper, seats, reductions, travelClass);

        TravelPlace place = places.get(0);
        // Both are set after building, and the fare read by the tests includes this promo.
        place.setIndex(0);
        place.setPromo(new Promo("PROMO600", 600));
        return place;
    }

    @Test
    public void promoIsTakenOffAfterACumulativePercentageReduction() throws Exception {
        // 5000 less 10 percent is 4500, and the 600 promo brings it down to 3900.
        assertEquals(3900.0, placeWithReduction(1).getFare(), 0.001);
    }

    @Test
    public void promoIsNotTakenOffWithANonCumulativeReduction() throws Exception {
        // The fare is the same 4500 after the reduction, but with r_rucumu at 0 the promo is not
        // deducted.
        assertEquals(4500.0, placeWithReduction(0).getFare(), 0.001);
    }
}

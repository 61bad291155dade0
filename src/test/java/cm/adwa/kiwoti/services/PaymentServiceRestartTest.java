/*
 * Checks that PaymentService, given a start command with a null intent, stops itself without doing
 * any work.
 */
package cm.adwa.kiwoti.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cm.adwa.kiwoti.AppShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The host restarts the sticky payment service without its intent, as after the process was killed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class PaymentServiceRestartTest {

    @Test
    public void restartWithoutItsIntentStopsQuietly() {
        ServiceController<PaymentService> controller = Robolectric.buildService(PaymentService.class);
        // Only onCreate runs through the controller; the start command is called by hand so a null
        // intent can be passed.
        PaymentService service = controller.create().get();
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service ends its lifecycle before the next test.
        controller.destroy();
    }
}

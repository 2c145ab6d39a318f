/*
 * Uses Robolectric to check that BillingListenerRegistry makes a main-looper handler for one value
 * of its third argument but not for another. It also checks that removing a listener that was
 * added twice ends the billing connection, and that this happens later on the main looper rather
 * than at once.
 */
package app.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingListenerRegistryTest {

    @Test
    public void removingLastListenerEndsConnectionOnMainHandler() {
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener(new PurchaseListener()).enablePendingPurchases().build();
        // With 4 as the last argument there is no handler; with 6, the handler is bound to the
        // main looper.
        assertNull(new BillingListenerRegistry(client, null, 4).mainHandler);
        BillingListenerRegistry registry = new BillingListenerRegistry(client, null, 6);
        assertEquals(Looper.getMainLooper(), registry.mainHandler.getLooper());

        Object listener = new Object();
        registry.addListener(listener);
        // The same listener is added twice but removed once, and the connection still closes, so
        // the registry counts it once.
        registry.addListener(listener);
        registry.removeListener(listener);
        // Still DISCONNECTED right after removal, so endConnection has not run yet; it runs only
        // once the main looper is idled.
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, client.getConnectionState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingClient.ConnectionState.CLOSED, client.getConnectionState());
    }
}

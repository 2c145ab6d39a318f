package app.billing;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BillingListenerRegistry {

    public final BillingClient billingClient;
    public final Handler mainHandler;

    /**
     * Adding the same listener twice keeps one entry, and insertion order is preserved.
     */
    public final Set<Object> listeners = new LinkedHashSet<>();

    public BillingListenerRegistry(
        BillingClient billingClient,
        Handler mainHandler
    ) {
        this.billingClient = billingClient;
        this.mainHandler = mainHandler;
    }

    public final void addListener(Object listener) {
        this.listeners.add(listener);
    }

    /**
     * Removing an absent listener while the set is empty still posts another task.
     */
    public final void removeListener(Object listener) {
        this.listeners.remove(listener);

        // Once the last listener is gone, the billing client task runs on the handler.
        if (this.listeners.size() == 0) {
            // With a null handler, this throws NullPointerException.
            this.mainHandler.post(
                    new EndConnectionTask(this));
        }
    }

    // Bit 2 of defaultsMask selects a handler bound to the main looper.
    public BillingListenerRegistry(
        BillingClient billingClient,
        Handler mainHandler,
        int defaultsMask
    ) {
        // mainHandler is ignored here. With mask 6, 6 & 2 is 2, so a main-looper handler is used;
        // with mask 4 the result is 0 and the handler is null.
        this(billingClient, (defaultsMask & 2) != 0 ? new Handler(Looper.getMainLooper()) : null);
    }
}

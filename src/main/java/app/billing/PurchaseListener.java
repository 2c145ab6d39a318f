package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.p_2;

import java.util.List;

/**
 * It has no fields, so one instance can serve any caller.
 */
public final class PurchaseListener implements p_2 {

    // Purchase updates are ignored here.
    @Override
    public void a(i_2 billingResult, List<? extends Purchase> purchases) {
    }
}

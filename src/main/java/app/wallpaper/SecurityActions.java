/*
 * Wraps RecoverableSecurityException.getUserAction in an API 29 class so the call is referenced
 * only where that API exists.
 */
package app.wallpaper;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

@RequiresApi(29)
public final class SecurityActions {
    @DoNotInline
    public static RemoteAction getUserAction(RecoverableSecurityException rse) {
        return rse.getUserAction();
    }
}

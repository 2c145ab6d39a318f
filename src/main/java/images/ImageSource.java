/*
 * Holds a context, a provider whose get returns Settings, and an authority string; it calls none
 * of them itself.
 */
package images;

import android.content.Context;

import providers.ServiceProvider;

import settings.Settings;

public class ImageSource {

    public final Context context;
    public final ServiceProvider<Settings> provider;
    public final String authority;

    public ImageSource(Context context, ServiceProvider<Settings> provider, String authority) {
        this.context = context;
        this.provider = provider;
        this.authority = authority;
    }
}

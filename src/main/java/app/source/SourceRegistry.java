/*
 * Hands out one ImageSource per authority string. Each source is created on first request from the
 * shared context and settings provider and reused after that.
 */
package app.source;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import images.ImageSource;

import providers.ServiceProvider;

import settings.Settings;

public class SourceRegistry {

  public final Context context;
  public final ServiceProvider<Settings> provider;
  public final Map<String, ImageSource> sources = new HashMap<>();

  public SourceRegistry(Context context, ServiceProvider<Settings> provider) {
    this.context = context;
    this.provider = provider;
  }

  public ImageSource createSource(String name) {
    return new ImageSource(context, provider, name);
  }

  /**
   * Synchronized so that two threads asking at once for a new authority get the same cached
   * instance.
   */
  public synchronized ImageSource getSource(String authority) {
    if (!sources.containsKey(authority)) {
      ImageSource source = createSource(authority);
      sources.put(authority, source);
    }
    return sources.get(authority);
  }
}

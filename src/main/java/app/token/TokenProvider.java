/*
 * Declares an id, listener registration and an asynchronous token fetch returned as a Task.
 */
package app.token;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {

  interface TokenListener {

  }

  String getId();

  void addListener(TokenListener listener);

  Task<String> fetchToken();
}

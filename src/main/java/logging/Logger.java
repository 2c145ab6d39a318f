/*
 * Wraps Android's log: log writes a debug line under the instance's tag, and logError writes an
 * error with its stack trace.
 */
package logging;

import android.util.Log;

public final class Logger {

    public final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Builds a new Logger on every call with nothing cached, so it can be used inline once.
     */
    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    public static void logError(Throwable error) {
        Log.e("Logger", error.getMessage(), error);
    }
}

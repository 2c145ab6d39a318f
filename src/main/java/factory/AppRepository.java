/*
 * Bundles a context, a repository and the app state into one holder with final fields; Coordinator
 * takes it as a dependency.
 */
package factory;

import android.content.Context;
import repository.Repository;

public final class AppRepository {
    public final Context context;
    public final Repository repository;
    public final AppState appState;

    public AppRepository(Context context, Repository repository, AppState appState) {
        this.context = context;
        this.repository = repository;
        this.appState = appState;
    }
}

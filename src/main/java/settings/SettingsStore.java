/*
 * An empty type; WallpaperPresenter holds one as its settings field.
 */
package settings;

public class SettingsStore {
}

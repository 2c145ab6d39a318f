/*
 * Keeps a wallpaper repository and a settings store together, and does nothing else with them.
 */
package app.presenter;

import db.WallpaperRepository;

import settings.SettingsStore;

public final class WallpaperPresenter {

    public final WallpaperRepository repository;
    public final SettingsStore settings;

    public WallpaperPresenter(WallpaperRepository repository, SettingsStore settings) {
        this.repository = repository;
        this.settings = settings;
    }
}

/*
 * Builds WallpaperPresenter instances for an injection framework. Each get() pulls the wallpaper
 * repository and settings store from their lazy providers and hands them to the constructor
 * through newInstance. The static create and newInstance let callers build either the factory or a
 * presenter without an existing factory.
 */
package app.presenter;

import inject.Factory;

import db.WallpaperRepository;

import settings.SettingsStore;

import provider.LazyProvider;

public final class PresenterFactory implements Factory<WallpaperPresenter> {

    public final LazyProvider<WallpaperRepository> dbProvider;
    public final LazyProvider<SettingsStore> settingsProvider;

    public PresenterFactory(
        LazyProvider<WallpaperRepository> db, LazyProvider<SettingsStore> settings
    ) {
        this.dbProvider = db;
        this.settingsProvider = settings;
    }

    @Override
    public WallpaperPresenter get() {
        // The providers are queried here on each call, not at construction time, so a presenter is
        // given whatever they return when it is requested.
        return newInstance(
            this.dbProvider.get(),
            this.settingsProvider.get()
        );
    }

    public static PresenterFactory create(
        LazyProvider<WallpaperRepository> db, LazyProvider<SettingsStore> settings
    ) {
        return new PresenterFactory(db, settings);
    }

    public static WallpaperPresenter newInstance(
        WallpaperRepository db, SettingsStore settings
    ) {
        return new WallpaperPresenter(db, settings);
    }
}

/*
 * Checks that each factory's get() builds a new object from its providers, calling each one once
 * per build in constructor order. p wraps a supplier so every value it hands out is appended to
 * calls. built takes a first build, checks a second build differs, and removes the second build's
 * records, so calls holds only first builds. The expected lists are the built objects' fields in
 * order, compared with calls. Singleton factories are checked to return one factory instance that
 * still builds a fresh object on each get().
 */
package factory;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Supplier;

import org.junit.Test;

import app.presenter.PresenterFactory;
import app.presenter.WallpaperPresenter;
import config.Config;
import db.*;
import domain.*;
import events.EventHub;
import inject.Factory;
import provider.LazyProvider;
import repository.Repository;
import session.Session;
import settings.SettingsStore;
import source.DataSource;
import storage.Storage;

public class FactoriesTest {

    /**
     * A new test instance per test method means this starts empty in each test.
     */
    private final List<Object> calls = new ArrayList<>();

    // Records what it hands out, in call order.
    private <T> LazyProvider<T> p(Supplier<T> supplier) {
        // Runs the supplier on each get() rather than caching, so a factory that asks twice
        // records two values.
        return () -> {
            T value = supplier.get();
            calls.add(value);
            return value;
        };
    }

    // Checks a second get() builds another object, then drops its calls.
    private <T> T built(LazyProvider<T> factory) {
        T first = factory.get();
        int size = calls.size();
        assertNotSame(first, factory.get());
        // Cuts everything the second build appended, nested providers included, leaving calls as
        // it stood after the first build.
        calls.subList(size, calls.size()).clear();
        return first;
    }

    @Test
    public void coordinatorChainResolvesEveryProviderInOrder() {
        // Nineteen providers, in the same order the assertion lists the ServiceHub fields.
        ServiceHubFactory hubs = ServiceHubFactory.create(p(AppState::new), p(Registry::new), p(Tracker::new),
                p(Scheduler::new), p(Dispatcher::new), p(Resolver::new), p(Monitor::new), p(Storage::new),
                p(Validator::new), p(Session::new), p(Collector::new), p(Loader::new), p(Notifier::new),
                p(Selector::new), p(Recorder::new), p(Observer::new), p(Planner::new), p(EventHub::new),
                p(Filter::new));
        // The repository factory and hubs are passed without p, so only their inner providers are
        // recorded and never the AppRepository or ServiceHub objects themselves.
        CoordinatorFactory coordinators = CoordinatorFactory.create(AppRepositoryFactory.create(p(() -> null),
                p(Repository::new), p(AppStateFactory.getInstance()::get)), hubs);
        Coordinator coordinator = built(coordinators);
        AppRepository r = coordinator.appRepository;
        ServiceHub h = coordinator.serviceHub;
        // Twenty-two entries: the repository's three come before the hub's nineteen, so
        // CoordinatorFactory resolves its repository provider first.
        assertEquals(Arrays.asList(r.context, r.repository, r.appState, h.appState, h.registry, h.tracker,
                h.scheduler, h.dispatcher, h.resolver, h.monitor, h.storage, h.validator, h.session, h.collector,
                h.loader, h.notifier, h.selector, h.recorder, h.observer, h.planner, h.eventHub, h.filter), calls);
        // A third build yields another hub too, so the nested hub factory is asked anew on each
        // build rather than reused.
        assertNotSame(h, coordinators.get().serviceHub);
    }

    @Test
    public void factoriesBuildNewObjectsFromProvidersInOrder() {
        // Here the DataManagerFactory's get is wrapped by p, so its four parts are recorded first
        // and the DataManager itself just after them.
        OptionsManager om = built(OptionsManagerFactory.create(p(OptionsFactory.getInstance()::get),
                p(DataManagerFactory.create(p(Dao::new), p(Snapshot::new), p(Schema::new), p(Ledger::new))::get)));
        DataManager dm = om.dataManager;
        // commonPool returns the same pool each time; built only checks that the ClientRunner
        // differs.
        ClientRunner cr = built(ClientRunnerFactory.create(p(Client::new), p(ForkJoinPool::commonPool)));
        ConfigHolder ch = built(ConfigHolderFactory.create(p(Config::new)));
        ContextCache cc = built(ContextCacheFactory.create(p(() -> null),
                p(LocalCacheFactory.getInstance()::get)));
        SourcePair sp = built(SourcePairFactory.create(p(DataSource::new), p(DataSource::new)));
        WallpaperPresenter wp = built(PresenterFactory.create(p(WallpaperRepository::new), p(SettingsStore::new)));
        // The recorded value is the boxed true, which is why the expected list ends with true.
        assertTrue(built(FeatureFlagFactory.create(p(() -> true))).enabled);
        assertEquals(Arrays.asList(om.options, dm.dao, dm.snapshot, dm.schema, dm.ledger, dm, cr.client,
                cr.executor, ch.config, cc.context, cc.localCache, sp.firstSource, sp.secondSource, wp.repository,
                wp.settings, true), calls);
        // Each getInstance must return the same factory twice, while built still requires two
        // distinct products from it.
        for (Supplier<Factory<?>> stateless : List.<Supplier<Factory<?>>>of(AppStateFactory::getInstance,
                DefaultsFactory::getInstance, LocalCacheFactory::getInstance, OptionsFactory::getInstance)) {
            assertSame(stateless.get(), stateless.get());
            built(stateless.get());
        }
    }

    @Test(expected = NullPointerException.class)
    public void featureFlagFromNullBooleanThrows() {
        // No p wrapper, so nothing is recorded; the test passes only if get() throws
        // NullPointerException.
        FeatureFlagFactory.create(() -> null).get();
    }
}

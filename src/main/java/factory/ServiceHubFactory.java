/*
 * Builds a ServiceHub from nineteen dependencies: the AppState plus eighteen collaborators from
 * the domain, events, session and storage packages. The factory holds one LazyProvider per
 * dependency. get() calls all nineteen in field order and passes the results by position to
 * newInstance, which forwards them to the ServiceHub constructor in the same order. The
 * constructor and create take the providers in that same order. Adding or removing a dependency
 * means changing the constructor, create, get and newInstance together. CoordinatorFactory takes
 * the hub as one of its two inputs.
 */
package factory;

import domain.Collector;
import domain.Dispatcher;
import domain.Filter;
import domain.Loader;
import domain.Monitor;
import domain.Notifier;
import domain.Observer;
import domain.Planner;
import domain.Recorder;
import domain.Registry;
import domain.Resolver;
import domain.Scheduler;
import domain.Selector;
import domain.Tracker;
import domain.Validator;
import events.EventHub;
import inject.Factory;
import provider.LazyProvider;
import session.Session;
import storage.Storage;

public final class ServiceHubFactory implements Factory<ServiceHub> {
    /**
     * This is the only dependency whose type belongs to this package; AppStateFactory builds a new
     * AppState on each get().
     */
    public final LazyProvider<AppState> appStateProvider;
    public final LazyProvider<Registry> registryProvider;
    public final LazyProvider<Tracker> trackerProvider;
    public final LazyProvider<Scheduler> schedulerProvider;
    public final LazyProvider<Dispatcher> dispatcherProvider;
    public final LazyProvider<Resolver> resolverProvider;
    public final LazyProvider<Monitor> monitorProvider;
    /**
     * Storage, Session and EventHub come from their own packages; the other fifteen collaborators
     * come from the domain package.
     */
    public final LazyProvider<Storage> storageProvider;
    public final LazyProvider<Validator> validatorProvider;
    public final LazyProvider<Session> sessionProvider;
    public final LazyProvider<Collector> collectorProvider;
    public final LazyProvider<Loader> loaderProvider;
    public final LazyProvider<Notifier> notifierProvider;
    public final LazyProvider<Selector> selectorProvider;
    public final LazyProvider<Recorder> recorderProvider;
    public final LazyProvider<Observer> observerProvider;
    public final LazyProvider<Planner> plannerProvider;
    public final LazyProvider<EventHub> eventHubProvider;
    public final LazyProvider<Filter> filterProvider;

    /**
     * The constructor only stores the providers and calls none of them. Every dependency can
     * therefore be wired up before any of them can actually be built.
     */
    public ServiceHubFactory(LazyProvider<AppState> appStateProvider,
                             LazyProvider<Registry> registryProvider,
                             LazyProvider<Tracker> trackerProvider,
                             LazyProvider<Scheduler> schedulerProvider,
                             LazyProvider<Dispatcher> dispatcherProvider,
                             LazyProvider<Resolver> resolverProvider,
                             LazyProvider<Monitor> monitorProvider,
                             LazyProvider<Storage> storageProvider,
                             LazyProvider<Validator> validatorProvider,
                             LazyProvider<Session> sessionProvider,
                             LazyProvider<Collector> collectorProvider,
                             LazyProvider<Loader> loaderProvider,
                             LazyProvider<Notifier> notifierProvider,
                             LazyProvider<Selector> selectorProvider,
                             LazyProvider<Recorder> recorderProvider,
                             LazyProvider<Observer> observerProvider,
                             LazyProvider<Planner> plannerProvider,
                             LazyProvider<EventHub> eventHubProvider,
                             LazyProvider<Filter> filterProvider) {
        this.appStateProvider = appStateProvider;
        this.registryProvider = registryProvider;
        this.trackerProvider = trackerProvider;
        this.schedulerProvider = schedulerProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.resolverProvider = resolverProvider;
        this.monitorProvider = monitorProvider;
        this.storageProvider = storageProvider;
        this.validatorProvider = validatorProvider;
        this.sessionProvider = sessionProvider;
        this.collectorProvider = collectorProvider;
        this.loaderProvider = loaderProvider;
        this.notifierProvider = notifierProvider;
        this.selectorProvider = selectorProvider;
        this.recorderProvider = recorderProvider;
        this.observerProvider = observerProvider;
        this.plannerProvider = plannerProvider;
        this.eventHubProvider = eventHubProvider;
        this.filterProvider = filterProvider;
    }

    @Override
    public ServiceHub get() {
        // Each call queries all nineteen providers left to right in field order and builds a new
        // hub; nothing is cached here. If any provider throws, the exception propagates, no hub is
        // made, and the providers called before it have already run.
        return newInstance(appStateProvider.get(), registryProvider.get(), trackerProvider.get(), schedulerProvider.get(), dispatcherProvider.get(), resolverProvider.get(), monitorProvider.get(), storageProvider.get(), validatorProvider.get(), sessionProvider.get(), collectorProvider.get(), loaderProvider.get(), notifierProvider.get(), selectorProvider.get(), recorderProvider.get(), observerProvider.get(), plannerProvider.get(), eventHubProvider.get(), filterProvider.get());
    }

    /**
     * create does nothing beyond calling the constructor; it gives callers a static entry point
     * with the same parameter order.
     */
    public static ServiceHubFactory create(LazyProvider<AppState> appStateProvider,
                                           LazyProvider<Registry> registryProvider,
                                           LazyProvider<Tracker> trackerProvider,
                                           LazyProvider<Scheduler> schedulerProvider,
                                           LazyProvider<Dispatcher> dispatcherProvider,
                                           LazyProvider<Resolver> resolverProvider,
                                           LazyProvider<Monitor> monitorProvider,
                                           LazyProvider<Storage> storageProvider,
                                           LazyProvider<Validator> validatorProvider,
                                           LazyProvider<Session> sessionProvider,
                                           LazyProvider<Collector> collectorProvider,
                                           LazyProvider<Loader> loaderProvider,
                                           LazyProvider<Notifier> notifierProvider,
                                           LazyProvider<Selector> selectorProvider,
                                           LazyProvider<Recorder> recorderProvider,
                                           LazyProvider<Observer> observerProvider,
                                           LazyProvider<Planner> plannerProvider,
                                           LazyProvider<EventHub> eventHubProvider,
                                           LazyProvider<Filter> filterProvider) {
        return new ServiceHubFactory(appStateProvider, registryProvider, trackerProvider, schedulerProvider, dispatcherProvider, resolverProvider, monitorProvider, storageProvider, validatorProvider, sessionProvider, collectorProvider, loaderProvider, notifierProvider, selectorProvider, recorderProvider, observerProvider, plannerProvider, eventHubProvider, filterProvider);
    }

    /**
     * This builds a hub from ready-made objects without providers. All nineteen parameter types
     * differ, so passing arguments in the wrong order fails to compile rather than silently mixing
     * them up.
     */
    public static ServiceHub newInstance(AppState appState, Registry registry, Tracker tracker, Scheduler scheduler, Dispatcher dispatcher, Resolver resolver, Monitor monitor, Storage storage, Validator validator, Session session, Collector collector, Loader loader, Notifier notifier, Selector selector, Recorder recorder, Observer observer, Planner planner, EventHub eventHub, Filter filter) {
        return new ServiceHub(appState, registry, tracker, scheduler, dispatcher, resolver, monitor, storage, validator, session, collector, loader, notifier, selector, recorder, observer, planner, eventHub, filter);
    }
}

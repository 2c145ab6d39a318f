/*
 * Gathers the app state and eighteen services into one holder. Each is passed to the constructor
 * and stored in a final field. Coordinator takes it alongside an AppRepository. It stores the
 * references and calls nothing on them.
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
import session.Session;
import storage.Storage;

public final class ServiceHub {
    /**
     * AppRepository also holds an AppState, so building both with one instance gives them shared
     * state.
     */
    public final AppState appState;
    public final Registry registry;
    public final Tracker tracker;
    public final Scheduler scheduler;
    public final Dispatcher dispatcher;
    public final Resolver resolver;
    public final Monitor monitor;
    public final Storage storage;
    public final Validator validator;
    public final Session session;
    public final Collector collector;
    public final Loader loader;
    public final Notifier notifier;
    public final Selector selector;
    public final Recorder recorder;
    public final Observer observer;
    public final Planner planner;
    public final EventHub eventHub;
    public final Filter filter;

    /**
     * Every parameter has a different type, so the compiler rejects non-null arguments given in
     * the wrong order; null fits any slot, so a null passed to the wrong slot goes unnoticed. Each
     * field keeps whatever reference it is given, null included, because nothing is checked here.
     */
    public ServiceHub(AppState appState, Registry registry, Tracker tracker, Scheduler scheduler, Dispatcher dispatcher, Resolver resolver, Monitor monitor, Storage storage, Validator validator, Session session, Collector collector, Loader loader, Notifier notifier, Selector selector, Recorder recorder, Observer observer, Planner planner, EventHub eventHub, Filter filter) {
        this.appState = appState;
        this.registry = registry;
        this.tracker = tracker;
        this.scheduler = scheduler;
        this.dispatcher = dispatcher;
        this.resolver = resolver;
        this.monitor = monitor;
        this.storage = storage;
        this.validator = validator;
        this.session = session;
        this.collector = collector;
        this.loader = loader;
        this.notifier = notifier;
        this.selector = selector;
        this.recorder = recorder;
        this.observer = observer;
        this.planner = planner;
        this.eventHub = eventHub;
        this.filter = filter;
    }
}

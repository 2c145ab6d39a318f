/*
 * Joins an AppRepository and a ServiceHub in one object and holds both without using them.
 */
package factory;

public final class Coordinator {
    public final AppRepository appRepository;
    public final ServiceHub serviceHub;

    public Coordinator(AppRepository appRepository, ServiceHub serviceHub) {
        this.appRepository = appRepository;
        this.serviceHub = serviceHub;
    }
}

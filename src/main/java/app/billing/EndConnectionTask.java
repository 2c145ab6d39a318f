/*
 * Runs on the handler as a task and, when executed, ends the connection of the billing client held
 * by the given registry.
 */
package app.billing;

import task.BaseTask;

public final class EndConnectionTask extends BaseTask {

    public final BillingListenerRegistry registry;

    public EndConnectionTask(BillingListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void execute() {
        this.registry.billingClient.endConnection();
    }
}

/*
 * Lets a task be passed to anything that takes a Runnable: run forwards to the subclass's execute.
 */
package task;

public abstract class BaseTask implements Runnable {

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}

/*
 * Holds a body that takes an ItemEmitter and runs it once per subscribe on the executor set by
 * runOn, so runOn must come first. The executor field can be changed, and each later subscribe
 * uses whatever it holds then. subscribe wraps body and callbacks in one FutureTask, so the
 * callbacks run on the executor's thread.
 */
package task;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

/**
 * A task body that runs on an executor once subscribed.
 */
public class TaskSource {
    private final Consumer<ItemEmitter> body;
    private Executor executor;

    private TaskSource(Consumer<ItemEmitter> body) {
        this.body = body;
    }

    public static TaskSource create(Consumer<ItemEmitter> body) {
        return new TaskSource(body);
    }

    public TaskSource runOn(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * Runs the body on the executor, then onComplete when it returns or onError when it throws.
     * @return the subscription, which can cancel the task before it has run
     */
    public Future<?> subscribe(Runnable onComplete, Consumer<Throwable> onError) {
        // Anything onComplete or onError throws is kept inside the future and not rethrown, and a
        // task cancelled before it starts runs neither the body nor a callback.
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                body.accept(new ItemEmitter());
            } catch (Throwable error) {
                onError.accept(error);
                return;
            }
            onComplete.run();
        }, null);
        executor.execute(task);
        return task;
    }
}

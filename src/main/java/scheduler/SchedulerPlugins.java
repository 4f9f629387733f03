package scheduler;

import java.util.concurrent.Callable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.Scheduler;

/**
 * Holds static hooks applied when a scheduler is created or decorated. A null hook leaves the
 * scheduler unchanged.
 */
public abstract class SchedulerPlugins {

    private static volatile Function scheduleHook;

    private static volatile Function initHook;

    /**
     * Applies the hook to the given value.
     *
     * @see #initHook
     * @see #scheduleHook
     */
    static Object applyHook(Function hook, Object value) {
        try {
            return hook.apply(value);
        } catch (Throwable t) {
            // Checked and unchecked failures alike are passed to Exceptions.propagate, and its
            // result is thrown.
            throw Exceptions.propagate(t);
        }
    }

    /**
     * Applies the hook to the callable; the result must not be null.
     */
    static Scheduler applyCallableHook(Function hook, Callable callable) {
        // A hook must not return null. The NullPointerException is thrown here, outside
        // applyHook's catch.
        Scheduler result = (Scheduler) applyHook(hook, callable);
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return result;
    }

    /**
     * Calls the callable directly; the result must not be null.
     */
    static Scheduler callWithoutHook(Callable callable) {
        try {
            Scheduler result = (Scheduler) callable.call();
            // This check sits inside the try, so its NullPointerException also goes through
            // Exceptions.propagate.
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable t) {
            throw Exceptions.propagate(t);
        }
    }

    /**
     * Initializes a scheduler instance.
     *
     * @param scheduler a callable which returns the default Scheduler instance
     * @return a non-null Scheduler instance
     */
    public static Scheduler initScheduler(Callable scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        // The volatile hook is read once, so a concurrent reset between the null check and the
        // call cannot lead to calling a null hook.
        Function hook = SchedulerPlugins.initHook;
        if (hook == null) {
            return callWithoutHook(scheduler);
        }
        return applyCallableHook(hook, scheduler);
    }

    /**
     * decorate a scheduler instance.
     *
     * @param scheduler the real scheduler. should not be null.
     */
    public static Scheduler decorateScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        // Read once for the same reason as in initScheduler.
        Function hook = SchedulerPlugins.scheduleHook;
        if (hook == null) {
            return scheduler;
        }
        return (Scheduler) applyHook(hook, scheduler);
    }
}

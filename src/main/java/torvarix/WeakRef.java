package torvarix;

import java.lang.ref.WeakReference;

/**
 * A weak reference that can be used wherever a {@link CallbackRef} is expected; the referenced object can still be collected by the GC.
 */
public final class WeakRef<T> extends WeakReference<T> implements CallbackRef<T> {
	/**
	 * Holds referred only weakly, so get() returns null once the collector has cleared it.
	 */
	public WeakRef(final T referred) {
		super(referred);
	}
}

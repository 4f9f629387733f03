/*
 * Gives callers an event logger and an event-handler registry that work before the analytics
 * connector exists, then swaps in real ones once the deferred connector resolves. Until then both
 * are the placeholders passed to the constructor, and handlers registered while the default
 * disabled registry is active are also queued. When the connector arrives, a listener is
 * registered under an origin, queued handlers are replayed onto a broadcaster, and both volatile
 * fields are replaced under the bridge's lock.
 */
package analytics;

import android.os.Bundle;

import connector.AnalyticsConnector;

import deferred.Deferred;

import events.ConnectorEventLogger;
import events.EventBroadcaster;
import events.EventLogger;
import events.TimeoutEventLogger;
import events.UnavailableEventLogger;

import handlers.DisabledEventHandlerRegistry;
import handlers.EventHandler;
import handlers.EventHandlerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class AnalyticsBridge {

    /**
     * Tries the 'clx' origin first and falls back to 'crash' only when that returns null; a
     * warning is logged when the fallback succeeds. Returns null when both fail.
     */
    private static AnalyticsConnector.ConnectorHandle registerWithOrigin(AnalyticsConnector connector, ConnectorListener connectorListener) {
        AnalyticsConnector.ConnectorHandle handler = connector.registerListener("clx", connectorListener);
        if (handler == null) {
            Logger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handler = connector.registerListener("crash", connectorListener);
            if (handler != null) {
                Logger.getLogger().warn(
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved "
                                + "performance and compatibility with Crashlytics, please update to the latest "
                                + "version."
                );
            }
        }
        return handler;
    }

    //region Fields

    private final Deferred analyticsConnector;
    /**
     * Replaced once, from the availability callback, with the broadcaster; volatile so the swap is
     * visible across threads.
     */
    private volatile EventHandlerRegistry listener;
    // Handlers added before analytics is available; they are registered once it is.
    private final List pendingListeners;
    /**
     * Swapped for the timeout-wrapped connector logger; callers reach it only through the
     * getEventLogger wrapper, which re-reads it on every call.
     */
    private volatile EventLogger eventLogger;

    //endregion

    //region Init

    public AnalyticsBridge(Deferred analyticsConnector) {
        this(analyticsConnector, new DisabledEventHandlerRegistry(), new UnavailableEventLogger());
    }

    public AnalyticsBridge(Deferred analyticsConnector, EventHandlerRegistry listener, EventLogger initialEventLogger) {
        this.analyticsConnector = analyticsConnector;
        this.listener = listener;
        this.pendingListeners = new ArrayList();
        this.eventLogger = initialEventLogger;
        // Called last, so every field is already set if the callback runs right away.
        registerAnalyticsListener();
    }

    private void registerAnalyticsListener() {
        final AnalyticsBridge self = this;
        analyticsConnector.whenAvailable(deferredHandler -> {
            Logger.getLogger().debug("AnalyticsConnector now available.");
            final AnalyticsConnector analyticsConnector = (AnalyticsConnector) deferredHandler.get();
            final ConnectorEventLogger eventLogger = new ConnectorEventLogger(analyticsConnector);
            final ConnectorListener crashlyticsOriginListener = new ConnectorListener();
            final AnalyticsConnector.ConnectorHandle originHandler = registerWithOrigin(analyticsConnector, crashlyticsOriginListener);
            // A null handle means neither origin accepted the listener; the placeholders stay and
            // queued handlers are never replayed.
            if (originHandler == null) {
                Logger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already registered.");
            } else {
                Logger.getLogger().debug("Registered Firebase Analytics listener.");
                final EventBroadcaster concreteListener = new EventBroadcaster();
                // This wrapper, with its 500 millisecond limit, becomes both the shared logger and
                // the origin listener's logger.
                final TimeoutEventLogger deferredEventLogger =
                        new TimeoutEventLogger(
                                eventLogger,
                                500,
                                TimeUnit.MILLISECONDS
                        );
                // register takes the same lock, so a handler added concurrently either reaches
                // pendingListeners before this replay or reaches the broadcaster after the swap;
                // none is dropped.
                synchronized (self) {
                    for (EventHandler listener : (List<EventHandler>) self.pendingListeners) {
                        concreteListener.register(listener);
                    }
                    crashlyticsOriginListener.setBroadcaster(concreteListener);
                    crashlyticsOriginListener.setDeferred(deferredEventLogger);
                    // Swapped only after every queued handler is on the broadcaster.
                    self.listener = concreteListener;
                    self.eventLogger = deferredEventLogger;
                }
            }
        });
    }

    //endregion

    //region Getters

    public EventLogger getEventLogger() {
        final AnalyticsBridge self = this;
        // A forwarding logger, so one obtained before the connector arrives uses the timeout
        // logger after the swap without being fetched again.
        return new EventLogger() {
            @Override
            public final void logEvent(String event, Bundle params) {
                self.eventLogger.logEvent(event, params);
            }
        };
    }

    /**
     * @return a registry to which event handlers can be registered; handlers added before
     * analytics is available are kept and registered once it is.
     */
    public EventHandlerRegistry getListener() {
        final AnalyticsBridge self = this;
        return new EventHandlerRegistry() {
            @Override
            public final void register(EventHandler registeredListener) {
                synchronized (self) {
                    // Queued only while the disabled placeholder is active; after the swap the
                    // handler goes straight to the broadcaster.
                    if (self.listener instanceof DisabledEventHandlerRegistry) {
                        self.pendingListeners.add(registeredListener);
                    }
                    self.listener.register(registeredListener);
                }
            }
        };
    }

    //endregion

}

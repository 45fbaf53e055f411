package com.michaelflisar.androknife.otto;

import com.michaelflisar.androknife2.bus.BusProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * One application may have multiple scopes and each scope may have multiple consumers and/or
 * producers. Primary goal is to register all subscribers associated to a specific scope
 * at once, pause them when a scope is left and change them to resume
 * state when it is entered again.
 */
public class ScopedBusProvider
{
    /**
     * @return singleton provider. Return same instance for whole app
     */
    public static ScopedBusProvider getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Buses by scope
     */
    private Map<Object, ScopedBus> buses;

    /**
     * Holder pattern to get one and only instance of the provider
     */
    private static final class InstanceHolder {
        static final ScopedBusProvider INSTANCE = new ScopedBusProvider();
    }

    /**
     * Private constructor prevents this class to be instantiated from others
     */
    private ScopedBusProvider() {
        buses = new HashMap<>();
    }

    /**
     * Finds a bus associated to scope if any, otherwise creates new one and links it to transmitted scope
     * if requested
     *
     * @param scope scope of the bus
     * @param create if not exist create bus
     * @return bus of scope
     */
    public final ScopedBus getBus(Object scope, boolean create)
    {
        // With create false, an unknown scope gives null, so callers must check the result.
        ScopedBus bus = buses.get(scope);
        if (bus == null && create == true)
        {
            bus = new ScopedBus();
            buses.put(scope, bus);
        }
        return bus;
    }

    /**
     * Register scope to subscriber, if scope wasn't active before subscriber won't get notified!
     *
     * @param scope scope to subscribe to
     * @param subscriber subscriber during scope
     */
    public final void register(final Object scope, final Object subscriber)
    {
        // A scope without a bus gets a new, inactive one.
        ScopedBus bus = getBus(scope, true);
        bus.subscribers.add(subscriber);
        // An inactive scope only records the subscriber. A later resume() registers it with the
        // global bus.
        if (bus.active == true)
            BusProvider.getBus().register(subscriber);
    }

    /**
     * remove reference to ScopedBus, throw all subscribers over board
     *
     * @param scope scope to remove
     */
    public final void removeScope(final Object scope)
    {
        // Subscribers are not unregistered here. Pause the scope first if they are still
        // registered with BusProvider.
        buses.remove(scope);
    }

    /**
     * Pause a scope for all consumers and producers within it
     *
     * @param scope scope to pause
     */
    public final void pause(final Object scope)
    {
        ScopedBus bus = getBus(scope, false);
        // An unknown scope is ignored.
        if (bus != null)
        {
            // Marked inactive first, so register() calls made while paused only record the
            // subscriber.
            bus.active = false;
            for(Object o : bus.subscribers){
                BusProvider.getBus().unregister(o);
            }
        }
    }

    /**
     * Resumes a scope for all consumers and producers within it
     *
     * @param scope scope to resume
     */
    public final void resume(final Object scope)
    {
        // An unknown scope is ignored. Every recorded subscriber is registered again, including
        // ones added while paused.
        ScopedBus bus = getBus(scope, false);
        if (bus != null)
        {
            // Once active, later register() calls go straight to the global bus.
            bus.active = true;
            for (Object o : bus.subscribers)
                BusProvider.getBus().register(o);
        }
    }
}

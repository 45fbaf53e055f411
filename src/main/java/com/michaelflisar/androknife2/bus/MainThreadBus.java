package com.michaelflisar.androknife2.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Otto-Bus that delivers events always on main thread
 * -> no handling by user required
 *
 * all calls are delegated to the bus object passed to the constructor
 */
public class MainThreadBus extends Bus
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Bus delegate;

    public MainThreadBus(Bus bus)
    {
        this.delegate = bus;
    }

    /**
     * Registration goes to the delegate on the calling thread; only post switches threads.
     */
    @Override
    public final void register(Object object)
    {
        delegate.register(object);
    }

    @Override
    public final void unregister(Object object)
    {
        delegate.unregister(object);
    }

    @Override
    public final void post(final Object event)
    {
        // On the main thread the event is delivered synchronously; from any other thread it is
        // queued on the main looper and the caller returns before subscribers run.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            delegate.post(event);
        }
        else
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    delegate.post(event);
                }
            });
        }
    }

}

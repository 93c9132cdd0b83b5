/*
 * Base for managing a cellular connection toward the positioning endpoint. create picks
 * LegacyHipriNetwork below Lollipop and HipriNetwork21 otherwise, and init takes the connectivity
 * manager from the SDK context. Subclasses implement enable and disable and report progress to the
 * registered NetworkListeners through notifyState and notifyFailure. The listener list is guarded
 * by its own monitor, and onDestroy clears it and drops the context references, so init must run
 * before any method that touches services or connectivityManager.
 */
package com.alrirex.internal.core;

import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.alrirex.internal.SdkContext;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import static com.alrirex.internal.scan.Logger.debug;
import static com.alrirex.internal.scan.Logger.tagForName;
import static com.alrirex.internal.scan.Logger.warn;

public abstract class CellularManager extends LooperTask {
    /**
     * Package-visible so DisconnectWaiter logs under the same tag.
     */
    static final String logTag = tagForName("NetworkManager");

    /**
     * A null looper makes LooperTask start and own a background HandlerThread.
     */
    public static CellularManager createDefault() {
        return CellularManager.create(null);
    }

    public static CellularManager create(Looper looper) {
        // HipriNetwork21 only adds a logging onNetworkActive callback, so both branches run the
        // same enable and disable logic.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? new LegacyHipriNetwork(looper) : new HipriNetwork21(looper);
    }

    protected CellularManager(Looper looper) {
        // A null tag and -1 priority mean an owned thread is named after the concrete class and
        // runs at background priority.
        super(looper, null, -1);
    }

    protected SdkContext services;
    protected ConnectivityManager connectivityManager;
    /**
     * Raw list of NetworkListener entries, cast back when notified; every access synchronizes on
     * the list itself.
     */
    protected ArrayList listeners = new ArrayList();
    protected Method mobileDataMethod;

    @Override
    public void init(SdkContext services) {
        this.services = services;
        this.connectivityManager = this.services.getConnectivityManager();
    }

    @Override
    public void onDestroy() {
        synchronized (listeners) {
            listeners.clear();
        }
        this.services = null;
        this.connectivityManager = null;
    }

    @Override
    public void logStatistics(Bundle metadata) {
    }

    public abstract void enable();

    public abstract void disable();

    public boolean addListener(NetworkListener l) {
        synchronized (listeners) {
            boolean added = false;
            if (!listeners.contains(l)) {
                listeners.add(l);
                added = true;
            }
            return added;
        }
    }

    /**
     * Calls the hidden "getMobileDataEnabled" method of the
     * ConnectivityManager class through reflection.
     *
     * @return TRUE if mobile data is enabled, FALSE
     * if it is disabled and NULL if the reflection failed for some
     * reason.
     */
    public Boolean isMobileDataEnabled() {
        Boolean isMobileDataEnabled = null;
        try {
            // The reflective handle is looked up once and cached under the instance lock, so
            // concurrent first calls do not race on the field.
            synchronized (this) {
                if (mobileDataMethod == null) {
                    // getDeclaredMethod only finds a method declared directly on the manager's
                    // runtime class, not one it inherits.
                    mobileDataMethod = Class.forName(
                            this.connectivityManager.getClass().getName())
                            .getDeclaredMethod("getMobileDataEnabled");
                    mobileDataMethod.setAccessible(true);
                }
            }
            isMobileDataEnabled = (Boolean)
                    this.mobileDataMethod.invoke(this.connectivityManager);
        } catch (Exception ex) {
            // Any failure, including a null connectivity manager before init or a non-Boolean
            // return, leaves the result null.
            debug(logTag, "failed to read getMobileDataEnabled -method");
        }

        return isMobileDataEnabled;
    }

    /**
     * A string that parses but has no host part, such as a bare path, returns null; only a syntax
     * error becomes IllegalStateException.
     */
    protected String getEndpointHost() {
        String endpoint = services.getPositioningEndpoint();
        String hostname;
        try {
            URI endpointUri = new URI(endpoint);
            hostname = endpointUri.getHost();
        } catch (URISyntaxException e) {
            throw new IllegalStateException("failed to parse IPS endpoint: " + endpoint);
        }
        return hostname;
    }

    /**
     * Listeners are called synchronously on the caller's thread while the list lock is held.
     */
    protected void notifyFailure(boolean enabling, String message) {
        warn(logTag, "failure with cellular connection, enabling: %s: %s", enabling, message);
        synchronized (listeners) {
            for (Object o : listeners) {
                ((NetworkListener) o).onFailure(enabling, message);
            }
        }
    }

    protected void notifyState(int state) {
        synchronized (listeners) {
            for (Object o : listeners) {
                ((NetworkListener) o).onStateChanged(state);
            }
        }
    }
}

package com.alrirex.internal.core;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.alrirex.internal.scan.AppUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import static com.alrirex.internal.scan.Logger.debug;

/**
 * Keeps a TYPE_MOBILE_HIPRI route to the endpoint: ENABLING, poll for CONNECTED, add the route,
 * report ENABLED, then re-request every refresh interval.
 */
public class LegacyHipriNetwork extends CellularManager {

    private Runnable connectCheck = new ConnectWaiter(this);
    private Runnable disconnectCheck = new DisconnectWaiter(this);
    private Runnable retryCheck = new EnableRetryRunnable(this);
    /**
     * Delay between checks for connectivity status changes in milliseconds.
     */
    static final int DEFAULT_CONNECTIVITY_CHECK_INTERVAL = 200;
    /**
     * Enabling and disabling each give up after 15000 ms of 200 ms polls, about 75 checks.
     */
    static final int DEFAULT_ENABLE_MAX_WAIT = 15000;
    static final int DEFAULT_DISABLE_MAX_WAIT = 15000;
    /**
     * Default interval for refreshing the connectivity. After the interval has elapsed
     * the connectivity will be refreshed by calling {@link #requestHipri()}.
     */
    static final int DEFAULT_FORCE_REFRESH_INTERVAL = 30000;

    boolean hipriActive;
    long enabledAt;
    long disabledAt;
    private boolean routeAdded;

    public LegacyHipriNetwork(Looper looper) {
        super(looper);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the DISABLING notification still reaches listeners before
        // the list is cleared. The posted check is removed by cancelPending, so it runs here once.
        if (hipriActive) {
            disable();
            disconnectCheck.run();
            hipriActive = false;
        }
        cancelPending();
        super.onDestroy();
    }

    @Override
    public void enable() {
        // Clears any polling or refresh left over from an earlier enable or disable so two chains
        // never run at once.
        cancelPending();
        // Reset so that ENABLED is reported once per enable call, not on every periodic refresh.
        routeAdded = false;
        notifyState(NetworkListener.STATE_ENABLING);
        requestHipri();
    }

    @Override
    public void disable() {
        // Does nothing unless a HIPRI request succeeded earlier.
        if (hipriActive) {
            debug(logTag, "disabling HIPRI");
            notifyState(NetworkListener.STATE_DISABLING);
            cancelPending();
            // Starting point for the DisconnectWaiter timeout.
            disabledAt = SystemClock.elapsedRealtime();
            handler.post(disconnectCheck);
        }
    }

    private void cancelPending() {
        handler.removeCallbacks(disconnectCheck);
        handler.removeCallbacks(connectCheck);
        handler.removeCallbacks(retryCheck);
    }

    /**
     * Adds a route to the positioning endpoint (determined from configuration) to the system.
     * On success it reports the hipri enabling as complete and schedules a refresh for a later
     * period, otherwise it reports a failure.
     */
    final void addRouteToHost() {
        // Name resolution blocks, so this runs on the handler thread.
        String hostname = getEndpointHost();
        try {
            InetAddress addr = InetAddress.getByName(hostname);
            final boolean routeAdded = this.connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI,
                    AppUtils.bytesToInt(addr.getAddress()));
            if (routeAdded) {
                debug(logTag, "enable HIPRI completed, scheduling re-run");
                // Later refreshes that add the route again stay silent.
                if (!this.routeAdded) {
                    notifyState(NetworkListener.STATE_ENABLED);
                    this.routeAdded = true;
                }
                long checkInterval = services.getSettings().getLong("networkForceHipriRefreshInterval",
                        DEFAULT_FORCE_REFRESH_INTERVAL);
                // Re-runs requestHipri after the configured interval, 30000 ms by default, to keep
                // the feature active. This repeats until cancelPending.
                handler.postDelayed(this.retryCheck, checkInterval);
            } else
                notifyFailure(true, "adding route to host failed");
        } catch (UnknownHostException e) {
            String msg = "translating hostname to ip failed: " + hostname;
            notifyFailure(true, msg);
        }
    }

    final void requestHipri() {
        Boolean isMobileDataEnabled = this.isMobileDataEnabled();
        // A null result from the reflection lookup counts as disabled.
        if (isMobileDataEnabled != Boolean.TRUE) {
            notifyFailure(true, "mobile data is disabled");
        } else {
            int hipriEnabled = this.connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            // Only -1 is treated as failure; any other return code proceeds to polling.
            if (hipriEnabled == -1) {
                notifyFailure(true, "startUsingNetworkFeature failed with " + hipriEnabled);
            } else {
                this.hipriActive = true;
                // Reset on every request, including refreshes, so the connect timeout always
                // counts from the latest attempt.
                this.enabledAt = SystemClock.elapsedRealtime();
                handler.post(this.connectCheck);
            }
        }
    }

}

/*
 * Callbacks for cellular connection progress: state changes carry one of the four STATE constants,
 * and failures say whether they happened while enabling.
 */
package com.alrirex.internal.core;

public interface NetworkListener {
    int STATE_DISABLED = 0;
    int STATE_ENABLING = 2;
    int STATE_ENABLED = 3;
    int STATE_DISABLING = 1;

    void onStateChanged(int state);

    void onFailure(boolean enabling, String reason);

}

/*
 * Walk-view dialog that also acts as its own timeout: building the dialog posts this fragment to a
 * main-thread handler with a sixty-second delay, and run() fires when that delay ends. The close
 * button sends its clicks to onClick. Unless cleanup() removes the pending callback first, run()
 * still fires sixty seconds later and reports a timeout even if the session has started.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

/**
 * Asks the user to walk while the positioning session initializes. Cancel tells the listener
 * onWalkViewCancelled(); when the session has not started in time, the listener is told
 * onInitializationTimeout().
 */
public class WalkViewFragment extends DialogFragment implements Runnable, View.OnClickListener {
    static final long INITIALIZATION_TIMEOUT_MS = 60000;
    /**
     * Set only by newInstance.
     */
    WalkViewListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());

    static WalkViewFragment newInstance(WalkViewListener listener) {
        WalkViewFragment fragment = new WalkViewFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = Util.showSimpleDialog(getActivity(), null, getString(R.string.walk_view_message),
                getString(R.string.dialog_answer_cancel), false);
        dialog.findViewById(R.id.close_button).setOnClickListener(this);
        // The timer starts when the dialog is built, not when it appears on screen.
        handler.postDelayed(this, INITIALIZATION_TIMEOUT_MS);
        return dialog;
    }

    /** The session did not initialize in time. */
    @Override
    public void run() {
        dismiss();
        listener.onInitializationTimeout();
    }

    @Override
    public void onClick(View v) {
        listener.onWalkViewCancelled();
    }

    void cleanup() {
        handler.removeCallbacks(this);
    }
}

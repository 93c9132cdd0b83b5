/*
 * Lifecycle base that gives each task a Handler, either on a looper the caller supplies or on a
 * new HandlerThread that it starts and owns. destroy runs the subclass's onDestroy hook first and
 * then quits the looper only if the task created it, so a supplied looper keeps running.
 */
package com.alrirex.internal.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.alrirex.internal.Lifecycle;

public abstract class LooperTask implements Lifecycle {
    protected final boolean ownsLooper;
    protected final Handler handler;

    protected LooperTask(Looper looper, String tag, int priority) {
        if (looper == null) {

            if (tag == null)
                tag = getClass().getSimpleName();

            // -1 selects background priority; any other value is used as given.
            HandlerThread thread = new HandlerThread(tag, priority == -1 ? Process.THREAD_PRIORITY_BACKGROUND : priority);
            thread.start();
            this.handler = new Handler(thread.getLooper());
            this.ownsLooper = true;
        }
        else {
            this.handler = new Handler(looper);
            this.ownsLooper = false;
        }
    }

    @Override
    public final void destroy() {
        onDestroy();
        if (ownsLooper)
            handler.getLooper().quit();
    }

    protected void onDestroy() {
    }

}

/*
 * Runs onTimeout on the main thread once the given milliseconds pass on the supplied Timer, unless
 * cancel is called first.
 */
package rs.dorbevia.brainster.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimeoutedCallback {
    private boolean timeouted = false;
    private boolean canceled = false;
    private int timeout;
    private TimerTask timeoutTask;

    public TimeoutedCallback(int timeoutIn, Timer timer) {
        timeout = timeoutIn;

        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Set on the timer thread before the callback is posted to the main looper, so
                // isTimouted can be true before onTimeout runs.
                TimeoutedCallback.this.timeouted = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout();
                    }
                });
            }
        };
        timer.schedule(timeoutTask, timeout);
    }

    protected abstract void onTimeout();

    public boolean isTimouted() {
        return timeouted;
    }

    public boolean isCancled() {
        return canceled;
    }

    public void cancel() {
        // Stops only a task that has not yet run, because once it fires, onTimeout is already
        // posted.
        timeoutTask.cancel();
        canceled = true;
    }

}

package com.quanevan.common.Utils;

import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.utils.LSLogUtils;

/**
 * Waits for a group of asynchronous tasks. Each task reports once through the callback it was
 * given; the group then reports once, true when every task succeeded, or at once when it has none.
 */
public class AsyncCallbackGroup {

    private final String name;
    private int pending;
    private boolean success = true;
    private BooleanCallback allDone;

    public AsyncCallbackGroup(String name) {
        this.name = name;
    }

    public BooleanCallback addWait(final String key) {
        pending++;
        return new BooleanCallback() {
            private boolean reported;

            @Override
            public void onFinish(boolean ok) {
                if (reported) {
                    return;
                }
                reported = true;
                LSLogUtils.d(name + " " + key + (ok ? " done" : " failed"));
                success &= ok;
                pending--;
                finishIfDone();
            }
        };
    }

    public void whenAllDone(BooleanCallback callback) {
        allDone = callback;
        finishIfDone();
    }

    private void finishIfDone() {
        if (pending == 0 && allDone != null) {
            BooleanCallback callback = allDone;
            allDone = null;
            callback.onFinish(success);
        }
    }
}

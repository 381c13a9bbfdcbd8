package com.quanevan.common.notify;

/** Hears the app's events of the number it is registered for. */
public interface NotifyListener {
    void onNotifyMessage(int notifyID, Object data);
}

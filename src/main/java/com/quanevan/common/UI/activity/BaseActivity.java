/*
 * Subclass hooks are read in onCreate to lock orientation, and the lifecycle drives the rest.
 * startForResult numbers each request and keeps its callback until onActivityResult hands the
 * result over. finish runs onExit at most once before the screen goes. onDestroy dismisses the
 * loading dialog, unregisters every event registration made through addNotificationListener, runs
 * onCleanUp and only then calls the platform's onDestroy.
 */
package com.quanevan.common.UI.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.notify.NotifyRegistration;
import com.quanevan.tyty.common.app.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Base of every screen of the app: view lookup, toasts, a loading indicator, dialogs, results
 * handed to callbacks, and the hooks onExit (the screen is left) and onCleanUp (it is destroyed).
 */
public abstract class BaseActivity extends Activity {

    /**
     * getHostActivity returns this field, so a subclass that reassigns it changes what callers get
     * back.
     */
    protected BaseActivity hostActivity = this;
    /**
     * Maps request code to callback; an entry is removed when its result arrives, so each callback
     * runs at most once.
     */
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * Post-incremented per request: the first startForResult uses 1, the next 2, and so on.
     */
    private int nextRequestCode = 1;
    /**
     * Built on first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;
    /**
     * Set on the first finish so a second finish call skips onExit.
     */
    private boolean exited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is tested first, so a subclass returning true from both hooks is locked to
        // portrait.
        if (isPortraitLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (isLandscapeLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Whether the screen is fixed to portrait. */
    protected boolean isPortraitLayout() {
        return false;
    }

    /** Whether the screen is fixed to landscape. */
    protected boolean isLandscapeLayout() {
        return false;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isTvMode() {
        // The mask strips the other bits packed into uiMode, such as night mode, before the type
        // is compared.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public boolean isActive() {
        // False once finish has been called or the activity is destroyed.
        return !isFinishing() && !isDestroyed();
    }

    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Not cancelable, so back presses and outside taps leave it up; only hideLoading or
            // onDestroy closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading never ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Sets a string on a TextView or a drawable on an ImageView. */
    public void setResource(View view, int res) {
        h.a(view, res);
    }

    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes not in the map, such as requests started without startForResult, reach no
        // callback.
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // Removed before the callback runs, so the same code never reaches it twice.
            resultCallbacks.remove(requestCode);
            callback.onActivityForResult(resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Two finish calls in a row run onExit once and the platform finish twice.
        if (!exited) {
            exited = true;
            onExit();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Registrations are dropped before onCleanUp runs.
        for (NotifyRegistration registration : notifications) {
            registration.unregister();
        }
        onCleanUp();
        super.onDestroy();
    }

    /** The screen is being left. */
    protected void onExit() {
    }

    /** The screen is destroyed: release what it holds. */
    protected void onCleanUp() {
    }
    private FragmentManager fragmentManager;
    private final List<NotifyRegistration> notifications = new ArrayList<>();

    /** Hears the app's event while this screen lives. */
    public void addNotificationListener(int notifyId, NotifyListener listener) {
        // The registration is kept so onDestroy can unregister it.
        notifications.add(AppGlobals.appServices.eventBus.register(notifyId, listener));
    }

    public FragmentManager getSupportFragmentManager() {
        // Created on the first call and returned for every later one.
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    protected BaseActivity hostContext = this;

    public BaseActivity getHostActivity() {
        return hostActivity;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }
}

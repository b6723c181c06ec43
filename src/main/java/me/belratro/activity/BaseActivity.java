/*
 * Forwards resume, pause and destroy to one optional lifecycle callback before the framework's own
 * handling. Setting a new callback replaces the old one.
 */
package me.belratro.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity implements LifecycleAware {

    /**
     * Null until set, and each hook skips the call while it is null.
     */
    private LifecycleCallback lifecycleCallback;

    @Override
    public void setLifecycleCallback(LifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    protected void onResume() {
        if (lifecycleCallback != null)
            lifecycleCallback.onResume();

        super.onResume();
    }

    protected void onPause() {
        if (lifecycleCallback != null)
            lifecycleCallback.onPause();

        super.onPause();
    }

    protected void onDestroy() {
        if (lifecycleCallback != null)
            lifecycleCallback.onDestroy();

        super.onDestroy();
    }
}

// Replacement for the Permissions library (com.nabinbhandari.android.permissions), which no registry
// serves. check() calls onGranted() at once when every permission is granted; otherwise it asks for
// them through the platform's own dialog and, since the app's activities do not forward
// onRequestPermissionsResult, checks again each time the activity resumes (the dialog pauses it) and
// calls onGranted() once they are all granted. An activity keeps one pending request: a new one
// replaces the one the user denied. The rationale and the titles are not shown: the
// platform dialog is the only prompt.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

public class Permissions {

    private static final int REQUEST_CODE = 6739;
    private static final Map<Activity, Application.ActivityLifecycleCallbacks> pending = new WeakHashMap<>();

    public static class Options {

        public Options setSettingsDialogTitle(String title) {
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            return this;
        }
    }

    public static void check(Context context, final String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        // Both callers pass their activity.
        final Activity activity = (Activity) context;
        final Application application = activity.getApplication();
        Application.ActivityLifecycleCallbacks denied = pending.remove(activity);
        if (denied != null) {
            application.unregisterActivityLifecycleCallbacks(denied);
        }
        if (allGranted(context, permissions)) {
            handler.onGranted();
            return;
        }
        Application.ActivityLifecycleCallbacks request = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity && allGranted(activity, permissions)) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    pending.remove(activity);
                    handler.onGranted();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    pending.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        pending.put(activity, request);
        application.registerActivityLifecycleCallbacks(request);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

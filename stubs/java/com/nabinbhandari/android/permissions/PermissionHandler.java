// Replacement for the Permissions library (com.nabinbhandari.android.permissions): told once every
// permission asked for is granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}

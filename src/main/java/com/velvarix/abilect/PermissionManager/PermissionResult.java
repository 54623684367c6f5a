/*
 * Declares three no-argument callbacks for permission outcomes: granted, denied and forever
 * denied.
 */
package com.velvarix.abilect.PermissionManager;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}

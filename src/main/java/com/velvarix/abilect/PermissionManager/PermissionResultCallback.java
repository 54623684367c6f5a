/*
 * Declares callbacks for a permission request keyed by its request code, where the partly granted
 * case also receives the granted permission names as a list.
 */
package com.velvarix.abilect.PermissionManager;

import java.util.ArrayList;

public interface PermissionResultCallback {
    void PermissionGranted(int request_code);
    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);
    void PermissionDenied(int request_code);
    void NeverAskAgain(int request_code);
}

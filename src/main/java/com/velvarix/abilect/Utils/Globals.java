/*
 * Adds a fragment into the container with the given layout ID in one transaction; commit()
 * schedules it rather than running it at once, and no back-stack entry is made.
 */
package com.velvarix.abilect.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class Globals {
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int layoutId) {
        fragmentManager.beginTransaction().add(layoutId, fragment).commit();
    }
}

/*
 * Exposes the app's C2D_MESSAGE permission name as one string constant.
 */
package com.velvarix.abilect;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velvarix.abilect.permission.C2D_MESSAGE";
    }
}

/*
 * Exposes one app-scoped permission name as the constant Manifest.permission.C2D_MESSAGE.
 */
package com.renvavan.facemeapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renvavan.facemeapp.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the app's custom permission name as a nested string constant.
 */
package com.obsarex.butterflieslite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obsarex.butterflieslite.permission.C2D_MESSAGE";
    }
}

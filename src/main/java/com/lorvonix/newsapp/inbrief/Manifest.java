/*
 * Exposes one permission name, C2D_MESSAGE, as a string constant.
 */
package com.lorvonix.newsapp.inbrief;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorvonix.newsapp.inbrief.permission.C2D_MESSAGE";
    }
}

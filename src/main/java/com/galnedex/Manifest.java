/*
 * Defines the string constant used as the app's maps-receive permission name.
 */
package com.galnedex;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.galnedex.permission.MAPS_RECEIVE";
    }
}

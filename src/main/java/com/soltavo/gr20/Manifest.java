/*
 * Holds the maps-receive permission name as a constant for code to reference.
 */
package com.soltavo.gr20;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE=
                "com.soltavo.GR20.permission.MAPS_RECEIVE";
    }
}

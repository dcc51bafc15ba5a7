package com.drarotix.qun;

/**
 * An empty permission holder that defines no constants.
 */
public final class Manifest {
    public static final class permission {
    }
}

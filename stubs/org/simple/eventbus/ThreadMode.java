/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus, not served).
 */
package org.simple.eventbus;

public enum ThreadMode {
    /**
     * Only MAIN here, unlike the library, which also offers POST and ASYNC.
     */
    MAIN
}

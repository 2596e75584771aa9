/*
 * Stand-in for RxCache (com.github.VictorAlbertos.RxCache, not served): only the builder flag that the
 * app's configuration sets; nothing in the app obtains a cache service from it.
 */
package io.rx_cache2.internal;

public final class RxCache {
    private RxCache() {
    }

    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean use) {
            useExpiredDataIfLoaderNotAvailable = use;
            return this;
        }
    }
}

// Stand-in for the ads SDK, which cannot be had here. No ad fills: a request is answered with
// nothing unless a test's own call raises fills, each fill then serving one request.
package core;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
    /** Requests that get an ad; 0 unless a test raises it. */
    public static int fills = 0;

    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** True when this request gets an ad, using up one fill. */
    public boolean takeFill() {
        if (fills > 0) {
            fills--;
            return true;
        }
        return false;
    }

    public static final class AdRequestBuilder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public AdRequestBuilder addNetworkExtras(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}

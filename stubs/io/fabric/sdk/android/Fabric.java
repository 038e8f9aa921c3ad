/*
 * Imitates Fabric setup but starts no kits, unlike the real SDK, which initialises them.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (not the real one): initialising it does nothing.
 */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}

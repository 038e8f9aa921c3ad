package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's kit type (not the real one): a marker for things Fabric starts.
 */
public abstract class Kit {
}

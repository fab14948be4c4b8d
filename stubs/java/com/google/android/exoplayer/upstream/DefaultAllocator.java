// Stand-in for ExoPlayer v1's DefaultAllocator (not served); the platform player buffers itself.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(int individualAllocationSize) {
    }
}

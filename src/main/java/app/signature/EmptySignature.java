/*
 * Single Glide key that adds no bytes to the disk cache key; the private constructor makes
 * identity equals match every use.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature EMPTY = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}

// Stand-in for a merged static helper (the Kotlin collections facade base and emoji2's
// MetadataListReader); the emoji metadata is not read here.
package com.google.android.gms.internal.play_billing;

import java.nio.ByteBuffer;

public abstract class o1_2 {
    public static Object p(ByteBuffer buffer) {
        return buffer;
    }
}

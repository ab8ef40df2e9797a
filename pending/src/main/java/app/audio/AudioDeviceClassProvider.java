/*
 * Shared zero-argument function that builds a new list of the same four device classes, in the
 * same fixed order, on each call.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class AudioDeviceClassProvider extends Lambda implements Function0 {
    public static final AudioDeviceClassProvider instance = new AudioDeviceClassProvider(0);

    @Override
    public final Object invoke() {
        return CollectionsKt.listOf(new Class[]{b4.f_2.class, b4.i_2.class, b4.h_2.class, b4.g_2.class});
    }

    public AudioDeviceClassProvider(int arity) {
        super(arity);
    }
}

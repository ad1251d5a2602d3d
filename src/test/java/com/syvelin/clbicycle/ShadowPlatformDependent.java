package com.syvelin.clbicycle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rx.internal.util.PlatformDependent;

/**
 * RxJava 1 asks android.os.Build through the system class loader, outside Robolectric's sandbox, where it
 * cannot start; under this shadow (robolectric.properties) RxJava takes itself for a plain JVM.
 */
@Implements(value = PlatformDependent.class, isInAndroidSdk = false)
public class ShadowPlatformDependent {
    /**
     * An empty static initializer replaces the class's own, so android.os.Build is never asked
     * for.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}

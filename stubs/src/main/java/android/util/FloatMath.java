// Stand-in for android.util.FloatMath, which left the Android SDK after API 22.
package android.util;

public final class FloatMath {
    private FloatMath() {
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }
}

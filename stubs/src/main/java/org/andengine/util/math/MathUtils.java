// Stand-in for AndEngine (GLES2): float angle helpers.
package org.andengine.util.math;

public class MathUtils {
	private MathUtils() {
	}

	public static float radToDeg(float pRadians) {
		return (float) Math.toDegrees(pRadians);
	}

	public static float atan2(float pY, float pX) {
		return (float) Math.atan2(pY, pX);
	}
}

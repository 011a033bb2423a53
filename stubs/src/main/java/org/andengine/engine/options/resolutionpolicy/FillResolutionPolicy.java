// Stand-in for AndEngine (GLES2): the policy that stretches the view over the whole screen.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
	public FillResolutionPolicy() {
	}
}

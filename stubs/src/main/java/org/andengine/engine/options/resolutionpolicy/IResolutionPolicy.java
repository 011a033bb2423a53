// Stand-in for AndEngine (GLES2): how the engine's view fits the screen (nothing is shown here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

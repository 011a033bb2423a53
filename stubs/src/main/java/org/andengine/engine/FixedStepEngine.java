// Stand-in for AndEngine (GLES2): an engine whose every frame advances exactly 1/stepsPerSecond s.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class FixedStepEngine extends Engine {
	public FixedStepEngine(EngineOptions pEngineOptions, int pStepsPerSecond) {
		super(pEngineOptions, 1f / pStepsPerSecond, 1000L / pStepsPerSecond);
	}
}

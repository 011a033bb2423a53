/*
 * Contract for loading particle resources, then building a particle system for an engine.
 */
package com.evvavel.cutandpushfull;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.entity.particle.ParticleSystem;

public interface ParticleSystemFactory {

	public void load(Context context, Engine engine);

	public ParticleSystem<?> build(final Engine pEngine);
}

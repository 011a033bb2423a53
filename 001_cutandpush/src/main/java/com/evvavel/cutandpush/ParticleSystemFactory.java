/*
 * Contract with two methods: load, given an Android context and engine, and build, returning a
 * particle system for an engine.
 */
package com.evvavel.cutandpush;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.entity.particle.ParticleSystem;

public interface ParticleSystemFactory {
        public void load(final Context context, final Engine engine);

        public ParticleSystem<?> build(final Engine engine);
}

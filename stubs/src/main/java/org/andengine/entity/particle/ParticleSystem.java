// Stand-in for AndEngine (GLES2): an entity that keeps its emitter, rates, initializers and modifiers; spawns and draws nothing.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;

public class ParticleSystem<T extends IEntity> extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ArrayList<IParticleInitializer<T>> mParticleInitializers = new ArrayList<IParticleInitializer<T>>();
	private final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();
	private boolean mParticlesSpawnEnabled = true;

	public ParticleSystem(IParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
	}

	public void addParticleInitializer(IParticleInitializer<T> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(IParticleModifier<T> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	public void setParticlesSpawnEnabled(boolean pParticlesSpawnEnabled) {
		// The flag is only stored here and changes nothing, whereas in AndEngine a false value
		// stops new particles from spawning.
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}
}

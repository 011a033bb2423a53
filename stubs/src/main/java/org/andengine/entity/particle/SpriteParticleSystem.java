// Stand-in for AndEngine (GLES2): a particle system of sprites in one texture region; spawns and draws nothing.
package org.andengine.entity.particle;

import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends ParticleSystem<Sprite> {
	private final ITextureRegion mTextureRegion;

	public SpriteParticleSystem(IParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
		mTextureRegion = pTextureRegion;
	}
}

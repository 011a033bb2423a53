/*
 * Builds and runs the level editor's on-screen menu. upperBarCreate lays out a row of tool buttons
 * along the top and a column of edit buttons on the left, then attaches them as the scene's child
 * MenuScene. It must run before show or any click, since the buttons are null until then.
 * onMenuItemClicked either calls LevelConstructor to clear or start, or picks the current
 * placement type and marks it red. Otherwise it edits currEntity, which other code supplies
 * through setCurrEntity and reads back, together with getCurrentType.
 */
package com.evvavel.cutandpush;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ConstructorBar implements MenuScene.IOnMenuItemClickListener{
	/**
	 * These are the menu item IDs that the click switch tests. IDs 2 to 7 also serve as values of
	 * currentType, and the edit IDs start at 40 so they cannot clash.
	 */
	protected static final int RESTART = 0;
	protected static final int START = 1;
	protected static final int MAINBALL = 2;
	protected static final int TARGETBALL = 3;
	protected static final int BALKA = 4;
	protected static final int POINT = 5;
	protected static final int ROPE = 6;
	protected static final int BONUS = 7;
	protected static final int ROTCLOCKWISE = 40;
	protected static final int ROTCOUNTERCLOCKWISE = 41;
	protected static final int WIDTHPLUS = 42;
	protected static final int WIDTHMINUS = 43;
	protected static final int HEIGHTPLUS = 44;
	protected static final int HEIGHTMINUS = 45;
	protected static final int DELETE = 46;
	private Scene scene;
	private Camera camera;
	private MenuScene menuScene;
	private SpriteMenuItem mainBallButton;
	private SpriteMenuItem targetBallButton;
	private SpriteMenuItem balkaButton;
	private SpriteMenuItem pointButton;
	private SpriteMenuItem bonusButton;
	/**
	 * Starts at 0, the same value as RESTART, until a type button is clicked.
	 */
	private int currentType;
	private Sprite currEntity;
	private TextMenuItem ropeButton;
	
	public void setCurrEntity(Sprite currEntity){
		this.currEntity = currEntity;
	}
	public Sprite getCurrEntity(){
		return currEntity;
	}
	public ConstructorBar(Camera camera,Scene scene){
		this.scene = scene;
		this.camera = camera;
	}
	/**
	 * Each top-row button is placed at the previous button's x plus its scaled width, so the build
	 * order matters. For example, restart at scale 0.75 puts start at x = 0.75 × restart's texture
	 * width.
	 */
	public void upperBarCreate(VertexBufferObjectManager vertexBufferObjectManager) {
		menuScene = new MenuScene(camera);
		
		MyMenuItem restartButton = new MyMenuItem(RESTART, ResourcesManager.mRestartButtonTextureRegion, vertexBufferObjectManager);
		restartButton.setScaleCenter(0,0);
		restartButton.setScale(0.75f);
		
		MyMenuItem startButton = new MyMenuItem(START, ResourcesManager.mNextButtonTextureRegion, vertexBufferObjectManager);
		startButton.setScaleCenter(0,0);
		startButton.setScale(0.75f);
		startButton.setPosition(restartButton.getX() + restartButton.getWidthScaled(), restartButton.getY());
		
		mainBallButton = new SpriteMenuItem(MAINBALL, ResourcesManager.mBallTextureRegion, vertexBufferObjectManager);
		mainBallButton.setPosition(startButton.getX() + startButton.getWidthScaled(), startButton.getY());
		
		targetBallButton = new SpriteMenuItem(TARGETBALL, ResourcesManager.mBallTargetTextureRegion, vertexBufferObjectManager);
		targetBallButton.setPosition(mainBallButton.getX() + mainBallButton.getWidthScaled(), mainBallButton.getY());	
		
		balkaButton = new SpriteMenuItem(BALKA, ResourcesManager.mBalkaFixTextureRegion, vertexBufferObjectManager);
		balkaButton.setScaleCenter(0,0);
		// Only the x scale is halved, about the left edge, so getWidthScaled gives half the width
		// when the next button is placed.
		balkaButton.setScaleX(0.5f);
		balkaButton.setPosition(targetBallButton.getX() + targetBallButton.getWidthScaled(), targetBallButton.getY());		
		
		pointButton = new SpriteMenuItem(POINT, ResourcesManager.mPointTextureRegion, vertexBufferObjectManager);
		pointButton.setPosition(balkaButton.getX() + balkaButton.getWidthScaled(), balkaButton.getY());
		
		ropeButton = new TextMenuItem(ROPE,ResourcesManager.mFont, "rope", vertexBufferObjectManager);
		ropeButton.setPosition(pointButton.getX() + pointButton.getWidthScaled(), pointButton.getY());
		
		bonusButton = new SpriteMenuItem(BONUS, ResourcesManager.mBonusTextureRegion, vertexBufferObjectManager);
		bonusButton.setPosition(ropeButton.getX() + ropeButton.getWidthScaled(), ropeButton.getY());
		
		// The edit buttons stand in a column at x 0, 50 units apart, from y 100 to y 400.
		TextMenuItem oclockButton = new TextMenuItem(ROTCLOCKWISE, ResourcesManager.mFont, "пч", vertexBufferObjectManager);
		oclockButton.setPosition(0, 100);
		
		TextMenuItem cclockButton = new TextMenuItem(ROTCOUNTERCLOCKWISE, ResourcesManager.mFont, "пpч", vertexBufferObjectManager);
		cclockButton.setPosition(0, 150);
		
		TextMenuItem wPlusButton = new TextMenuItem(WIDTHPLUS, ResourcesManager.mFont, "W+", vertexBufferObjectManager);
		wPlusButton.setPosition(0, 200);
		
		TextMenuItem wMinusButton = new TextMenuItem(WIDTHMINUS, ResourcesManager.mFont, "W-", vertexBufferObjectManager);
		wMinusButton.setPosition(0, 250);
		
		TextMenuItem hPlusButton = new TextMenuItem(HEIGHTPLUS, ResourcesManager.mFont, "H+", vertexBufferObjectManager);
		hPlusButton.setPosition(0, 300);
		
		TextMenuItem hMinusButton = new TextMenuItem(HEIGHTMINUS, ResourcesManager.mFont, "H-", vertexBufferObjectManager);
		hMinusButton.setPosition(0, 350);
		
		TextMenuItem delButton = new TextMenuItem(DELETE, ResourcesManager.mFont, "del", vertexBufferObjectManager);
		delButton.setPosition(0, 400);
		
		// The menu becomes the child scene before its items are added. show() attaches the same
		// menu object again later.
		scene.setChildScene(menuScene);
		menuScene.addMenuItem(restartButton);
		menuScene.addMenuItem(startButton);
		menuScene.addMenuItem(mainBallButton);
		menuScene.addMenuItem(targetBallButton);
		menuScene.addMenuItem(balkaButton);	
		menuScene.addMenuItem(pointButton);	
		menuScene.addMenuItem(ropeButton);
		menuScene.addMenuItem(bonusButton);
		
		menuScene.addMenuItem(oclockButton);
		menuScene.addMenuItem(cclockButton);
		menuScene.addMenuItem(wPlusButton);
		menuScene.addMenuItem(wMinusButton);
		menuScene.addMenuItem(hPlusButton);
		menuScene.addMenuItem(hMinusButton);		
		menuScene.addMenuItem(delButton);
		
		// With its background off, the menu leaves the scene beneath it visible.
		menuScene.setBackgroundEnabled(false);
		menuScene.setOnMenuItemClickListener(this);

	}

	public void show(){
		scene.setChildScene(menuScene);
	}


	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,float pMenuItemLocalX, float pMenuItemLocalY) {
			// Every known ID returns true to mark the click as handled; only an unknown ID returns
			// false.
			boolean i = true;
			switch(pMenuItem.getID()) {
			case RESTART:
				LevelConstructor.clearScene();
				// Clearing is followed by show(), which attaches the menu as the child scene
				// again.
				show();
				return i;
			case START:
				// Scene updates are turned back on before LevelConstructor.start() runs.
				scene.setIgnoreUpdate(false);
				LevelConstructor.start();
				return i;			
			case MAINBALL:
				// Each type case colours its own button red and the other five white, then records
				// the type, so only one button is ever highlighted.
				mainBallButton.setColor(1,0,0);	
				targetBallButton.setColor(1,1,1);	
				balkaButton.setColor(1.0f,1f,1f);	
				pointButton.setColor(1f,1f,1f);	
				ropeButton.setColor(1f,1f,1f);
				bonusButton.setColor(1.0f,1.0f,1.0f);
				setCurrentType(MAINBALL);
				return i;
			case TARGETBALL:
				mainBallButton.setColor(1,1,1);	
				targetBallButton.setColor(1,0,0);	
				balkaButton.setColor(1.0f,1f,1f);	
				pointButton.setColor(1f,1f,1f);	
				ropeButton.setColor(1f,1f,1f);
				bonusButton.setColor(1.0f,1.0f,1.0f);
				setCurrentType(TARGETBALL);
				
				return i;
			case BALKA:
				mainBallButton.setColor(1,1,1);	
				targetBallButton.setColor(1,1,1);	
				balkaButton.setColor(1.0f,0f,0f);	
				pointButton.setColor(1f,1f,1f);
				ropeButton.setColor(1f,1f,1f);
				bonusButton.setColor(1.0f,1.0f,1.0f);
				setCurrentType(BALKA);
				return i;
			case POINT:
				mainBallButton.setColor(1,1,1);	
				targetBallButton.setColor(1,1,1);	
				balkaButton.setColor(1.0f,1f,1f);	
				pointButton.setColor(1f,0f,0f);	
				ropeButton.setColor(1f,1f,1f);
				bonusButton.setColor(1.0f,1.0f,1.0f);
				setCurrentType(POINT);
				return i;
			case ROPE:
				mainBallButton.setColor(1,1,1);	
				targetBallButton.setColor(1,1,1);	
				balkaButton.setColor(1.0f,1f,1f);	
				pointButton.setColor(1f,1f,1f);
				ropeButton.setColor(1f,0f,0f);
				bonusButton.setColor(1.0f,1.0f,1.0f);
				setCurrentType(ROPE);
				return i;
			case BONUS:
				mainBallButton.setColor(1,1,1);	
				targetBallButton.setColor(1,1,1);	
				balkaButton.setColor(1.0f,1f,1f);	
				pointButton.setColor(1f,1f,1f);	
				ropeButton.setColor(1f,1f,1f);
				bonusButton.setColor(1.0f,0.0f,0.0f);
				setCurrentType(BONUS);				
				return i;	
				
			case ROTCLOCKWISE:
				if (currEntity != null){
					// The rotation centre is set to the middle first, so the entity turns about
					// its centre by 5 degrees per click.
					currEntity.setRotationCenter(currEntity.getWidth()*0.5f,currEntity.getHeight()*0.5f);
					currEntity.setRotation(currEntity.getRotation() + 5);
				}
				return i;
			case ROTCOUNTERCLOCKWISE:
				if (currEntity != null){
					currEntity.setRotationCenter(currEntity.getWidth()*0.5f,currEntity.getHeight()*0.5f);
					currEntity.setRotation(currEntity.getRotation() - 5);
				}
				return i;
			case WIDTHPLUS:
				if (currEntity != null){
				// Width and height change by 10 units per click, and no lower bound is applied
				// here.
				currEntity.setWidth(currEntity.getWidth() + 10);
				}
				return i;
			case WIDTHMINUS:
				if (currEntity != null){
				currEntity.setWidth(currEntity.getWidth() - 10);
				}
				return i;
			case HEIGHTPLUS:
				if (currEntity != null){
				currEntity.setHeight(currEntity.getHeight() + 10);
				}
				return i;
			case HEIGHTMINUS:
				if (currEntity != null){
				currEntity.setHeight(currEntity.getHeight() - 10);
				}
				return i;
			case DELETE:
				if (currEntity != null){
					// The entity is tagged 666, loses its touch area and is detached. Clearing
					// currEntity makes later edit clicks do nothing until setCurrEntity supplies
					// another entity.
					currEntity.setTag(666);
					scene.unregisterTouchArea(currEntity);
					currEntity.detachSelf();
					currEntity = null;
				}
				return i;			
			default:
				return false;
			}
	
	}
	public int getCurrentType() {
		return currentType;
	}
	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}


}

/*
 * Builds and handles the editor menu of the level constructor: a row of level and object-type
 * buttons across the top and a column of edit buttons on the left, all in one transparent
 * MenuScene set as the child scene of the given scene. upperBarCreate must run before show or any
 * click, as it creates the menu and the button fields the click handler recolours. A type button
 * highlights itself and records the chosen type, read back through getCurrentType; edit buttons
 * act on the sprite given to setCurrEntity; restart and start pass control to LevelConstructor.
 */
package com.evvavel.cutandpushfull;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ConstructorBar implements MenuScene.IOnMenuItemClickListener
{
	//Константы
	// Уровень
	protected static final int RESTART = 0;
	/**
	 * Each value is both a menu item ID and, for 2 to 7, the value stored by setCurrentType, so
	 * all IDs must stay distinct.
	 */
	protected static final int START = 1;
	// препядствия
	protected static final int MAINBALL = 2;
	protected static final int TARGETBALL = 3;
	protected static final int BALKA = 4;
	protected static final int POINT = 5;
	protected static final int ROPE = 6;
	// бонусы
	protected static final int BONUS = 7;
	//редактирование элемента
	protected static final int ROTCLOCKWISE = 40;
	protected static final int ROTCOUNTERCLOCKWISE = 41;
	protected static final int WIDTHPLUS = 42;
	protected static final int WIDTHMINUS = 43;
	protected static final int HEIGHTPLUS = 44;
	protected static final int HEIGHTMINUS = 45;
	protected static final int DELETE = 46;
	
	
	private SpriteMenuItem mainBallButton;
	private SpriteMenuItem targetBallButton;
	private SpriteMenuItem balkaButton;
	private SpriteMenuItem pointButton;
	private SpriteMenuItem bonusButton;
	private TextMenuItem ropeButton;
	
	private MenuScene menuScene;
	private Scene scene; 
	private Camera camera;
	
	/**
	 * Starts at 0, the RESTART ID, which is no object type, until a type button is clicked.
	 */
	private int currentType;
	/**
	 * Target of the edit buttons; while null they do nothing, and DELETE sets it back to null.
	 */
	private Sprite currEntity;
		
	public void setCurrEntity(Sprite entity){
		currEntity = entity;
	}
	
	public Sprite getCurrEntity(){
		return currEntity;
	}
	
	public ConstructorBar(Camera pCamera, Scene pScene)
	{
		scene = pScene;
		camera = pCamera;
	}
	
	//добавить на панель кнопки
	public void upperBarCreate(VertexBufferObjectManager vertexBufferObjectManager){
		menuScene = new MenuScene(camera);
		// RESTART / START
		final MyMenuItem restartButton = new MyMenuItem(RESTART, ResourcesManager.mRestartButtonTextureRegion,
				vertexBufferObjectManager);
		// Scaling about the top-left corner keeps the button's x in place, so getX plus
		// getWidthScaled is its right edge, where the next button is placed.
		restartButton.setScaleCenter(0, 0);
		restartButton.setScale(0.75f);
		final MyMenuItem startButton = new MyMenuItem(START, ResourcesManager.mNextButtonTextureRegion,
				vertexBufferObjectManager);
		startButton.setScaleCenter(0, 0);
		startButton.setScale(0.75f);
		startButton.setPosition(restartButton.getX() +restartButton.getWidthScaled(), restartButton.getY());
		//ball
		mainBallButton = new SpriteMenuItem(MAINBALL, ResourcesManager.mBallTextureRegion,
				vertexBufferObjectManager);
		mainBallButton.setPosition(startButton.getX() + startButton.getWidthScaled(), startButton.getY());
		//target ball
		targetBallButton = new SpriteMenuItem(TARGETBALL, ResourcesManager.mBallTargetTextureRegion,
				vertexBufferObjectManager);
		targetBallButton.setPosition(mainBallButton.getX() + mainBallButton.getWidthScaled(), mainBallButton.getY());
		//balka
		balkaButton = new SpriteMenuItem(BALKA, ResourcesManager.mBalkaFixTextureRegion,
				vertexBufferObjectManager);
		balkaButton.setScaleCenter(0, 0);
		balkaButton.setScaleX(0.5f);
		// The balka button is halved in x only, so its scaled width, and the gap before the point
		// button, is half its texture width.
		balkaButton.setPosition(targetBallButton.getX() + targetBallButton.getWidthScaled(), targetBallButton.getY());
		//point(linija)
		pointButton = new SpriteMenuItem(POINT, ResourcesManager.mPointTextureRegion,
				vertexBufferObjectManager);
		pointButton.setPosition(balkaButton.getX() + balkaButton.getWidthScaled(), balkaButton.getY());
		// rope
		ropeButton = new TextMenuItem(ROPE, ResourcesManager.mFont, "rope",
				vertexBufferObjectManager);
		ropeButton.setPosition(pointButton.getX() + pointButton.getWidthScaled(), pointButton.getY());
		//bonus
		bonusButton = new SpriteMenuItem(BONUS, ResourcesManager.mBonusTextureRegion,
				vertexBufferObjectManager);
		bonusButton.setPosition(ropeButton.getX() + ropeButton.getWidthScaled(), ropeButton.getY());
				
		final TextMenuItem oclockButton = new TextMenuItem(ROTCLOCKWISE, ResourcesManager.mFont, 
				"\u043f\u0447", vertexBufferObjectManager);
		// Edit buttons share one column at x 0, 50 units apart from y 100 to 400.
		oclockButton.setPosition(0, 100);
		final TextMenuItem cclockButton = new TextMenuItem(ROTCOUNTERCLOCKWISE , ResourcesManager.mFont, 
				"\u043fp\u0447", vertexBufferObjectManager);
		cclockButton.setPosition(0, 150);
		
		final TextMenuItem wPlusButton = new TextMenuItem(WIDTHPLUS , ResourcesManager.mFont, 
				"W+", vertexBufferObjectManager);
		wPlusButton.setPosition(0, 200);
		final TextMenuItem wMinusButton = new TextMenuItem(WIDTHMINUS, ResourcesManager.mFont, 
				"W-", vertexBufferObjectManager);
		wMinusButton.setPosition(0, 250);
		final TextMenuItem hPlusButton = new TextMenuItem(HEIGHTPLUS, ResourcesManager.mFont, 
				"H+", vertexBufferObjectManager);
		hPlusButton.setPosition(0, 300);
		final TextMenuItem hMinusButton = new TextMenuItem(HEIGHTMINUS, ResourcesManager.mFont, 
				"H-", vertexBufferObjectManager);
		hMinusButton.setPosition(0, 350);
		final TextMenuItem delButton = new TextMenuItem(DELETE, ResourcesManager.mFont, 
				"del", vertexBufferObjectManager);
		delButton.setPosition(0, 400);

		
		// The same MenuScene object is later given its items, so items added after this line still
		// belong to the child scene.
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
						
		// With its background off, the menu draws only its items and the scene below stays
		// visible.
		menuScene.setBackgroundEnabled(false);
		menuScene.setOnMenuItemClickListener(this);
	}

	public void show() {
		scene.setChildScene(menuScene);	
		
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Every listed ID returns true so the click counts as handled; any other ID falls through
		// and returns false.
		boolean pass = false;
		switch(pMenuItem.getID())
        {
			case RESTART: //  перезапуск игры(закладка)
        		// After LevelConstructor clears the level, show() sets the menu as the child scene
        		// again.
        		LevelConstructor.clearScene();
        		show();
        		pass = true;
                break;
            case START: // старт игры(закладка)
            	// Scene updates are turned on before LevelConstructor.start is called.
            	scene.setIgnoreUpdate(false);
            	LevelConstructor.start();
            	pass = true;
            	break;
         // препядствия
            case MAINBALL: //шарик
            	// Each type case recolours all six type buttons, red for the chosen one and white
            	// for the rest, so one stays highlighted; a new type button has to be added to
            	// every case.
            	mainBallButton.setColor(1,0,0);// сделать красным
            	targetBallButton.setColor(1,1,1);
            	balkaButton.setColor(1,1,1);
            	pointButton.setColor(1,1,1);
            	ropeButton.setColor(1,1,1);
            	bonusButton.setColor(1,1,1);
            	setCurrentType(MAINBALL);
            	pass = true;
                break;
            case TARGETBALL: // цель мяч
            	mainBallButton.setColor(1,1,1);// обычный цвет
            	targetBallButton.setColor(1,0,0);
            	balkaButton.setColor(1,1,1);
            	pointButton.setColor(1,1,1);
            	ropeButton.setColor(1,1,1);
            	bonusButton.setColor(1,1,1);
            	setCurrentType(TARGETBALL);
            	pass = true;
            	break;
            case BALKA: // бык
            	mainBallButton.setColor(1,1,1);
            	targetBallButton.setColor(1,1,1);
            	balkaButton.setColor(1,0,0);// сделать красным
            	pointButton.setColor(1,1,1);
            	ropeButton.setColor(1,1,1);
            	bonusButton.setColor(1,1,1);
            	setCurrentType(BALKA);
            	pass = true;
            	break;
            case POINT: // точка
            	mainBallButton.setColor(1,1,1);
            	targetBallButton.setColor(1,1,1);
            	balkaButton.setColor(1,1,1);
            	pointButton.setColor(1,0,0);// сделать красным
            	ropeButton.setColor(1,1,1);
            	bonusButton.setColor(1,1,1);
            	setCurrentType(POINT);
            	pass = true;
            	break;
            case ROPE: // веревка(закладка)
            	mainBallButton.setColor(1,1,1);
            	targetBallButton.setColor(1,1,1);
            	balkaButton.setColor(1,1,1);
            	pointButton.setColor(1,1,1);
            	ropeButton.setColor(1,0,0); // сделать красным
            	bonusButton.setColor(1,1,1);
            	setCurrentType(ROPE);
            	pass = true;
            	break;
            case BONUS: // бонус(закладка)
            	mainBallButton.setColor(1,1,1);
            	targetBallButton.setColor(1,1,1);
            	balkaButton.setColor(1,1,1);
            	pointButton.setColor(1,1,1);
            	ropeButton.setColor(1,1,1);
            	bonusButton.setColor(1,0,0); // сделать красным
            	setCurrentType(BONUS);
            	pass = true;
            	break;
            //редактирование выбранного объекта
            case ROTCLOCKWISE: 
            	if (currEntity != null){
            	// The rotation centre is reset to the current middle on each click because the W
            	// and H buttons can change the size; each click turns 5 degrees.
            	currEntity.setRotationCenter(currEntity.getWidth() * 0.5f, currEntity.getHeight() * 0.5f);
            	currEntity.setRotation(currEntity.getRotation() + 5f);
            	}
            	pass = true;
                break;
            case ROTCOUNTERCLOCKWISE: 
            	if (currEntity != null){
            	currEntity.setRotationCenter(currEntity.getWidth() * 0.5f, currEntity.getHeight() * 0.5f);
            	currEntity.setRotation(currEntity.getRotation() - 5f);
            	}
            	pass = true;
                break;
            case WIDTHPLUS: 
            	if (currEntity != null){
            		// Each click adds or removes 10 units of width or height; no limit is applied
            		// here.
            		currEntity.setWidth(currEntity.getWidth() + 10);
            	}
            	pass = true;
            	break;
            case WIDTHMINUS: 
            	if (currEntity != null){
            		currEntity.setWidth(currEntity.getWidth() - 10);
            	}
            	pass = true;
            	break;
            case HEIGHTPLUS: 
            	if (currEntity != null){
            		currEntity.setHeight(currEntity.getHeight() + 10);
            	}
            	pass = true;
            	break;
            case HEIGHTMINUS: 
            	if (currEntity != null){
            		currEntity.setHeight(currEntity.getHeight() - 10);
            	}
            	pass = true;
            	break;
            case DELETE: 
            	if (currEntity != null){
            		// The entity is tagged 666, taken out of touch handling and detached, then
            		// forgotten, so edit clicks do nothing until setCurrEntity is called again.
            		currEntity.setTag(666);
            		scene.unregisterTouchArea(currEntity);
            		currEntity.detachSelf();
            		currEntity = null;
            	}
            	pass = true;
            	break;
    
        }
		return pass;
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}
	
	
	
}

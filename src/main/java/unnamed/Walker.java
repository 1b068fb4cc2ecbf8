/*
 * An enemy sprite driven by flags: setDirection sets flag 2, 4, 8 or 16 for up, down, left or
 * right, flag 32 marks it dying, and flag 1 is set on creation and recycle. Each update checks the
 * walker against the map's destination or waits to turn at targetPoint, ticks burn and slow, then
 * moves it by base speed minus any slow and keeps its map grid cell current. setAnimationName must
 * run before setLevel, since both read config. Damage through applyEffects can start the death
 * animation; when it finishes, the kill reward is paid and the walker is recycled, as it also is
 * on reaching the destination.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class Walker extends Sprite {
	private int direction;	
	private float slowAmount;
	private int runLeftAction;
	/**
	 * Offset of the current action, read by drawHealthBar to place the bar.
	 */
	private int drawY;
	private float burnDamage;
	private MonsterConfig config;
	/**
	 * Turn point: stepTowardTarget snaps to it within 2 pixels and then applies pendingAction.
	 */
	private  Vector3 targetPoint;
	private  int level;
	private  String tag;
	private int runRightAction;
	private Sprite target;
	private  int runUpAction;
	/**
	 * Direction waiting to be applied at targetPoint, or -1 when none is waiting.
	 */
	private int pendingAction;
	private int runDownAction;
	/**
	 * Together with gridCol, -1 means the walker is not yet in a map grid cell.
	 */
	private int gridRow;
	private   int gridCol;
	private   float health;
	private   float baseSpeed;
	private   int slowTicks;
	private int burnTicks;
	private  int money;
	private  int deathActionId;
	private  AnimationPlayer deathAnim;
	private  AnimationPlayer slowAnim;
	private AnimationPlayer burnAnim;
	private  AnimationPlayer effectAnim;
	/**
	 * Maps an action index to its minimum offset, filled by actionOffset.
	 */
	private  Hashtable offsetCache;
	private  GameRoot world;
	public Walker()
	{
		direction=-1;
		pendingAction=-1;
		targetPoint=new Vector3();
		tag="";
		slowTicks=0;
		burnTicks=0;
		offsetCache = new Hashtable();
		 world=GameRoot.getInstance();
		this.setFlags(1);
		deathAnim=new AnimationPlayer();
		slowAnim=new AnimationPlayer();
		burnAnim=new AnimationPlayer();
		effectAnim=new AnimationPlayer();
	}
	
	/**
	 * The bar sits 9 pixels above drawY, and its green fill is clipped to the health fraction:
	 * health 30 of life 60 leaves 20 of 40 pixels.
	 */
	private  void drawHealthBar(Graphics g)
	{
		int baseY=drawY-4;
		int barY=baseY-5;
		g.drawRoundRectOutline(0, -20, barY, 40, 4, 2, 2);
		g.setClip(-20, barY, this.health*40/config.getLife(level), 4);
		g.fillRoundRect(0x0000ff00,-20,barY,40,4,2,2);
		
		
	}
	/**
	 * Returns the drawing offset for an action id and caches it in offsetCache by action id.
	 * For -1, or for an action already playing, it reads the cached value of the current action,
	 * so that action must have been cached by an earlier call.
	 */
	private  int actionOffset(int actionId)
	{
		int offset;
		if ((actionId!=-1)&&(!isInAction(actionId)))
		{
			if (!this.isInAction(actionId))
			{
				boolean cached=false;
				int actionIndex=this.player.toActionIndex(actionId);
				Enumeration enumeration=this.offsetCache.keys();
				offset=0;
				while(enumeration.hasMoreElements())
				{
					int key=((Integer)enumeration.nextElement()).intValue();
					if (actionIndex==key)
					{
						offset=((Integer)this.offsetCache.get(key)).intValue();
						cached=true;
					}
				}
				if (!cached)
				{
					offset=this.player.getMinOffset(actionIndex);
					this.offsetCache.put(actionIndex, offset);
				}
			}else{
				offset=0;
			}

		}else{
			 offset=((Integer)this.offsetCache.get(this.getActionIndex())).intValue();
		}
		return offset;
	}
	private   FrameAnimation getFrameAnimation(String animId)
	{
		return FrameAnimationCache.getInstance().getAnimation(animId);
	
	}
	/**
	 * Each call that leaves health at or below zero replays the death animation once and sets flag
	 * 32.
	 */
	private  void takeDamage(float damage)
	{
		this.health-=damage;
		if (this.health<=0.0F)
		{
			this.deathAnim.play(this.deathActionId, 1);
			this.setFlags(32);
		}
	}
	/**
	 * move mirrors the opposite run action when the left or right action id is 0.
	 */
	private  void loadRunActions(String animName)
	{
		FrameAnimationCache frameAnimationCache = FrameAnimationCache.getInstance();
		this.runLeftAction=frameAnimationCache.getActionIdByName(animName,config.getActionIdRunLeft());
		this.runRightAction=frameAnimationCache.getActionIdByName(animName, config.getActionIdRunRight());
		this.runUpAction=frameAnimationCache.getActionIdByName(animName, config.getActionIdRunUp());
		this.runDownAction=frameAnimationCache.getActionIdByName(animName, config.getActionIdRunDown());
	}
	
	/**
	 * While a direction is pending, it only waits until the walker is within 2 pixels of
	 * targetPoint on both axes, then snaps there and applies the direction. Otherwise it checks
	 * for the destination or asks the map for the next direction.
	 */
	private  void stepTowardTarget()
	{
		GameMap map = GameMap.getInstance();
		if (pendingAction!=-1)
		{
			if ((Math.abs(this.getX()-this.targetPoint.getX())<=2.0F)&&(Math.abs(this.getY()-this.targetPoint.getY())<=2.0F))
			{
				this.setPosition(this.targetPoint.getX(), this.targetPoint.getY());
				this.setDirection(this.pendingAction);
				this.pendingAction=-1;
			}
		}else{
			Sprite destination=map.getDestination();
			// Reaching the destination (two circles of radius 10 touching) recycles the walker and
			// takes a life unless none are left.
			if (Collision.circleHitsCircle(this.getX(), this.getY(), 10, destination.getX(), destination.getY(), 10))
			{
				this.recycle();
				if (!world.isOutOfLives())
				{
					this.world.loseLife();
				}
			}else{
				int newDirection = map.findRoadDirection(this);
				if (newDirection != -1)
				{
					pendingAction=newDirection;
				}
			}
		}
	}
	
	/**
	 * Burn deals burnDamage every tick while it lasts: 2 damage for 10 ticks totals 20. Slow only
	 * counts down here, and currentSpeed applies its cut.
	 */
	private  void tickEffects()
	{
		if (this.burnTicks>0)
		{
			this.takeDamage(this.burnDamage);
			this.burnAnim.updateFrame();
			this.burnTicks--;
		}
		if (this.slowTicks>0)
		{
			this.slowAnim.updateFrame();
			this.slowTicks--;
		}
		this.effectAnim.updateFrame();
	}
	
	// ====== Internal helpers ======

	private  float currentSpeed()
	{
		float currentSpeed=baseSpeed;
		if (this.slowTicks>0)
		{
			currentSpeed-=this.slowAmount;
			if (currentSpeed<=0.0F)
			{
				currentSpeed=0.0F;
			}
		}
		return currentSpeed;
	}
	
	/**
	 * Direction flags are checked up, down, left, right, and each step refreshes the grid cell.
	 * The dying branch is reached only when no direction flag is set, and it pays and recycles
	 * once the death animation has stopped.
	 */
	private  void move()
	{
		if (hasFlag(2))//0
		{
			setY(getY()-currentSpeed());
			this.playAction(runUpAction, -1);
			updateGridPosition();
		}else if (hasFlag(4))//1
		{
			setY(getY()+currentSpeed());
			this.playAction(runDownAction, -1);
			updateGridPosition();
		}else if(hasFlag(8))//2
		{
			this.setFlipX(false);
			setX(getX()-currentSpeed());
			if (runLeftAction==0)
			{
				this.setFlipX(true);
				this.playAction(runRightAction, -1);
			}else{
				this.playAction(runLeftAction, -1);
			}
			this.updateGridPosition();
		}else if(this.hasFlag(16))//3
		{
			this.setFlipX(false);
			setX(getX()+currentSpeed());
			if (runRightAction==0)
			{
				this.setFlipX(true);
				this.playAction(runLeftAction, -1);
			}else{
				this.playAction(runRightAction, -1);
			}
			this.updateGridPosition();
		}else if(this.hasFlag(32) && (!this.deathAnim.isPlaying()))
		{
			this.payKillReward();
			this.recycle();
		}
	}


	private  void payKillReward()
	{
		// The same amount goes to both money and score.
		this.world.addMoney(this.getMoney());
		this.world.addScore(this.getMoney());	
	}
	// ====== Position and pathfinding ======


	private  void recycle()
	{
		// Clears path, target and effect state and deactivates the walker. Health, money and
		// config stay until setAnimationName and setLevel run again.
		GameMap.getInstance().removeFromGrid(this);
		setFlags(1);
		setTargetPoint(0.0F, 0.0F);
		setGridPosition(-1, -1);
	this.tag="";
	target=null;
	this.direction=-1;
	pendingAction=-1;
	slowTicks=0;
	this.slowAmount=0.0F;
	this.burnTicks=0;
	this.burnDamage=0.0F;
	this.slowAnim.play(-1, 0);
	this.burnAnim.play(-1, 0);
	this.effectAnim.play(-1, 0);
	this.deactivate();
	}
	
	private  void updateGridPosition() {
		GameMap map = GameMap.getInstance();
		int tileW = map.getTileWidth();
		int tileH = map.getTileHeight();
		// gridRow is taken from Y, offset by half a tile, and gridCol from X. For example, tileH
		// 32 and y 80 give (80-16)/32 = 2.
		int newRow = (int)((getY() - (tileH >> 1)) / tileH);
		int newCol = (int)(this.getX() / tileW);
		// Monster outside the map view - Remove! 
		if ((newRow >= map.getMapRows())|| (newCol >= map.getMapColumns()))
		{
			// Past the last row or column, the walker is removed from its old cell and no new cell
			// is assigned.
			map.removeSprite(this,gridRow,gridCol);
		}else {
			// For first move into the map
			if (gridRow == -1 && gridCol == -1) {
				gridRow = newRow;
				gridCol = newCol;
				map.addSprite(this, gridRow, gridCol);
			} else {
				// On a cell change it leaves the old cell before joining the new one, so the map
				// lists it in only one cell.
				if ((gridRow!=newRow)||(gridCol!=newCol))
				{
					if ((gridRow == -1) || (gridCol == -1))
					{
						Noop.doNothing();
					}
					map.removeSprite(this, gridRow, gridCol);
					
					gridRow = newRow;
					gridCol = newCol;
					map.addSprite(this, gridRow, gridCol);
				}
			}
		}
	}

	public  int getGridRow() {
		return gridRow;
	}

	/**
	 * Needs config, so setAnimationName must be called first. Also clears all effects.
	 */
	public  void setLevel(int level)
	{
		this.level=level;
		this.health=config.getLife(level);
		this.baseSpeed=config.getSpeed(level);
		this.money=config.getMoney(level);
		this.slowTicks=0;
		this.burnTicks=0;
		this.slowAmount=0.0F;
		this.burnDamage=0.0F;
	}

	public  void setGridPosition(int row, int col)
	{
		gridRow=row;
		gridCol=col;
	}

	public  void setTarget(Sprite targetSprite)
	{
		target=targetSprite;
	}

	/**
	 * A dying walker draws only its death animation. A living one draws its body, any burn, slow
	 * and hit effects, then the health bar.
	 */
	@Override
	public  void draw(Graphics g)
	{
		if (!hasFlag(32))
		{
			super.draw(g);
			if (burnTicks>0)//still on fire
			{
				burnAnim.draw(g, 0, 0);
			}
			if (slowAnim.isPlaying())
			{
				slowAnim.draw(g, 0, 0);
			}
			if (effectAnim.isPlaying())
			{
				effectAnim.draw(g, 0, 0);
			}
			drawHealthBar(g);
		}else{
			deathAnim.draw(g, 0, 0);
		}
	}
	/**
	 * A missing config throws out of this method unchecked through rethrow. The config supplies
	 * the body animation, the run actions and the death animation.
	 */
	@Override
	public  void setAnimationName(String animName)
	{
		try {
			super.setAnimationName(animName);
			config=GameData.getInstance().getEnemyByName(animName);
			if (config==null)
				throw new Exception("no exit data of this id");
			this.loadAnimation(this.config.getAnimationId());
			this.loadRunActions(this.config.getAnimationId());
			FrameAnimation animation = this.getFrameAnimation(this.config.getDeathAnimationId());
			this.deathAnim.setFrameAnimation(animation);
			this.deathActionId=animation.getActionId(this.config.getDeathActionId());
		} catch (Exception e) {
			throw rethrow(e);
		}
	}
	// ====== Damage and effects ======
	public  void applyEffects(String attackAnimationId,float damage,float slowEffect,int slowDuration,String slowActionId,float burnEffect,int burnDuration,String burnActionId,int effectActionId)
	{
		// Slow and burn each start only with an action name and a nonzero duration. A new hit
		// replaces the earlier amount and duration rather than adding to them. Slow and the hit
		// effect play once, burn loops, and all use attackAnimationId's frames, with damage
		// applied last.
		if ((slowActionId!=null)&&(slowDuration!=0))
		{
			this.slowAmount=slowEffect;
			this.slowTicks=slowDuration;
			FrameAnimation animation = this.getFrameAnimation(attackAnimationId);
			this.slowAnim.setFrameAnimation(animation);
			this.slowAnim.play(animation.getActionId(slowActionId), 1);
		}
		if ((burnActionId!=null)&&(burnDuration!=0))
		{
			this.burnDamage=burnEffect;
			this.burnTicks=burnDuration;
			FrameAnimation animation = this.getFrameAnimation(attackAnimationId);
			this.burnAnim.setFrameAnimation(animation);
			this.burnAnim.play(animation.getActionId(burnActionId), -1);
		}
		if (effectActionId!=-1)
		{
			FrameAnimation animation = this.getFrameAnimation(attackAnimationId);
			this.effectAnim.setFrameAnimation(animation);
			this.effectAnim.play(effectActionId, 1);
		}
		this.takeDamage(damage);
		return;
	}


	@Override
	public  void update()
	{
		// A dying walker only advances its death animation. move runs in both states so it
		// can notice when death ends.
		if (!hasFlag(32))
		{
			super.update();
			stepTowardTarget();
			tickEffects();
		}else{
			deathAnim.updateFrame();
		}
		move();
	}

	public  void setTargetPoint(float x, float y) {
		targetPoint.setX(x);
		targetPoint.setY(y);
	}

	/**
	 * Values other than 0 to 3 set no flag but are still stored.
	 */
	public  void setDirection(int direction) {
		switch(direction)
		{
		case 0:	this.setFlags(2);break;
		case 1: this.setFlags(4);break;
		case 2: this.setFlags(8);break;
		case 3: this.setFlags(0x00000010);break;
		}
		this.direction = direction;
	}

	/**
	 * drawY must be computed before the switch, because actionOffset compares against the action
	 * still playing.
	 */
	@Override
	public  void playAction(int actionId, int frameCount) {
		drawY = actionOffset(actionId);
		super.playAction(actionId, frameCount);
	}
	
	public  void setTag(String tag) {
		this.tag = tag;
	}

	public  int getGridCol() {
		return gridCol;
	}

	public  String getTag() {
		return tag;
	}
	public int getDirection() {
		return direction;
	}

	public  Sprite getTarget() {
		return target;
	}

	public  float getHealth() {
		return health;
	}

	public  int getMoney() {
		return money;
	}
	
	public  int getRunType()
	{
		return this.config.getRunType();
	}

	// rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

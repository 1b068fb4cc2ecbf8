package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Enemy that walks the road. State is kept in flags: 2, 4, 8 and 16 mean moving up, down, left and
 * right, and 32 means dying.
 */
public class Walker extends Sprite {
	private int direction;	
	private float slowAmount;
	private int leftSlot;
	private int drawY;
	private float burnDamage;
	private MonsterConfig exitData;
	private  Vector3 targetPoint;
	private  int level;
	private  String tag;
	private int rightSlot;
	private Sprite target;
	private  int upSlot;
	private int pendingAction;
	private int downSlot;
	private int gridX;
	private   int gridY;
	private   float health;
	private   float baseSpeed;
	private   int slowTicks;
	private int burnTicks;
	private  int cost;
	private  int animIndex;
	private  AnimationPlayer deathAnim;
	private  AnimationPlayer slowAnim;
	private AnimationPlayer burnAnim;
	private  AnimationPlayer poisonAnim;
	private  Hashtable tileCache;
	private  GameRoot world;
	public Walker()
	{
		direction=-1;
		pendingAction=-1;
		targetPoint=new Vector3();
		tag="";
		slowTicks=0;
		burnTicks=0;
		tileCache = new Hashtable();
		 world=GameRoot.getInstance();
		this.setFlags(1);
		deathAnim=new AnimationPlayer();
		slowAnim=new AnimationPlayer();
		burnAnim=new AnimationPlayer();
		poisonAnim=new AnimationPlayer();
	}
	
	private  void drawHealthBar(Graphics g)
	{
		int baseY=drawY-4;
		int barY=baseY-5;
		g.drawRoundRectOutline(0, -20, barY, 40, 4, 2, 2);
		// The clip width scales the 40 px bar by remaining life. For example, health 25 of life
		// 100 gives 10 px.
		g.setClip(-20, barY, this.health*40/exitData.getLife(level), 4);
		g.fillRoundRect(0x0000ff00,-20,barY,40,4,2,2);
		
		
	}
	/**
	 * Returns the drawing offset for an action id and caches it in tileCache by action id. For -1,
	 * or for an action already playing, it reads the cached value of the current action, so that
	 * action must have been cached by an earlier call.
	 */
	private  int tileCost(int i)
	{
		int key1;
		if ((i!=-1)&&(!isInAction(i)))
		{
			if (!this.isInAction(i))
			{
				boolean flag=false;
				int actionIndex=this.player.toActionIndex(i);
				Enumeration enumeration=this.tileCache.keys();
				key1=0;
				while(enumeration.hasMoreElements())
				{
					int key=((Integer)enumeration.nextElement()).intValue();
					if (actionIndex==key)
					{
						key1=((Integer)this.tileCache.get(key)).intValue();
						flag=true;
					}
				}
				if (!flag)
				{
					key1=this.player.getMinOffset(actionIndex);
					this.tileCache.put(actionIndex, key1);
				}
			}else{
				key1=0;
			}

		}else{
			 key1=((Integer)this.tileCache.get(this.getActionIndex())).intValue();
		}
		return key1;
	}
	private   FrameAnimation loadAnimation2(String animId)
	{
		return FrameAnimationCache.getInstance().getAnimation(animId);
	
	}
	private  void takeDamage(float damage)
	{
		this.health-=damage;
		if (this.health<=0.0F)
		{
			this.deathAnim.play(this.animIndex, 1);
			this.setFlags(32);
		}
	}
	private  void linkNeighbours(String animName)
	{
		FrameAnimationCache frameAnimationCache = FrameAnimationCache.getInstance();
		this.leftSlot=frameAnimationCache.getActionIdByName(animName,exitData.getActionIdRunLeft());
		this.rightSlot=frameAnimationCache.getActionIdByName(animName, exitData.getActionIdRunRight());
		this.upSlot=frameAnimationCache.getActionIdByName(animName, exitData.getActionIdRunUp());
		this.downSlot=frameAnimationCache.getActionIdByName(animName, exitData.getActionIdRunDown());
	}
	
	/**
	 * While a turn is pending, the walker waits until it is within 2 px of targetPoint on both
	 * axes. It then snaps to that point so it stays on the road, and only then turns.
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
			// ticks the timer unless time is up.
			if (Collision.circleHitsCircle(this.getX(), this.getY(), 10, destination.getX(), destination.getY(), 10))
			{
				this.reset3();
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
	 * Burn deals burnDamage every tick for burnTicks ticks. For example, 0.5 for 20 ticks is 10
	 * damage. Slow only counts down here; currentSpeed applies it.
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
		this.poisonAnim.updateFrame();
	}
	
	// ====== Internal helpers ======

	private  float currentSpeed()
	{
		// Slow is subtracted from base speed and clamped at zero. For example, base 1.5 with slow
		// 2.0 gives 0, never a negative speed.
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
	
	private  void handleInput()
	{
		// Only the first matching flag is handled, checked in this order.
		if (hasFlag(2))//0
		{
			setY(getY()-currentSpeed());
			this.playAction(upSlot, -1);
			updateGridPosition();
		}else if (hasFlag(4))//1
		{
			setY(getY()+currentSpeed());
			this.playAction(downSlot, -1);
			updateGridPosition();
		}else if(hasFlag(8))//2
		{
			this.setFlipX(false);
			setX(getX()-currentSpeed());
			// A left action id of 0 counts as none, so the right-run action is shown mirrored. The
			// right branch does the same the other way round.
			if (leftSlot==0)
			{
				this.setFlipX(true);
				this.playAction(rightSlot, -1);
			}else{
				this.playAction(leftSlot, -1);
			}
			this.updateGridPosition();
		}else if(this.hasFlag(16))//3
		{
			this.setFlipX(false);
			setX(getX()+currentSpeed());
			if (rightSlot==0)
			{
				this.setFlipX(true);
				this.playAction(leftSlot, -1);
			}else{
				this.playAction(rightSlot, -1);
			}
			this.updateGridPosition();
		}else if(this.hasFlag(32) && (!this.deathAnim.isPlaying()))
		{
			this.notifyFinished();
			this.reset3();
		}
	}


	private  void notifyFinished()
	{
		this.world.addMoney(this.getCost());
		this.world.addScore(this.getCost());	
	}
	// ====== Position and pathfinding ======


	private  void reset3()
	{
		GameMap.getInstance().placeEnemy(this);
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
	this.poisonAnim.play(-1, 0);
	this.deactivate();
	}
	
	private  void updateGridPosition() {
		GameMap map = GameMap.getInstance();
		int tileW = map.getTileWidth();
		int tileH = map.getTileHeight();
		// gridX is a row taken from Y, offset by half a tile. gridY is a column taken from X. For
		// example, tileH 32 and y 80 give (80-16)/32 = 2.
		int newX = (int)((getY() - (tileH >> 1)) / tileH);
		int newY = (int)(this.getX() / tileW);
		// Monster outside the map view - Remove! 
		if ((newX >= map.getMapRows())|| (newY >= map.getMapColumns()))
		{
			map.removeSprite(this,gridX,gridY);
		}else {
			// For first move into the map
			if (gridX == -1 && gridY == -1) {
				gridX = newX;
				gridY = newY;
				map.addSprite(this, gridX, gridY);
			} else {
				if ((gridX!=newX)||(gridY!=newY))
				{
					if ((gridX == -1) || (gridY == -1))
					{
						Noop.doNothing();
					}
					map.removeSprite(this, gridX, gridY);
					
					gridX = newX;
					gridY = newY;
					map.addSprite(this, gridX, gridY);
				}
			}
		}
	}

	public  int getGridX() {
		return gridX;
	}

	/**
	 * Needs exitData, so setAnimationName must be called first. Also clears all effects.
	 */
	public  void setLevel(int level2)
	{
		this.level=level2;
		this.health=exitData.getLife(level2);
		this.baseSpeed=exitData.getSpeed(level2);
		this.cost=exitData.getMoney(level2);
		this.slowTicks=0;
		this.burnTicks=0;
		this.slowAmount=0.0F;
		this.burnDamage=0.0F;
	}

	public  void setGridPosition(int x, int y)
	{
		gridX=x;
		gridY=y;
	}

	public  void setTarget(Sprite targetSprite)
	{
		target=targetSprite;
	}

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
			if (poisonAnim.isPlaying())
			{
				poisonAnim.draw(g, 0, 0);
			}
			drawHealthBar(g);
		}else{
			deathAnim.draw(g, 0, 0);
		}
	}
	@Override
	public  void setAnimationName(String animName)
	{
		try {
			super.setAnimationName(animName);
			exitData=GameData.getInstance().getEnemyByName(animName);
			// Missing enemy data is raised here and rethrown unchecked.
			if (exitData==null)
				throw new Exception("no exit data of this id");
			this.loadAnimation(this.exitData.getAnimationId());
			this.linkNeighbours(this.exitData.getAnimationId());
			FrameAnimation framea = this.loadAnimation2(this.exitData.getDeathAnimationId());
			this.deathAnim.setFrameAnimation(framea);
			this.animIndex=framea.getActionId(this.exitData.getDeathActionId());
		} catch (Exception e) {
			throw rethrow(e);
		}
	}
	// ====== Damage and effects ======
	public  void applyEffects(String attackAnimationId,float damage,float slowEffect,int slowDuration,String slowAnimationId,float burnEffect,int burnDuration,String burnAnimationId,int poisonActionid)
	{
		if ((slowAnimationId!=null)&&(slowDuration!=0))
		{
			this.slowAmount=slowEffect;
			this.slowTicks=slowDuration;
			FrameAnimation framea2 = this.loadAnimation2(attackAnimationId);
			this.slowAnim.setFrameAnimation(framea2);
			this.slowAnim.play(framea2.getActionId(slowAnimationId), 1);
		}
		if ((burnAnimationId!=null)&&(burnDuration!=0))
		{
			this.burnDamage=burnEffect;
			this.burnTicks=burnDuration;
			FrameAnimation framea1 = this.loadAnimation2(attackAnimationId);
			this.burnAnim.setFrameAnimation(framea1);
			this.burnAnim.play(framea1.getActionId(burnAnimationId), -1);
		}
		if (poisonActionid!=-1)
		{
			FrameAnimation framea = this.loadAnimation2(attackAnimationId);
			this.poisonAnim.setFrameAnimation(framea);
			this.poisonAnim.play(poisonActionid, 1);
		}
		this.takeDamage(damage);
		return;
	}


	@Override
	public  void update()
	{
		// A dying walker only advances its death animation. handleInput runs in both states so it
		// can notice when death ends.
		if (!hasFlag(32))
		{
			super.update();
			stepTowardTarget();
			tickEffects();
		}else{
			deathAnim.updateFrame();
		}
		handleInput();
	}

	public  void setTargetPoint(float x2, float y2) {
		targetPoint.setX(x2);
		targetPoint.setY(y2);
	}

	/**
	 * An unknown direction leaves the flags unchanged but is still stored.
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

	@Override
	public  void playAction(int actionId, int frameCount) {
		// The offset is recomputed before the action starts, so the health bar follows the new
		// action.
		drawY = tileCost(actionId);
		super.playAction(actionId, frameCount);
	}
	
	public  void setTag(String tag2) {
		this.tag = tag2;
	}

	public  int getGridY() {
		return gridY;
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

	public  int getCost() {
		return cost;
	}
	
	public  int getReward()
	{
		return this.exitData.getRunType();
	}

	// rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Never returns. The RuntimeException return type only lets callers write "throw
		// rethrow(e)".
		throw (T) thrown;
	}
}

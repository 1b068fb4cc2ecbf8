/*
 * Base for a panel that shows the shared slot list from SlotStore as a row of defence icons, finds
 * which icon a touch hits and shades slots the player can't afford. Icons come from GameData's
 * icon animation, keyed by each defence's icon id, and are spaced by icon width plus 7 pixels,
 * offset 40,29 from the given origin. Each update advances a hover countdown that hides the panel
 * once hoverActive is set. Subclasses supply onUse and may override onHover.
 */
package unnamed;

public abstract class SlotPanel extends SpriteGroup {
	protected SlotStore slots;
	protected float slotOffset;

	protected float slotRange;

	protected boolean hoverActive;

	protected int hoverTicks;

	protected GameRoot world;

	public SlotPanel(GameRoot world) {
		slots = null;
		slotOffset = 0.0F;
		slotRange = 0.0F;
		hoverActive = false;
		hoverTicks = 0;
		this.world = world;
		slots = SlotStore.getInstance();
	}
	/**
	 * Counts updates only while hoverActive is set; the sixth one resets the count, clears the
	 * flag and hides the panel.
	 */
	private  void tickHover()
	{
		if (hoverActive)
		{
			hoverTicks++;
			if (hoverTicks>5)
			{
				hoverTicks=0;
				hoverActive=false;
				setActive(false);
			}
		}
	}
	
	public int getIconId(String defenceId)
	{
		TowerData defence=GameData.getInstance().getDefenceByName(defenceId);
	return	defence.getIconId();
	}
	
	/**
	 * Indexes past the slot count log an error and yield "none", the same marker an empty slot
	 * holds, so callers skip them.
	 */
	public  String getSlotName(int index)
	{
		String result;
		int cnt = this.getSlotCount();
		if (index>cnt)
		{
			GameLog.logError("slotIndex out of defenceSlot bound!!!!!!");
			result="none";
		}else{
			result=slots.getSlotAt(index);
		}
		
		return result;
	}
	
	public abstract void onUse();
	public void onHover(boolean isMouseIn, float globalX, float yPos) {}
	/**
	 * Returns the id of the first filled slot whose icon rectangle contains the touch, or null if
	 * none does. For example, icons 50 wide put slot 2 at x+2*57+40 = x+154.
	 */
	protected  String findSlotAt(TouchPoint touch, float x,float y)
	{
		FrameAnimation animation = getSlotTemplate();
		for (int j = 0; j <getSlotCount(); j++) {
			String id = getSlotName(j);
			if (!("none".equals(id)))
			{
				int iconId=getIconId(id);
				int width=animation.getStaticWidth(iconId);
				int height = animation.getStaticHeight(iconId);
				float xTmp=j*(width+7)+x;
				float yTmp=y;
				xTmp+=40;
				yTmp+=29;
				if (Collision.pointInRect(touch.getX(), touch.getY(), xTmp, yTmp, width, height))
				{
					return id;
				}
			}
		}
		return null;
	}
	
	/**
	 * Slots whose level-0 price exceeds the displayed money get a filled rectangle of the icon's
	 * size drawn over them.
	 */
	protected  void drawSlots(Graphics g,GameImage gi,int x,int y)
	{
		FrameAnimation framea= this.getSlotTemplate();
		for (int i = 0; i < this.getSlotCount(); i++) {
			String towerId = slots.getSlotAt(i);
			if (!("none".equals(towerId)))
			{
				int iconId=getIconId(towerId);
				int w = framea.getStaticWidth(iconId);
				int h = framea.getStaticHeight(iconId);
				w+=7;
				//40--->bg xOffset
				framea.drawById(g, iconId, 40+x-5+(i*w), 29+y-5);
				if (!this.canAfford(towerId))
				{
					g.fillRectColorAlpha(0, 180, 40+x-5+(i*w), 29+y-5, w-7, h);
				}
			}
		}
	}
	@Override
	public void update() {
		super.update();
		tickHover();
	}
	public  void setActive(boolean flag){
		if (flag == true) {
			activate();
		} else {
			deactivate();
			//Slot simply vanish when deactivating
			this.setPosition(0.0F, 0.0F);
		}
	}
	
	/**
	 * The price is the defence's level 0 lock value.
	 */
	public  boolean canAfford(String towerId) {
		int moneyNeeded = GameData.getInstance().getDefenceByName(towerId).getLevelLock(0);
		return this.world.getDisplayMoney() >= moneyNeeded;
	}


	public  int getSlotCount() {
		return this.slots.getMaxSlots();
	}

	public FrameAnimation getSlotTemplate()
	{
		GameData gameData=GameData.getInstance();
		return FrameAnimationCache.getInstance().getAnimation(gameData.getIconAnimationId());
	}


	public boolean isShown() {
		return isAlive();
	}
}

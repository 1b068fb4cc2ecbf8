package unnamed;

public abstract class BaseWidget extends SpriteGroup {
	protected GameImage currentSkin;
	protected GameImage disabledSkin;
	protected GameImage upSkin;
	protected GameImage downSkin;
	protected GameImage hoverSkin;
	protected Tower model;
	protected GameRoot world;
	
	protected Vector3 touchStart;
	protected Vector3 touchEnd;

	public BaseWidget(GameRoot world)
	{
		model=null;
		this.world=null;
		touchStart=new Vector3();
		touchEnd=new Vector3();
		this.world=world;
	}

	public abstract void onEnter();
	/**
	 * Locked shows the disabled skin, unlocked at the last step shows the down skin, otherwise the
	 * up skin. Without a model the skin is kept. clearSkin runs before every swap.
	 */
	private  void updateSkin() {
		if (this.model != null) {
			if (this.model.isUnlocked())
			{
				if (this.model.isLastStep())
				{
					this.clearSkin();
					this.currentSkin = this.downSkin;
				} else {
					clearSkin();
					currentSkin = upSkin;
				}
			} else {
				clearSkin();
				currentSkin = disabledSkin;
			}
		} 
	}
	public  void setModel(Tower model) {
		this.model = model;
	}
	public  abstract void drawContent(Graphics g);

	// / <summary>
	// / Paint all those basic info for a defence 
	// / </summary>
	// / <param name="g">Graphics handler</param>

	@Override
	public void draw(Graphics g)  {
		if (model != null) {
			drawContent(g);
		}
	}

	/**
	 * The model is tinted green while shown and untinted when hidden. The widget is activated or
	 * deactivated even without a model.
	 */
	public  void setActive(boolean flag) {
		if (flag){
			if (model != null) {
				onShow();
				updateSkin();
				applySkin();
				model.setEffect(true, 0x0000ff00);  //true && green
			}
			this.activate();
		} else {
			if (model != null) {
				model.setEffect(false, -1);  // normal
			}
			this.deactivate();
		}
		
	}

	public abstract void onShow();
	public abstract void clearSkin();
	public abstract void applySkin();

	public boolean isFinished()
	{
		return this.isAlive();
	}
	
	 /**
     * Scene state logic updates.
     */
	@Override
	public void update() {
		super.update();
		updateSkin();
	}
	
}

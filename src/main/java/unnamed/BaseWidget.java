package unnamed;

public abstract class BaseWidget extends SpriteGroup {
	protected GameImage currentSkin;
	protected GameImage disabledSkin;
	protected GameImage upSkin;
	protected GameImage maxLevelSkin;
	protected GameImage sellSkin;
	protected Tower model;
	protected GameRoot world;
	
	protected Vector3 upgradeButtonPos;
	protected Vector3 sellButtonPos;

	public BaseWidget(GameRoot world)
	{
		model=null;
		this.world=null;
		upgradeButtonPos=new Vector3();
		sellButtonPos=new Vector3();
		this.world=world;
	}

	public abstract void onEnter();
	/**
	 * An unaffordable upgrade shows the disabled skin, an affordable one at the last step the
	 * max-level skin, otherwise the up skin. Without a model the skin is kept. placeUpgradeButton
	 * runs before every swap.
	 */
	private  void updateSkin() {
		if (this.model != null) {
			if (this.model.canAffordUpgrade())
			{
				if (this.model.isLastStep())
				{
					this.placeUpgradeButton();
					this.currentSkin = this.maxLevelSkin;
				} else {
					placeUpgradeButton();
					currentSkin = upSkin;
				}
			} else {
				placeUpgradeButton();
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
				placeSellButton();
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
	public abstract void placeUpgradeButton();
	public abstract void placeSellButton();

	public boolean isShown()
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

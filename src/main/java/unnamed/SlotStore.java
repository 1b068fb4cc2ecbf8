/*
 * Holds one shared, lazily created list of chosen defence ids, with "none" marking an empty slot,
 * plus the highest and the most recent level reached. setSlotCount or load must run before the
 * other slot methods, since they create slotIds. save writes maxLevel and then slotCount strings
 * under the game name. load reads them back in that order but takes the count from GameData, so
 * that count must match the one saved. lastLevel is never written.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

//save and manage slots on and after startup time
public class SlotStore {
	private int slotCount;
	private static SlotStore instance=null;
	private String[] slotIds;
	private int maxLevel;
	private int lastLevel;
	private  FileSystem storage=null;
	public SlotStore()
	{
		lastLevel=0;
		maxLevel=0;
		storage = FileSystem.create();
	}
	public static SlotStore getInstance()
	{
		if (instance==null)
			instance=new SlotStore();
		return instance;
	}
	public void setSlotCount(int count) {
		this.slotCount = count;
		slotIds = new String[count];
		for (int i = 0; i < slotIds.length; i++) {
			slotIds[i] = "none";
		}
	}

	/**
	 * Fills the first "none" slot. Only ids before that slot are checked for a duplicate, and a
	 * full array or a null name leaves the slots unchanged.
	 */
	public void addSlot(String name) {
		if (name == null)
			return;
		for (int i = 0; i < slotIds.length; ++i) {
			if (name.equals(slotIds[i])) {
				break;
			}

			if ("none".equals(slotIds[i])) {
				slotIds[i] = name;
				break;
			}
		}
	}

	/**
	 * Also resets maxLevel to 0, but not lastLevel or slotCount.
	 */
	public void clearSlots()
	{
		maxLevel=0;
		for (int i = 0; i < slotIds.length; i++) {
			slotIds[i] = "none";
		}
	}

	public void clearSlot(int index) {
		slotIds[index] = "none";
	}


	/**
	 * Returns null, not "none", for indexes outside the array.
	 */
	public String getSlotAt(int index)
	{
	   	return ((index >= 0)&&(index <= slotIds.length -1))? slotIds[index]:null;
	}

	/**
	 * Returns true only after every slot string is written. A missing stream or a write exception
	 * returns false, and flush runs on each path.
	 */
	public  boolean save() {
			GameData gameData=GameData.getInstance();
		String name=gameData.getGameName();
		DataOutputStream dataOutputStream = storage.openOutputStream(name);
		if (dataOutputStream == null)
		{
			storage.flush();
			return false;
		}
		try {
			try {
				dataOutputStream.writeInt(maxLevel);
				for (int i = 0; i < slotCount; i++) {
					dataOutputStream.writeUTF(slotIds[i]);
				}
				return true;
			}  catch (Exception e) {
				e.printStackTrace();
			}
		}  finally {
			storage.flush();
		}



		return false;
	}
	/**
	 * lastLevel always takes the value, but maxLevel only rises: levels 3 then 1 leave maxLevel 3
	 * and lastLevel 1.
	 */
	public void updateLevel(int level)
	{
		lastLevel=level;
		if (level>maxLevel)
		{
			maxLevel=level;
		}
	}
	/**
	 * If reading fails partway, maxLevel and a new, partly filled slotIds may already be replaced
	 * when false is returned.
	 */
	public  boolean load() {
		GameData gameData=GameData.getInstance();
		String name=gameData.getGameName();
		DataInputStream dataInput = storage.openDataInput(name);

		if (dataInput == null) {
			storage.flush();
			return false;
		} try {
			try {
				maxLevel = dataInput.readInt();
				slotCount=gameData.getSlotCount();//保存的时候没有保存
				slotIds = new String[slotCount];
				for (int i = 0; i < slotCount; i++) {
					slotIds[i] = dataInput.readUTF();
				}
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			storage.flush();
		}
		return false;
	}


	/**
	 * Does nothing if any slot is filled. Otherwise defences whose lock isn't 1 are added in
	 * GameData order until the slots run out.
	 */
	public  void addFromTowers() {
		if (isEmpty()) {
			GameData gameData=GameData.getInstance();
			Vector defenceList = gameData.getDefences();
			for (int i = 0; i < defenceList.size(); i++) {
				TowerData def = (TowerData) defenceList.get(i);
				String towerId = def.getId();
				if ((towerId != null)&&(def.getLock() != 1)) {
					this.addSlot(towerId);
				}
			}
		}
	}

	public  int getMaxSlots() {
		return slotCount;
	}


	public boolean isEmpty(){
		for (int i = 0; i < slotIds.length; i++) {
			if (!"none".equals(slotIds[i])) {
				return false;
			}
		}
		return true;
	}


	public int getLevel() {
		return lastLevel;
	}


	public int getMaxLevel() {
		return maxLevel;
	}
	/**
	 * For example, lastLevel 4 becomes 5 only when isLastScene(5) is false.
	 */
	public  boolean tryAdvance() {
		GameData gameData=GameData.getInstance();
		if (!gameData.isLastScene(this.lastLevel+1)) {
			this.updateLevel(this.lastLevel+1);
			return true;
		}else{
			return false;
		}
	}
}

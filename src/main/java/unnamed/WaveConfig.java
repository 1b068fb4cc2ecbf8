/*
 * Holds one stage's wave plan read from XML: a default direction, the delay before the first wave,
 * the waves themselves and a sorted list of their wave numbers. load must run before the queries,
 * which scan the waves array to find a wave by number, the distinct enemy type names, or the
 * largest count any one wave reports for an enemy.
 */
package unnamed;

import java.util.Vector;

public class WaveConfig {
    private String id;
    private WaveSchedule[] waves = null;
    private int defaultDirection;
    private int firstWaveDelay;
    private int[] waveIds = null;

    /**
     * Takes the maximum over waves, not the sum; the result starts at 0, so it is 0 when there are
     * no waves and never below 0.
     */
    public int getMaxEnemyCount(String enemyId) {
        int count = 0;
        for (int i = 0; i < waves.length; i++) {
            WaveSchedule wave = waves[i];
            int result = wave.getMaxCount(enemyId);
            if (count < result) {
                count = result;
            }
        }
        return count;
    }

    /**
     * Linear search in load order; the first wave with that number wins, and null means none
     * matched.
     */
    public WaveSchedule getWaveById(int waveId) {
        for (int i = 0; i < this.waves.length; i++) {
            if (waves[i].getWave() == waveId) {
                return waves[i];
            }
        }

        return null;
    }

    public String getId() {
        return id;
    }

    public void load(XmlNode waveConfig) {
        this.id = waveConfig.getAttribute("id");
        String defaultDirectionStr = waveConfig.getAttribute("default_direction");
        this.defaultDirection = DirectionParser.toDirectionIndex(defaultDirectionStr);
        String firstDelay = waveConfig.getAttribute("first_wave_delay");
        this.firstWaveDelay = NumberParser.parseIntSafe(firstDelay);
        Vector waves = new Vector();
        Vector elements = waveConfig.getChildren();
        // Every child node is loaded as a WaveSchedule whatever its element name, and waves with
        // no spawn orders are dropped.
        for (int i = 0; i < elements.size(); i++) {
            XmlNode waveNode = (XmlNode) elements.elementAt(i);
            WaveSchedule wave = new WaveSchedule();
            wave.load(waveNode);
            EnemySpawn[] orders = wave.getOrders();
            if (orders.length == 0) {
                continue;
            }
            waves.addElement(wave);
        }

        int len = waves.size();
        this.waves = new WaveSchedule[len];
        waveIds = new int[len];
        for (int i = 0; i < len; i++) {
            WaveSchedule node = (WaveSchedule) waves.get(i);
            this.waves[i] = node;
            this.waveIds[i] = node.getWave();
        }
        // Only waveIds is sorted; waves keeps document order, so waveIds[i] need not belong to
        // waves[i].
        Sorter.insertionSort(waveIds);
    }

    public int[] getWaveIds() {
        return waveIds;
    }

    public int getFirstWaveDelay() {
        return firstWaveDelay;
    }

    public int getDefaultDirection() {
        return defaultDirection;
    }

    /**
     * Collects each enemy name once, in the order first seen across waves; Vector.contains
     * compares with equals.
     */
    public Vector getEnemyTypes() {
        Vector types = new Vector(10);
        for (int i = 0; i < waves.length; i++) {
            WaveSchedule wave = waves[i];
            String[] enemyNames = wave.getOrderNames();
            for (int j = 0; j < enemyNames.length; j++) {
                String name = enemyNames[j];
                if (!types.contains(name)) {
                    types.add(name);
                }
            }
        }
        return types;
    }
}

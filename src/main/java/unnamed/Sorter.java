/*
 * Sorts an int array in place in ascending order by insertion sort. Arrays of length 0 or 1 are
 * left as they are.
 */
package unnamed;

public final class Sorter {
	
	public static void insertionSort(int[] array){
		
		int i, j, insert;
		
		for(i = 1; i < array.length; i++){
			for(insert = array[i], j = i-1; (j >= 0) && (array[j] > insert); j--){
				array[j + 1] = array[j];
			}
			array[j + 1] = insert;
		}
		
	}

}

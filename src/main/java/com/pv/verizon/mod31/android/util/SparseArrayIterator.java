package com.pv.verizon.mod31.android.util;

import android.util.SparseArray;

import java.util.Iterator;

/**
* This class represents an iterator over an android SparseArray object.
*/
public class SparseArrayIterator implements Iterator<Object> {
	//
	// DATA MEMBERS
	//
	private int	maxIndex;
	private SparseArray		sparseArray;
	private int 	lastUsedIndex = -1;

	//
	// CONSTRUCTORS
	//

	/**
	 * Constructs the wrapped iterator.
	 *
	 * @param sparseArray The SparseArray object to iterate
	 * @param maxIndex  The last index to iterate for.
	 */
	public SparseArrayIterator(SparseArray sparseArray, int maxIndex) {
		// Only keys 0 to maxIndex are visited, so negative keys are never returned.
		this.sparseArray = sparseArray;
		this.maxIndex = maxIndex;
	}

	//
	// PUBLIC FUNCTIONS
	//

	public boolean hasNext() {
		// Compares indexes only, so this can be true when no non-null entry remains. next then
		// returns null.
		return lastUsedIndex < maxIndex;
	}

	public Object next() {
		Object nextObject = null;
		int nextIndex = lastUsedIndex + 1;
		// Skips null entries from lastUsedIndex + 1 upward. With entries at keys 2 and 5, the
		// first call returns key 2 and the second returns key 5.
		while ((nextIndex <= maxIndex) && (nextObject == null)) {
			nextObject = sparseArray.get(nextIndex);
			nextIndex++;
		} 
		// nextIndex is one past the index of the returned object
		lastUsedIndex = nextIndex - 1;
		return nextObject;
	}

	public void remove() {
		// Removes the key of the last returned object. Before the first next() that key is -1.
		sparseArray.remove(lastUsedIndex);
	}
}

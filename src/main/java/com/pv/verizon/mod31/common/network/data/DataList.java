/*
 * Forwards every list operation to the SortableList a subclass supplies, with sort mapped to
 * reSort.
 */
package com.pv.verizon.mod31.common.network.data;

public abstract class DataList {
	protected DataList() {
	}


	public void addData(Object item) {
		getSortableList().addElement(item);
	}

	public Object elementAt(int index) {
		return getSortableList().elementAt(index);
	}

	/**
	 * Called on every operation, so it has to return the same list each time for added elements to
	 * be seen later.
	 */
	protected abstract SortableList getSortableList();

	public void removeAllElements() {
		getSortableList().removeAllElements();
	}

	public void removeElement(int index) {
		getSortableList().removeElementAt(index);
	}

	public int size() {
		return getSortableList().size();
	}

	public void sort() {
		getSortableList().reSort();
	}

	@Override
	public String toString() {
		return getSortableList().toString();
	}

}

/*
 * Defines an indexed list contract named like java.util.Vector's element methods, plus reSort for
 * reordering the held elements.
 */
package com.pv.verizon.mod31.common.network.data;

public interface SortableList {

   public void addElement(Object obj);

   public void removeAllElements();

   public void removeElementAt(int index);

   public Object elementAt(int index);

   public int size();

   public void reSort();
}

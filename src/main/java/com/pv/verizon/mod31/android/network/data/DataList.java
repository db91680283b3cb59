/*
 * Gives the common DataList base a Vector-backed SortableList that orders String elements
 * lexicographically through compareTo.
 */
package com.pv.verizon.mod31.android.network.data;

import com.pv.verizon.mod31.common.network.data.SortableList;

import java.util.Vector;

public class DataList extends com.pv.verizon.mod31.common.network.data.DataList {

	private SimpleSortingVector list = new SimpleSortingVector();

    @Override
    protected SortableList getSortableList() {
        return this.list;
    }

	private class SimpleSortingVector extends Vector implements SortableList {
        
        public int compare(Object a, Object b) {
            // Elements must be Strings, since any other type throws ClassCastException here.
            return ((String)a).compareTo((String)b);
        }

        // selection sort: moves the smallest remaining element to position i
        @Override
        public synchronized void reSort() {
		    Object min,elem;
			int i,j;
		    int size = size();
		    int minpos;

		    for(i=0;i<size-1;i++) {
		        min = get(i);
		        minpos = i;
		        for(j=i+1;j<size;j++) {
		            elem = get(j);
		            if(compare(elem,min)<0) {
		                minpos = j;
		                min = elem;
		            }
		        }

		        // Taking the first strict minimum and shifting it in with remove and then
		        // insertElementAt keeps equal elements in their original order; [c, a, b] becomes
		        // [a, c, b] at i=0 and [a, b, c] at i=1.
		        if(minpos != i) {
			        remove(minpos);
			        insertElementAt(min,i);
		        }
		    }
		    return;
        }
    
        @Override
        public String toString() {
            // Puts a newline between elements and none after the last, so an empty list gives an
            // empty string.
            StringBuffer sb = new StringBuffer();
            
            Object obj;
            for (int i = 0;i < size(); i++) {
        	    obj = get(i);
        	    if(i > 0) {
        	        sb.append("\n");
        	    }
        	    sb.append(obj.toString());
            }
            return sb.toString();
        }
    }
}

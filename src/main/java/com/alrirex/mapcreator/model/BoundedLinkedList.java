/*
 * Linked list holding at most a fixed number of entries, with the newest entries last.
 */
package com.alrirex.mapcreator.model;

import java.util.LinkedList;

public class BoundedLinkedList extends LinkedList{
	private static final long serialVersionUID = -3175990007054539679L;
	private int capacity;

	
	public BoundedLinkedList(int cap){
		this.capacity = cap;
	}
	
	
	@Override
	public boolean add(Object e){
		super.add(e);
		// Evicts from the head, so the oldest entries go first; with a capacity of zero or below,
		// every add leaves the list empty.
		while(size() > capacity){super.remove();}
		return true;
	}
	
	
}

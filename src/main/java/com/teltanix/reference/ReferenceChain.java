package com.teltanix.reference;

import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.page.ScanPage;
import com.teltanix.reference.result.ReferenceReport;
import com.teltanix.reference.scan.PooledArrayIterator;
import com.teltanix.reference.scan.PooledFieldIterator;
import com.teltanix.reference.scan.PooledIterator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reference path given as a chain of pooled iterators. Each field iterator 
 * becomes a {@link FieldRef}; the array iterators met before it are handed 
 * to that reference as visible roots.
 */
public class ReferenceChain {

	public final int number; 
	
	final IdentitySet collector;
	
	private final List refs = new ArrayList();
	
	public ReferenceChain(int number, PooledIterator i, IdentitySet collector) {
		this.number = number;
		this.collector = collector;
		List visibleRoots = new ArrayList();
		while (i != null) {
			if (i instanceof PooledArrayIterator) {
				visibleRoots.add(i);
			} else {
		        PooledFieldIterator j = (PooledFieldIterator)i;
		        int index = refs.size();
				Object instance = j.getTarget();
				Field field = j.getField();
				refs.add(new FieldRef(this, index, instance, field, visibleRoots));
				visibleRoots.clear();
			}
			i = i.getNext();
		}
	}
	
	/**
	 * Renders every field reference of this chain as a row.
	 */
	public String render(ReferenceReport report, ScanPage page) {
		StringBuffer buffer = new StringBuffer();
		for (Iterator i = refs.iterator(); i.hasNext();) {
			FieldRef ref = (FieldRef) i.next();
			new ReferenceChain$Row(buffer, ref, report, page).write();
		}
		return buffer.toString();
	}
	
	/**
	 * @return the chain from its root to the instance, one field a line
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = refs.size() - 1; i >= 0; i--) {
			FieldRef ref = (FieldRef) refs.get(i);
			buffer.append("  " + ref.valueNode.type.name + "@" + ref.valueNode.identity + "."
					+ ref.fieldEdge.getFieldName() + ref.fieldEdge.getPath() + "\n");
		}
		return buffer.toString();
	}

	public boolean isLast(FieldRef ref) {
		return ref == refs.get(refs.size() - 1);
	}

	public boolean isFirst(FieldRef ref) {
		return ref == refs.get(0);
	}
	
}

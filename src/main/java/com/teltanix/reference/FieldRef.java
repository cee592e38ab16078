package com.teltanix.reference;

import com.teltanix.reference.util.ClassNames;
import com.teltanix.reference.util.FieldEntry;

import java.lang.reflect.Field;
import java.util.List;

/** 
 * Appended to {@link ReferenceChain reference chain}. Modeled 
 * after a field, given by its {@link FieldEntry edge} and the 
 * {@link ClassNames value node}.
 */
public class FieldRef {

	/** 
	 * @supplierRole Containing Chain */
	public final ReferenceChain chain;
	
	/** 
	 * @supplierRole Value Node */
	public final ClassNames valueNode;

	/** 
	 * @supplierRole Field Edge */
	public final FieldEntry fieldEdge;

	public final int index;

	/**
	 * The value node is flagged when the chain has no collector or the
	 * collector contains the instance.
	 */
	FieldRef(ReferenceChain chain, int index, Object instance, Field field, List visibleRoots) {
		this.chain = chain;
		this.index = index;
		boolean interned = chain.collector == null ||  chain.collector.contains(instance);
		valueNode = new ClassNames(instance, interned);
		fieldEdge = new FieldEntry(field, visibleRoots, valueNode);
	}

}

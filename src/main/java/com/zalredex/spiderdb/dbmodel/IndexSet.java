/*
 * Wraps a set of Index values so that a whole group of indexes compares and hashes by content
 * rather than by identity.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class IndexSet {

	private Set<Index> indices;
	
	public IndexSet() {
		indices = new HashSet<Index>();
	}
	
	public IndexSet(Set<Index> indices) {
		// Stores the caller's set itself, so later changes to that set show up here and addIndex
		// writes into it; passing null makes addIndex throw.
		this.indices = indices;
	}
	
	public void addIndex(Index index) {
		this.indices.add(index);
	}

	public Set<Index> getIndices() {
		return indices;
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if(this == obj) {
			return true;
		}
		
		if(!(obj instanceof IndexSet)) {
			return false;
		}
		
		IndexSet other = (IndexSet)obj;
		
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// Equality is plain set equality of the two wrapped sets, so element order never matters
		// and each Index's own equals decides membership.
		equalsBuilder.append(this.indices, other.indices);
		return equalsBuilder.isEquals();
	}
		
	@Override
	public int hashCode() {

		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.indices);
		return builder.toHashCode();
	}	
}

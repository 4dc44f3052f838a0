/*
 * Wraps a set of columns so that two wrappers are equal, and hash alike, exactly when their sets
 * are.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class ColumnSet {

	private Set<Column> columns;

	public ColumnSet(Set<Column> columns) {
		this.columns = columns;
	}

	public Set<Column> getColumns() {
		return columns;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (!(obj instanceof ColumnSet)) {
			return false;
		}

		ColumnSet other = (ColumnSet) obj;

		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// EqualsBuilder compares the two sets with Set.equals, so two sets holding equal columns
		// match whatever order they iterate in.
		equalsBuilder.append(this.columns, other.columns);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {

		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.columns);
		return builder.toHashCode();
	}
}

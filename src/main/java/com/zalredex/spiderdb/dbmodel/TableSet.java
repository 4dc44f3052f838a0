/*
 * Holds the set of tables handed in, as the same set object.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

public class TableSet {

	private Set<Table> tables;

	public TableSet(Set<Table> tables) {
		this.tables = tables;
	}

	public Set<Table> getTables() {
		return tables;
	}
}

/*
 * Models one database table: type, name, schema, and its columns, primary key, foreign keys,
 * indexes and privileges, all fixed at construction. equals, hashCode and compareTo each use all
 * eight fields in the same order, so a table equals another only when its whole structure matches.
 * getFullName builds the schema-qualified name from schema and name.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class Table implements Comparable<Table> {

	private String tableType;
	private String name;
	private String schema;
	private ColumnSet columnSet;
	private PrimaryKey primaryKey;
	private IndexSet indexSet;
	private PrivilegeSet privilegeSet;
	private Set<ForeignKey> foreignKeys;

	/**
	 * Argument order differs from field order: foreignKeys comes before indexSet and privilegeSet,
	 * so callers must pass them in that order.
	 */
	public Table(String tableType, String name, String schema, ColumnSet columnSet, PrimaryKey primaryKey,
			Set<ForeignKey> foreignKeys, IndexSet indexSet, PrivilegeSet privilegeSet) {
		this.tableType = tableType;
		this.name = name;
		this.schema = schema;
		this.columnSet = columnSet;
		this.primaryKey = primaryKey;
		this.foreignKeys = foreignKeys;
		this.indexSet = indexSet;
		this.privilegeSet = privilegeSet;
	}

	public String getTableName() {
		return this.name;
	}

	public String getFullName() {
		// Example: schema "sales" and name "orders" give "sales.orders"; a null or empty schema
		// gives just "orders".
		if(this.schema != null && !this.schema.isEmpty()) {
			return this.schema + "." + this.name;
		} else {
			return this.name;
		}
	}
	
	public ColumnSet getColumnSet() {
		return this.columnSet;
	}

	public String getTableType() {
		return this.tableType;
	}

	public PrimaryKey getPrimaryKey() {
		return this.primaryKey;
	}

	public Set<ForeignKey> getForeignKeys() {
		return this.foreignKeys;
	}

	public IndexSet getIndexSet() {
		return this.indexSet;
	}

	public PrivilegeSet getPrivilegeSet() {
		return this.privilegeSet;
	}


	public int compareTo(Table other) {

		// CompareToBuilder stops at the first field that differs, so tables order by tableType
		// first, then name, then schema, and later fields only break ties. Example: a "TABLE"
		// named "b" sorts before a "VIEW" named "a", because "TABLE" is less than "VIEW". A null
		// field sorts before a non-null one.
		CompareToBuilder compareToBuilder = new CompareToBuilder();
		compareToBuilder.append(this.tableType, other.tableType);
		compareToBuilder.append(this.name, other.name);
		compareToBuilder.append(this.schema, other.schema);
		compareToBuilder.append(this.columnSet, other.columnSet);
		compareToBuilder.append(this.primaryKey, other.primaryKey);
		compareToBuilder.append(this.indexSet, other.indexSet);
		compareToBuilder.append(this.privilegeSet, other.privilegeSet);
		compareToBuilder.append(this.foreignKeys, other.foreignKeys);
		return compareToBuilder.toComparison();
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (!(obj instanceof Table)) {
			return false;
		}

		Table other = (Table) obj;

		// All eight fields must match; two null values count as equal, and the sets compare by
		// content regardless of order.
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(this.tableType, other.tableType);
		equalsBuilder.append(this.name, other.name);
		equalsBuilder.append(this.schema, other.schema);
		equalsBuilder.append(this.columnSet, other.columnSet);
		equalsBuilder.append(this.primaryKey, other.primaryKey);
		equalsBuilder.append(this.indexSet, other.indexSet);
		equalsBuilder.append(this.privilegeSet, other.privilegeSet);
		equalsBuilder.append(this.foreignKeys, other.foreignKeys);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {

		HashCodeBuilder codeBuilder = new HashCodeBuilder();
		codeBuilder.append(this.tableType);
		codeBuilder.append(this.name);
		codeBuilder.append(this.schema);
		codeBuilder.append(this.columnSet);
		codeBuilder.append(this.primaryKey);
		codeBuilder.append(this.indexSet);
		codeBuilder.append(this.privilegeSet);
		codeBuilder.append(this.foreignKeys);
		return codeBuilder.toHashCode();
	}
}

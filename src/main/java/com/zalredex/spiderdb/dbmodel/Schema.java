/*
 * Groups one schema's contents under its catalog and schema name: a table set given at
 * construction, plus views, procedures and functions that start as empty sets and can be replaced
 * through setters. The class has no equals or hashCode, so sets of schemas compare schemas by
 * identity, and toString shows only the two names.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.HashSet;
import java.util.Set;

public final class Schema {

	private String catalogName;
	private String schemaName;
	private TableSet tableSet;
	/**
	 * Starts as an empty set, so getViews returns an empty set rather than null until setViews
	 * replaces it; the same holds for procedures and functions below.
	 */
	private Set<View> views = new HashSet<View>();
	private Set<Procedure> procedures = new HashSet<Procedure>();
	private Set<Function> functions = new HashSet<Function>();

	public Schema(String catalogName, String schemaName, TableSet tableSet) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableSet = tableSet;
	}

	public String getCatalogName() {
		return this.catalogName;
	}

	/**
	 * SchemaSet.getSchema finds schemas by this value, ignoring case, and throws if it is null.
	 */
	public String getSchamaName() {
		return this.schemaName;
	}

	public TableSet getTableSet() {
		return this.tableSet;
	}

	public void setViews(Set<View> views) {
		this.views = views;
	}

	public Set<View> getViews() {
		return views;
	}

	public void setFunctions(Set<Function> functions) {
		this.functions = functions;
	}

	public Set<Function> getFunctions() {
		return functions;
	}

	public void setProcedures(Set<Procedure> procedures) {
		this.procedures = procedures;
	}

	public Set<Procedure> getProcedures() {
		return procedures;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Schema [catalogName=");
		builder.append(catalogName);
		builder.append(", schemaName=");
		builder.append(schemaName);
		builder.append("]");
		return builder.toString();
	}
}

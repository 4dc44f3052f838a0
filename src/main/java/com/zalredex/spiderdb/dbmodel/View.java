package com.zalredex.spiderdb.dbmodel;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class View {

	private String tableName;
	private String catalog;
	private String schema;
	private String viewDefinition;
	private CheckOption checkOption;
	private boolean isUpdatable;

	public View(String tableName, String catalog, String schema, String viewDefinition, CheckOption checkOption, boolean isUpdatable) {
		this.tableName = tableName;
		this.catalog = catalog;
		this.schema = schema;
		this.viewDefinition = viewDefinition;
		this.checkOption = checkOption;
		this.isUpdatable = isUpdatable;
	}

	public String getTableName() {
		return this.tableName;
	}

	public String getCatalogName() {
		return this.catalog;
	}

	public String getSchemaName() {
		return this.schema;
	}

	public String getViewDefinition() {
		return this.viewDefinition;
	}

	public CheckOption getCheckOption() {
		return this.checkOption;
	}

	public boolean isUpdatable() {
		return this.isUpdatable;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (!(obj instanceof View)) {
			return false;
		}

		View other = (View) obj;

		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(this.tableName, other.tableName);
		equalsBuilder.append(this.catalog, other.catalog);
		equalsBuilder.append(this.schema, other.schema);
		equalsBuilder.append(this.viewDefinition, other.viewDefinition);
		equalsBuilder.append(this.checkOption, other.checkOption);
		equalsBuilder.append(this.isUpdatable, other.isUpdatable);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {

		HashCodeBuilder codeBuilder = new HashCodeBuilder();
		codeBuilder.append(this.tableName);
		codeBuilder.append(this.catalog);
		codeBuilder.append(this.schema);
		codeBuilder.append(this.viewDefinition);
		codeBuilder.append(this.checkOption);
		codeBuilder.append(this.isUpdatable);
		return codeBuilder.toHashCode();
	}
}

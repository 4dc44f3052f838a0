/*
 * Holds one row of the view SQL: the view's name, catalog, schema, definition, check option and
 * whether it can be updated.
 */
package com.zalredex.spiderdb.dbmodel;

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

	/**
	 * DbCrawler.getDataBase uses this name to find the view's schema, so the text must match a
	 * crawled schema's name or the view is dropped.
	 */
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
}

package com.zalredex.spiderdb;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What the crawler reads: the table types, the schemas it leaves out, and the SQL that lists the
 * triggers and the views.
 */
public class Config {

	/**
	 * Stored as given and returned by getTableTypes without a copy, so changing the array later
	 * changes the table types crawled.
	 */
	private final String[] tableTypes;
	private final Set<String> excludedSchemas;
	private final String triggerSQL;
	private final String viewSQL;

	/**
	 * Tables only, the servers' own schemas left out, triggers and views from INFORMATION_SCHEMA.
	 */
	public Config() {
		this(new String[] { "TABLE" }, new HashSet<String>(Arrays.asList("information_schema", "mysql", "performance_schema", "sys",
				"pg_catalog")), "select * from INFORMATION_SCHEMA.TRIGGERS", "select * from INFORMATION_SCHEMA.VIEWS");
	}

	public Config(final String[] tableTypes, final Set<String> excludedSchemas, final String triggerSQL, final String viewSQL) {
		this.tableTypes = tableTypes;
		this.excludedSchemas = excludedSchemas;
		this.triggerSQL = triggerSQL;
		this.viewSQL = viewSQL;
	}

	public String[] getTableTypes() {
		return tableTypes;
	}

	/**
	 * Schema names are matched ignoring case.
	 */
	public boolean isSchemaExcluded(final String schemaName) {
		// A scan rather than contains(), so that case is ignored; a null schema name matches
		// nothing.
		for (final String excludedSchema : excludedSchemas)
			if (excludedSchema.equalsIgnoreCase(schemaName))
				return true;
		return false;
	}

	public String getTriggerSQL() {
		return triggerSQL;
	}

	public String getViewSQL() {
		return viewSQL;
	}
}

/*
 * Holds a set of schemas and finds one by name, ignoring case.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.HashSet;
import java.util.Set;

public class SchemaSet {

	private Set<Schema> schemas;

	public SchemaSet() {
		schemas = new HashSet<Schema>();
	}

	public SchemaSet(Set<Schema> schemas) {
		this.schemas = schemas;
	}

	public void addSchema(Schema schema) {
		schemas.add(schema);
	}

	public Set<Schema> getSchemas() {
		return schemas;
	}

	public Schema getSchema(String schemaName) {
		// Returns the first match in iteration order, which a HashSet leaves unspecified, so two
		// names differing only in case may resolve to either; returns null when nothing matches or
		// the set is null.
		if (schemas != null) {
			for (Schema schema : schemas) {
				if (schema.getSchamaName().equalsIgnoreCase(schemaName)) {
					return schema;
				}
			}
		}
		return null;
	}
}

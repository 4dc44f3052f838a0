/*
 * Command-line example that opens a JDBC connection from three arguments and crawls it with the
 * default Config. It prints the product and driver first, then each schema's tables, procedures,
 * functions and views, and last all triggers. printTable writes one table's columns, foreign key
 * pairs and indices, and parameters formats a parameter list. The connection is closed in the
 * finally block whether the crawl succeeds or throws.
 */
package com.zalredex.spiderdb.example;

import com.zalredex.spiderdb.DbCrawler;
import com.zalredex.spiderdb.dbmodel.Column;
import com.zalredex.spiderdb.dbmodel.Constraint;
import com.zalredex.spiderdb.dbmodel.DataBase;
import com.zalredex.spiderdb.dbmodel.ForeignKey;
import com.zalredex.spiderdb.dbmodel.Function;
import com.zalredex.spiderdb.dbmodel.FunctionColumn;
import com.zalredex.spiderdb.dbmodel.Index;
import com.zalredex.spiderdb.dbmodel.Procedure;
import com.zalredex.spiderdb.dbmodel.Schema;
import com.zalredex.spiderdb.dbmodel.Table;
import com.zalredex.spiderdb.dbmodel.Trigger;
import com.zalredex.spiderdb.dbmodel.View;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Set;

/**
 * Crawls the database behind a JDBC URL and prints what came back.
 * Arguments: JDBC URL, user, password.
 */
public class CrawlExample {

	public static void main(final String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: CrawlExample <jdbc url> <user> <password>");
			// Exit code 2 marks a usage error, and System.exit ends the JVM, so nothing below runs
			// with the wrong number of arguments.
			System.exit(2);
		}
		final Connection connection = DriverManager.getConnection(args[0], args[1], args[2]);
		try {
			// getDataBase attaches the views to their schemas, so the schema loop below can print
			// them.
			final DataBase dataBase = new DbCrawler(connection).getDataBase();
			System.out.println(dataBase.getProductName() + " " + dataBase.getProductVersion() + ", " + dataBase.getDriverName() + " "
					+ dataBase.getDriverVersion());
			for (final Schema schema : dataBase.getSchemaSet().getSchemas()) {
				System.out.println("schema " + schema.getSchamaName());
				for (final Table table : schema.getTableSet().getTables())
					printTable(table);
				for (final Procedure procedure : schema.getProcedures())
					System.out.println("  procedure " + procedure.getName() + parameters(procedure.getProcedureColumns()));
				for (final Function function : schema.getFunctions())
					System.out.println("  function " + function.getName() + parameters(function.getFunctionColumns()));
				for (final View view : schema.getViews())
					System.out.println("  view " + view.getTableName() + (view.isUpdatable() ? " updatable" : "") + ": "
							+ view.getViewDefinition());
			}
			// Triggers belong to the database, not to a schema, so they print once, after all
			// schemas.
			for (final Trigger trigger : dataBase.getTriggerSet().getTriggers())
				System.out.println("trigger " + trigger.getTriggerName() + " " + trigger.getConditionTiming() + " " + trigger.getEventType()
						+ " on " + trigger.getTableName() + " for each " + trigger.getActionType());
		} finally {
			connection.close();
		}
	}

	private static void printTable(final Table table) {
		System.out.println("  table " + table.getTableName());
		for (final Column column : table.getColumnSet().getColumns())
			System.out.println("    column " + column.getColumnName() + " " + column.getDataType().getTypeName()
					+ (column.isPartOfPrimaryKey() ? " primary key" : "") + (column.getDataType().isAutoIncrementable() ? " auto increment" : ""));
		// A foreign key over two columns prints one line per column pair, each line carrying the
		// key's name and delete rule.
		for (final ForeignKey foreignKey : table.getForeignKeys())
			for (final Constraint constraint : foreignKey.getConstraints())
				System.out.println("    foreign key " + foreignKey.getName() + " " + constraint.getForeignKeyColumn().getFullName() + " -> "
						+ constraint.getPrimaryKeyColumn().getFullName() + " on delete " + foreignKey.getDeleteRule());
		for (final Index index : table.getIndexSet().getIndices()) {
			final StringBuilder columns = new StringBuilder();
			for (final Column column : index.getColumns())
				columns.append(" ").append(column.getColumnName());
			// Each column name comes with a leading space, so an index on pa and pb ends in ": pa
			// pb".
			System.out.println("    index " + index.getName() + (index.isUnique() ? " unique" : "") + ":" + columns);
		}
	}

	private static String parameters(final Set<? extends FunctionColumn> columns) {
		final StringBuilder builder = new StringBuilder("(");
		for (final FunctionColumn column : columns) {
			// A length above 1 means more than the opening parenthesis is there, so the separator
			// goes before every parameter but the first; e.g. in x and out y give "(in x T, out y
			// T)", where T is each type's name.
			if (builder.length() > 1)
				builder.append(", ");
			builder.append(column.getColumnType()).append(" ").append(column.getColumnName()).append(" ")
					.append(column.getColumnDataType().getTypeName());
		}
		// An empty set gives "()".
		return builder.append(")").toString();
	}
}

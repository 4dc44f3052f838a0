/*
 * Test helpers that open connections to the two test servers, run setup statements and check a
 * crawled model against the database that both end-to-end tests create. Settings come from
 * environment variables, and an unset or empty variable falls back to a default. The lookup
 * helpers scan the crawled sets by exact name and throw an AssertionError naming what was not
 * found, so a missing object fails the test with a readable message.
 */
package com.zalredex.spiderdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalredex.spiderdb.dbmodel.Column;
import com.zalredex.spiderdb.dbmodel.ColumnType.ColumnTypeEnum;
import com.zalredex.spiderdb.dbmodel.Constraint;
import com.zalredex.spiderdb.dbmodel.DataBase;
import com.zalredex.spiderdb.dbmodel.ForeignKey;
import com.zalredex.spiderdb.dbmodel.FunctionColumn;
import com.zalredex.spiderdb.dbmodel.Index;
import com.zalredex.spiderdb.dbmodel.Procedure;
import com.zalredex.spiderdb.dbmodel.Schema;
import com.zalredex.spiderdb.dbmodel.Table;
import com.zalredex.spiderdb.dbmodel.Trigger;
import com.zalredex.spiderdb.dbmodel.TriggerActionType;
import com.zalredex.spiderdb.dbmodel.TriggerEventType;
import com.zalredex.spiderdb.dbmodel.View;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The test servers, as scripts/databases.sh sets them up, and lookups in the crawled model.
 * Environment variables SPIDERDB_MARIADB_URL, SPIDERDB_POSTGRES_URL, SPIDERDB_USER and
 * SPIDERDB_PASSWORD point the tests elsewhere.
 */
final class Databases {

	private Databases() {
	}

	static Connection mariaDb() throws SQLException {
		return connect("SPIDERDB_MARIADB_URL", "jdbc:mariadb://localhost:3306/spiderdb");
	}

	static Connection postgres() throws SQLException {
		return connect("SPIDERDB_POSTGRES_URL", "jdbc:postgresql://localhost:5432/spiderdb");
	}

	/**
	 * The URL setting picks the server, while user and password come from the same two settings
	 * for both servers.
	 */
	private static Connection connect(final String urlSetting, final String defaultUrl) throws SQLException {
		return DriverManager.getConnection(setting(urlSetting, defaultUrl), setting("SPIDERDB_USER", "spider"),
				setting("SPIDERDB_PASSWORD", "spider"));
	}

	private static String setting(final String name, final String defaultValue) {
		final String value = System.getenv(name);
		// An empty variable counts as unset, so exporting SPIDERDB_USER as an empty string still
		// gives the default user.
		return value == null || value.isEmpty() ? defaultValue : value;
	}

	static void execute(final Connection connection, final String... statements) throws SQLException {
		// One statement runs every SQL string in order; the first failure stops the rest, and the
		// finally block still closes the statement.
		final Statement statement = connection.createStatement();
		try {
			for (final String sql : statements)
				statement.execute(sql);
		} finally {
			statement.close();
		}
	}

	/**
	 * What both servers must give for the database that the end-to-end tests create: tables author
	 * and book, book.author_id referencing author.id with ON DELETE CASCADE, an index on
	 * book.author_id, a unique title, the view book_titles, the procedure copy_value(IN x, OUT y),
	 * the function next_value(x) and a BEFORE INSERT row trigger on book.
	 */
	static void assertCrawled(final DataBase dataBase, final String schemaName, final String deferrability) {
		// Checked for null first, so a schema that was not crawled fails here with its name
		// instead of with a NullPointerException further down.
		final Schema schema = dataBase.getSchemaSet().getSchema(schemaName);
		assertNotNull(schemaName + " crawled", schema);
		final List<String> tableNames = new ArrayList<String>();
		for (final Table table : schema.getTableSet().getTables())
			tableNames.add(table.getTableName());
		// The list's text is compared, so the order matters as well as the names: book must come
		// before author in the order the crawled table set iterates.
		assertEquals("[book, author]", tableNames.toString());

		final Table book = table(schema, "book");
		final List<String> columnNames = new ArrayList<String>();
		for (final Column column : book.getColumnSet().getColumns())
			columnNames.add(column.getColumnName());
		// Column order is checked too: id, title, author_id, as both setup scripts declare them.
		assertEquals("[id, title, author_id]", columnNames.toString());
		final Column id = column(book, "id");
		assertTrue(id.isPartOfPrimaryKey());
		assertTrue(id.getDataType().isAutoIncrementable());
		assertFalse(column(book, "title").getDataType().isAutoIncrementable());
		assertEquals(1, book.getPrimaryKey().getColumns().size());
		assertTrue(book.getPrimaryKey().getColumns().contains(id));

		assertEquals(1, book.getForeignKeys().size());
		final ForeignKey foreignKey = book.getForeignKeys().iterator().next();
		assertEquals("cascade", foreignKey.getDeleteRule());
		// The deferrability text differs per server, so the caller passes it: the MariaDB test
		// passes not deferrable, the PostgreSQL test initially deferred.
		assertEquals(deferrability, foreignKey.getDeferrability());
		assertEquals(1, foreignKey.getConstraints().size());
		final Constraint constraint = foreignKey.getConstraints().iterator().next();
		assertEquals(1, constraint.getKeySequence());
		// Full names take the form schema.table.column, e.g. spiderdb.book.author_id in the
		// MariaDB test.
		assertEquals(schemaName + ".book.author_id", constraint.getForeignKeyColumn().getFullName());
		assertEquals(schemaName + ".author.id", constraint.getPrimaryKeyColumn().getFullName());
		assertEquals(schemaName + ".author.id", column(book, "author_id").getReferencedColumn().getFullName());
		assertTrue(column(book, "author_id").isPartOfForeignKey());

		// index() returns the first index that holds the named column; in both setups title sits
		// only in its unique index and author_id only in by_author, so each lookup finds one
		// index.
		assertTrue(index(book, "title").isUnique());
		assertFalse(index(book, "author_id").isUnique());

		assertEquals(1, schema.getProcedures().size());
		final Procedure procedure = schema.getProcedures().iterator().next();
		assertEquals("copy_value", procedure.getName());
		// The map's text is compared, so this also fixes the order in which the HashMap prints x
		// and y.
		assertEquals("{x=in, y=out}", kinds(procedure.getProcedureColumns()).toString());
		assertTrue(procedure.contains(procedure.getProcedureColumns()));
		// The return value is listed as a column as well; removing x first leaves one entry, which
		// must be of kind columnreturn whatever name the server gives it.
		final Map<String, ColumnTypeEnum> functionKinds = kinds(function(schema, "next_value"));
		assertEquals(ColumnTypeEnum.in, functionKinds.remove("x"));
		assertEquals("[columnreturn]", functionKinds.values().toString());

		// Triggers belong to the database, not the schema, so this count covers every row the
		// trigger SQL returns.
		final Set<Trigger> triggers = dataBase.getTriggerSet().getTriggers();
		assertEquals(1, triggers.size());
		final Trigger trigger = triggers.iterator().next();
		assertEquals("book", trigger.getTableName());
		assertEquals("BEFORE", trigger.getConditionTiming());
		assertEquals(TriggerEventType.insert, trigger.getEventType());
		assertEquals(TriggerActionType.row, trigger.getActionType());

		assertEquals(1, schema.getViews().size());
		final View view = schema.getViews().iterator().next();
		assertEquals("book_titles", view.getTableName());
		assertTrue(view.isUpdatable());
	}

	/**
	 * Names match exactly and with case, unlike the Config's schema exclusion.
	 */
	static Table table(final Schema schema, final String name) {
		for (final Table table : schema.getTableSet().getTables())
			if (table.getTableName().equals(name))
				return table;
		throw new AssertionError("no table " + name);
	}

	static Column column(final Table table, final String name) {
		for (final Column column : table.getColumnSet().getColumns())
			if (column.getColumnName().equals(name))
				return column;
		throw new AssertionError("no column " + name);
	}

	/**
	 * The index that holds the column of that name.
	 */
	static Index index(final Table table, final String columnName) {
		// Returns the first index in iteration order that holds the column, even when other
		// indices hold it too.
		for (final Index index : table.getIndexSet().getIndices())
			for (final Column column : index.getColumns())
				if (column.getColumnName().equals(columnName))
					return index;
		throw new AssertionError("no index on " + columnName);
	}

	/**
	 * Gives the parameters of the first function with that exact name; any later function with the
	 * same name is not looked at.
	 */
	private static Set<? extends FunctionColumn> function(final Schema schema, final String name) {
		for (final com.zalredex.spiderdb.dbmodel.Function function : schema.getFunctions())
			if (function.getName().equals(name))
				return function.getFunctionColumns();
		throw new AssertionError("no function " + name);
	}

	/**
	 * A later column with the same name replaces an earlier one in the map, so duplicate names
	 * keep only the last kind seen.
	 */
	private static Map<String, ColumnTypeEnum> kinds(final Set<? extends FunctionColumn> columns) {
		final Map<String, ColumnTypeEnum> kinds = new HashMap<String, ColumnTypeEnum>();
		for (final FunctionColumn column : columns)
			kinds.put(column.getColumnName(), column.getColumnType());
		return kinds;
	}
}

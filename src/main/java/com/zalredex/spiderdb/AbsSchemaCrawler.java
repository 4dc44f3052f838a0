/*
 * Crawls database metadata over one JDBC connection into an in-memory model of schemas, tables,
 * columns, keys, indexes, privileges, routines, views and triggers. getSchemas drives the main
 * path: for each schema, or each catalog when only catalogs are supported, it calls fetchTables,
 * which for each table gathers foreign keys, then columns, then the primary key, indexes and
 * privileges, with several of those steps setting flags on the same Column objects. Triggers and
 * views are read separately by running SQL text supplied by the Config. The DatabaseMetaData and
 * the two support flags are captured at construction and shared by every method, and the schema
 * set is an instance field that getSchemas adds to on each call.
 */
package com.zalredex.spiderdb;

import com.zalredex.spiderdb.dbmodel.CheckOption;
import com.zalredex.spiderdb.dbmodel.Column;
import com.zalredex.spiderdb.dbmodel.ColumnDataType;
import com.zalredex.spiderdb.dbmodel.ColumnSet;
import com.zalredex.spiderdb.dbmodel.ColumnType;
import com.zalredex.spiderdb.dbmodel.Constraint;
import com.zalredex.spiderdb.dbmodel.ForeignKey;
import com.zalredex.spiderdb.dbmodel.Function;
import com.zalredex.spiderdb.dbmodel.FunctionColumn;
import com.zalredex.spiderdb.dbmodel.FunctionColumnType;
import com.zalredex.spiderdb.dbmodel.Grant;
import com.zalredex.spiderdb.dbmodel.Index;
import com.zalredex.spiderdb.dbmodel.IndexSet;
import com.zalredex.spiderdb.dbmodel.PrimaryKey;
import com.zalredex.spiderdb.dbmodel.Privilege;
import com.zalredex.spiderdb.dbmodel.PrivilegeSet;
import com.zalredex.spiderdb.dbmodel.ProcColumnType;
import com.zalredex.spiderdb.dbmodel.Procedure;
import com.zalredex.spiderdb.dbmodel.ProcedureColumn;
import com.zalredex.spiderdb.dbmodel.Schema;
import com.zalredex.spiderdb.dbmodel.Table;
import com.zalredex.spiderdb.dbmodel.TableSet;
import com.zalredex.spiderdb.dbmodel.Trigger;
import com.zalredex.spiderdb.dbmodel.TriggerActionType;
import com.zalredex.spiderdb.dbmodel.TriggerEventType;
import com.zalredex.spiderdb.dbmodel.View;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Declared abstract, so a concrete subclass is needed to use it; its protected fetch methods are
 * the points such a subclass can override.
 */
abstract class AbsSchemaCrawler implements SchemaCrawler {
	static Logger logger = Logger.getLogger(AbsSchemaCrawler.class.getName());
	/**
	 * Translates the JDBC UPDATE_RULE and DELETE_RULE codes into lowercase text for ForeignKey;
	 * createForeignKeysConstraints turns codes absent from the map into "unknown". Being public
	 * and static, the map is shared by every crawler instance.
	 */
	public static Map<Integer, String> rulesMap = new HashMap<Integer, String>();
	/**
	 * Translates the JDBC DEFERRABILITY codes the same way, with the same "unknown" fallback in
	 * createForeignKeysConstraints.
	 */
	public static Map<Integer, String> deferrabilityMap = new HashMap<Integer, String>();
	static {
		rulesMap.put(DatabaseMetaData.importedKeyCascade, "cascade");
		rulesMap.put(DatabaseMetaData.importedKeyRestrict, "restrict");
		rulesMap.put(DatabaseMetaData.importedKeySetNull, "set null");
		rulesMap.put(DatabaseMetaData.importedKeyNoAction, "no action");
		rulesMap.put(DatabaseMetaData.importedKeySetDefault, "set default");

		deferrabilityMap.put(DatabaseMetaData.importedKeyInitiallyDeferred, "initially deferred");
		deferrabilityMap.put(DatabaseMetaData.importedKeyInitiallyImmediate, "initially immediate");
		deferrabilityMap.put(DatabaseMetaData.importedKeyNotDeferrable, "not deferrable");
	}
	protected DatabaseMetaData metaData;
	protected Connection connection;
	/**
	 * Nothing here clears this set, so a second getSchemas call adds into the set filled by the
	 * first and returns the same instance.
	 */
	protected Set<Schema> schemas = new HashSet<Schema>();
	/**
	 * Default used by the one-argument constructor; the two-argument constructor replaces it.
	 */
	protected Config config = new Config();

	/**
	 * Both flags are set once from the driver at construction; they pick the branch in getSchemas
	 * and which result column fetchColumns reads as the schema name.
	 */
	protected boolean isSchemaSupported = false;
	protected boolean isCatalogSupported = false;

	/**
	 * Reads both support flags immediately, so a driver failure there surfaces as an SQLException
	 * from the constructor.
	 */
	public AbsSchemaCrawler(final Connection connection) throws SQLException {
		if (connection == null)
			throw new IllegalArgumentException("connection is null");

		this.connection = connection;
		this.metaData = connection.getMetaData();
		isSchemaSupported = metaData.supportsSchemasInTableDefinitions();
		isCatalogSupported = metaData.supportsCatalogsInTableDefinitions();
	}

	/**
	 * The connection is checked first through this(connection), so a null connection is reported
	 * before a null config, and the metadata has already been read when the config check fails.
	 */
	public AbsSchemaCrawler(final Config config, final Connection connection) throws SQLException {
		this(connection);
		if (config == null)
			throw new IllegalArgumentException("Config is null. Make sure that config can not be null");
		this.config = config;
	}

	@Override
	public Set<Schema> getSchemas() throws DbCrawlerException {
		logger.debug("insdie AbsSchemaCrawler getSchemas:");
		ResultSet resultSet = null;
		try {

			// Schema-capable drivers are walked schema by schema; otherwise the catalog list
			// stands in for schemas.
			if (isSchemaSupported) {
				// if schema + table is supported by DBServer
				resultSet = metaData.getSchemas();
				while (resultSet.next()) {
					final String schemaName = resultSet.getString("TABLE_SCHEM");

					// Stays null when catalogs are unsupported, which getTables, getProcedures and
					// getFunctions take as not narrowing the search by catalog.
					String catalogName = null;
					if (isCatalogSupported)
						catalogName = resultSet.getString("TABLE_CATALOG");

					if (!config.isSchemaExcluded(schemaName)) {
						final Set<Table> tables = fetchTables(catalogName, schemaName, this.config.getTableTypes());
						final Schema schema = new Schema(catalogName, schemaName, new TableSet(tables));

						// fetch ALL procedures under schema.
						final Set<Procedure> procedures = fetchProcedures(catalogName, schemaName, "%");
						schema.setProcedures(procedures);

						// fetch ALL functions under schema.
						final Set<Function> functions = fetchFunctions(catalogName, schemaName, "%");
						schema.setFunctions(functions);

						schemas.add(schema);
					}

				}
			} else {
				// Reached only when schemas are unsupported; if catalogs are unsupported too,
				// neither branch runs and the returned set holds only what earlier calls added.
				if (isCatalogSupported && !isSchemaSupported) {
					// database that supports catalog
					// and does not set to support schema
					// will use the catalog

					resultSet = metaData.getCatalogs();
					while (resultSet.next()) {
						final String catalogName = resultSet.getString("TABLE_CAT");

						if (!config.isSchemaExcluded(catalogName)) {
							// An empty schema pattern asks getTables for tables without a schema,
							// while the routine lookups below pass null, which does not narrow by
							// schema at all.
							final Set<Table> tables = fetchTables(catalogName, "", config.getTableTypes());
							// The catalog name fills both the catalog and the schema slot of the
							// Schema, matching the TABLE_CAT fallback in fetchColumns.
							final Schema schema = new Schema(catalogName, catalogName, new TableSet(tables));
							// fetch ALL procedures under schema.
							final Set<Procedure> procedures = fetchProcedures(catalogName, null, "%");
							schema.setProcedures(procedures);

							// fetch ALL functions under schema.
							final Set<Function> functions = fetchFunctions(catalogName, null, "%");
							schema.setFunctions(functions);

							schemas.add(schema);
						}
					}
				}

			}

		} catch (final SQLException e) {
			// Only an SQLException from reading the schema or catalog list is wrapped here; a
			// DbCrawlerException thrown by fetchTables passes straight through.
			throw new DbCrawlerException("Could not Fetch Schema", e);
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return schemas;
	}

	@Override
	public Set<Trigger> getTriggers() throws SQLException {
		Set<Trigger> triggers = null;

		// The trigger query text comes from the Config, and its result must carry the column names
		// read in getTriggers(ResultSet).
		final String triggerSQL = this.config.getTriggerSQL();

		Statement stmt = connection.createStatement();
		ResultSet resultSet = null;
		try {
			resultSet = stmt.executeQuery(triggerSQL);
			triggers = getTriggers(resultSet);
		} finally {
			if (stmt != null)
				stmt.close();
			Utils.closeQuietly(resultSet);
		}

		return triggers;
	}

	protected Set<Trigger> getTriggers(final ResultSet resultSet) throws SQLException {
		// A TreeSet, so triggers come back in Trigger's natural order and triggers that compare
		// equal collapse to one.
		final Set<Trigger> triggers = new TreeSet<Trigger>();
		while (resultSet.next()) {
			final String triggerName = Utils.getString(resultSet, "TRIGGER_NAME");
			final String tableName = Utils.getString(resultSet, "EVENT_OBJECT_TABLE");
			final String schema = Utils.getString(resultSet, "TRIGGER_SCHEMA");
			final String catalog = Utils.getString(resultSet, "TRIGGER_CATALOG");

			final String condition = Utils.getString(resultSet, "ACTION_CONDITION");
			final String statement = Utils.getString(resultSet, "ACTION_STATEMENT");
			final int actionOrder = Utils.getValue(resultSet, "ACTION_ORDER", 0);
			final String actionOrientation = Utils.getString(resultSet, "ACTION_ORIENTATION");

			TriggerActionType actionType = null;
			// The orientation text is lowercased before the enum lookup, so a value such as ROW is
			// looked up as row; null or empty text leaves the action type null.
			if (actionOrientation != null && !actionOrientation.isEmpty())
				actionType = TriggerActionType.valueOf(actionOrientation.toLowerCase());

			// ACTION_TIMING is tried first and CONDITION_TIMING is the fallback, so a result set
			// using either column name fills the timing.
			String conditionTiming = Utils.getString(resultSet, "ACTION_TIMING");
			if (conditionTiming == null)
				conditionTiming = Utils.getString(resultSet, "CONDITION_TIMING");

			final String eventManipulation = Utils.getString(resultSet, "EVENT_MANIPULATION");

			TriggerEventType eventType = null;
			// Same lowercasing as the orientation above; a null or empty value leaves the event
			// type null.
			if (eventManipulation != null && !eventManipulation.isEmpty())
				eventType = TriggerEventType.valueOf(eventManipulation.toLowerCase());

			final Trigger trigger = new Trigger(triggerName, tableName, schema, catalog, condition, statement, actionOrder, actionType,
					conditionTiming, eventType);

			triggers.add(trigger);

		}
		return triggers;
	}

	@Override
	public Set<View> getViews() throws SQLException {
		Set<View> views = null;

		// The view query text comes from the Config, and getViews(ResultSet) reads its columns by
		// name.
		final String viewSQL = this.config.getViewSQL();

		Statement stmt = connection.createStatement();
		ResultSet resultSet = null;
		try {
			resultSet = stmt.executeQuery(viewSQL);
			views = getViews(resultSet);
		} finally {
			if (stmt != null)
				stmt.close();
			Utils.closeQuietly(resultSet);
		}

		return views;
	}

	protected Set<View> getViews(final ResultSet resultSet) throws SQLException {
		// A HashSet, so views come back in no set order, unlike the sorted trigger set.
		final Set<View> views = new HashSet<View>();
		while (resultSet.next()) {
			final String tableName = Utils.getString(resultSet, "TABLE_NAME");
			final String catalog = Utils.getString(resultSet, "TABLE_CATALOG");
			final String schema = Utils.getString(resultSet, "TABLE_SCHEMA");

			final String viewDefinition = Utils.getString(resultSet, "VIEW_DEFINITION");

			final String checkOptionString = Utils.getString(resultSet, "CHECK_OPTION");

			// Only YES, in any case, marks the view updatable; null or any other text leaves it
			// false.
			final String isUpdatableString = Utils.getString(resultSet, "is_updatable");
			boolean isUpdatable = false;
			if (isUpdatableString != null && isUpdatableString.equalsIgnoreCase("YES"))
				isUpdatable = true;

			CheckOption option = null;
			// CheckOption.getOption is reached only with non-empty text; otherwise the option
			// stays null.
			if (checkOptionString != null && !checkOptionString.isEmpty())
				option = CheckOption.getOption(checkOptionString);
			final View view = new View(tableName, catalog, schema, viewDefinition, option, isUpdatable);
			views.add(view);
		}
		return views;
	}

	protected Set<Table> fetchTables(final String catalog, final String schemaPattern, final String[] types) throws DbCrawlerException {
		// Reverse order makes the set iterate opposite to Table's natural ordering; tables that
		// compare equal are kept once.
		final Set<Table> tables = new TreeSet<Table>(Collections.reverseOrder());
		ResultSet resultSet = null;
		try {

			// The "%" name pattern takes every table, and the Config table types decide which
			// kinds come back.
			resultSet = metaData.getTables(catalog, schemaPattern, "%", types);
			while (resultSet.next()) {
				final String tableType = resultSet.getString("TABLE_TYPE");

				final String tableName = resultSet.getString("TABLE_NAME");
				// The Table gets the schema name from this row, while the nested fetches below
				// receive the caller's schemaPattern unchanged.
				final String schemaName = Utils.getString(resultSet, "TABLE_SCHEM");

				// Per-table work is wrapped on its own so that one table's SQLException is logged
				// and skipped while the rest of the schema is still read.
				try {
					// Foreign keys are built first; their constraint columns come from separate
					// fetchColumns calls, so they are different objects from the table's own
					// columns fetched next.
					final Set<ForeignKey> foreignKeys = fetchForeignKeys(catalog, schemaPattern, tableName);

					final Set<Column> columns = fetchColumns(catalog, schemaPattern, tableName, "%");
					/**
					 * we have to attach referencedColumn with fkColumn as ,
					 * while fetching the columns we may not have
					 * foreign key columns. so we append the referencedColumn
					 * with fkColumn .
					 **/
					if (foreignKeys != null && foreignKeys.size() > 0)
						if (columns != null && columns.size() > 0)
							attachReferencedColumn(foreignKeys, columns);

					// The primary key and index lookups run after the columns are read because
					// they flag and collect these same Column objects; they need the full column
					// set as input.
					final PrimaryKey primaryKey = fetchPrimaryKey(catalog, schemaPattern, tableName, columns);

					final Set<Index> indices = fetchIndices(catalog, schemaPattern, tableName, columns);

					// fetchTablePrivileges returns null on failure, and that null is passed into
					// the PrivilegeSet.
					final Set<Privilege> privileges = fetchTablePrivileges(catalog, schemaPattern, tableName);
					final PrivilegeSet privilegeSet = new PrivilegeSet(privileges);
					final Table table = new Table(tableType, tableName, schemaName, new ColumnSet(columns), primaryKey, foreignKeys,
							new IndexSet(indices), privilegeSet);
					tables.add(table);
				} catch (final SQLException e) {
					// we should not throw the exception in the case of the
					// failed table.
					// Catch the exception and go to next table.
					logger.warn("Could Not Fetch the Table for schemaPattern:" + schemaPattern, e);
				}

			}
		} catch (final SQLException e) {
			// A failure of the table listing itself, rather than of one table, aborts the schema
			// with a DbCrawlerException.
			throw new DbCrawlerException("could not fetch Tables for schema:" + schemaPattern, e);
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return tables;
	}

	protected Set<Function> fetchFunctions(final String catalog, final String schemaPattern, final String functionNamePattern) {
		// A HashSet keyed by Function equality; the result of add below tells whether a function
		// is new.
		final Set<Function> functions = new HashSet<Function>();
		ResultSet resultSet = null;

		PreparedStatement stmt = null;
		try {
			// One prepared statement is reused for every function name, rebinding its single
			// parameter on each row.
			stmt = this.connection.prepareStatement("select * from INFORMATION_SCHEMA.ROUTINES where ROUTINE_NAME = ? and ROUTINE_TYPE='FUNCTION'");
			resultSet = metaData.getFunctions(catalog, schemaPattern, functionNamePattern);
			while (resultSet.next()) {
				String procCatalog = resultSet.getString("FUNCTION_CAT");
				// An empty catalog string is normalised to null before it reaches the Function and
				// the column lookup.
				if (procCatalog != null && procCatalog.isEmpty())
					procCatalog = null;

				final String procSchema = resultSet.getString("FUNCTION_SCHEM");
				final String name = resultSet.getString("FUNCTION_NAME");
				final String remarks = resultSet.getString("REMARKS");
				final int type = resultSet.getShort("FUNCTION_TYPE");
				final Function.FunctionType functionType = Function.FunctionType.getFunctionType(type);
				final String specificName = Utils.getString(resultSet, "SPECIFIC_NAME");

				stmt.setString(1, name);
				final ResultSet rs = stmt.executeQuery();
				if (rs.next()) {

				}

				// getRow returns 0 when the cursor has no current row, so after one next() it is 1
				// only if ROUTINES has a FUNCTION row with this name.
				final int row = rs.getRow();
				// mysql getFunctions() is returning system functions whose are
				// added in fuction body, for avoiding system function we check
				// condition here
				if (row > 0) {

					final Function function = new Function(procCatalog, procSchema, name, specificName, remarks, functionType);

					// Columns are fetched only for a newly added function, so a repeated equal row
					// does not cause a second column query.
					final boolean isAdded = functions.add(function);
					if (isAdded) {
						// if function is added successfully then try to fetch
						// function columns

						final Set<FunctionColumn> functionColumns = fetchFunctionColumns(procCatalog, procSchema, name);
						function.setFunctionColumns(functionColumns);
					}
				}
				rs.close();
			}
		} catch (final Throwable e) {
			// Any failure, including one from fetchFunctionColumns, discards every function
			// gathered so far and returns an empty set instead of throwing, so getSchemas carries
			// on with no functions for that schema.
			logger.warn("Could Not Fetch Functions for catalog:" + catalog + " schemaPattern:" + schemaPattern, e);
			functions.clear();
		} finally {

			try {
				if (stmt != null)
					stmt.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
			Utils.closeQuietly(resultSet);
		}

		return functions;

	}

	/**
	 * Mirrors fetchFunctions with the PROCEDURE routine type and the procedure metadata columns;
	 * the same single reused statement, row check and clear-on-failure apply.
	 */
	protected Set<Procedure> fetchProcedures(final String catalog, final String schemaPattern, final String procedureNamePattern) {
		final Set<Procedure> procedures = new HashSet<Procedure>();
		ResultSet resultSet = null;

		PreparedStatement stmt = null;
		try {
			stmt = this.connection.prepareStatement("select * from INFORMATION_SCHEMA.ROUTINES where ROUTINE_NAME = ? and ROUTINE_TYPE='PROCEDURE'");
			resultSet = metaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
			while (resultSet.next()) {
				String procCatalog = resultSet.getString("PROCEDURE_CAT");
				if (procCatalog != null && procCatalog.isEmpty())
					procCatalog = null;

				final String procSchema = resultSet.getString("PROCEDURE_SCHEM");
				final String name = resultSet.getString("PROCEDURE_NAME");
				final String remarks = resultSet.getString("REMARKS");
				final int type = resultSet.getShort("PROCEDURE_TYPE");
				final Procedure.ProcType procType = Procedure.ProcType.getProcType(type);
				final String specificName = Utils.getString(resultSet, "SPECIFIC_NAME");

				stmt.setString(1, name);
				final ResultSet rs = stmt.executeQuery();
				if (rs.next()) {

				}

				// As in fetchFunctions, a row number of 0 after one next() means no matching
				// PROCEDURE row, and the procedure is skipped.
				final int row = rs.getRow();
				// mysql getProcedures() is returning system procedures whose
				// are added in procedure body, for avoiding system procedures we
				// check condition here
				if (row > 0) {
					final Procedure procedure = new Procedure(procCatalog, procSchema, name, remarks, procType, specificName);

					final boolean isAdded = procedures.add(procedure);
					if (isAdded) {
						// if procedure is added successfully then try to fetch
						// procedure columns

						final Set<ProcedureColumn> procedureColumns = fetchProcedureColumns(procCatalog, procSchema, name);
						procedure.setProcedureColumns(procedureColumns);
					}

				}

				rs.close();
			}
		} catch (final Throwable e) {
			logger.warn("Could Not Fetch Procedures for catalog:" + catalog + " schemaPattern:" + schemaPattern, e);
			procedures.clear();
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}

			Utils.closeQuietly(resultSet);
		}

		return procedures;

	}

	/**
	 * Builds one FunctionColumn per row of getFunctionColumns with the "%" column pattern; an
	 * SQLException propagates to fetchFunctions, which then empties its whole function set.
	 */
	protected Set<FunctionColumn> fetchFunctionColumns(final String catalog, final String schemaPattern, final String functionNamePattern)
			throws SQLException {
		final Set<FunctionColumn> functionColumns = new HashSet<FunctionColumn>();
		final ResultSet resultSet = metaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, "%");
		try {
			while (resultSet.next()) {
				final String columnName = resultSet.getString("COLUMN_NAME");
				final int precision = resultSet.getInt("PRECISION");
				final int length = resultSet.getInt("LENGTH");
				final int position = Utils.getValue(resultSet, "ORDINAL_POSITION", 0);
				final ColumnDataType dataType = getColumnDataType(resultSet);
				final int type = resultSet.getShort("COLUMN_TYPE");
				// A FunctionColumnType is created per row only to translate the COLUMN_TYPE code
				// into a ColumnTypeEnum.
				final ColumnType columnType = new FunctionColumnType();

				final ColumnType.ColumnTypeEnum columnTypeEnum = columnType.getColumnType(type);

				final FunctionColumn functionColumn = new FunctionColumn(columnName, precision, length, position, dataType, columnTypeEnum);
				functionColumns.add(functionColumn);
			}
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return functionColumns;
	}

	/**
	 * Same as fetchFunctionColumns but translates COLUMN_TYPE through ProcColumnType; a failure
	 * here empties the procedure set in fetchProcedures.
	 */
	protected Set<ProcedureColumn> fetchProcedureColumns(final String catalog, final String schemaPattern, final String procedureNamePattern)
			throws SQLException {
		final Set<ProcedureColumn> procedureColumns = new HashSet<ProcedureColumn>();
		final ResultSet resultSet = metaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, "%");
		try {
			while (resultSet.next()) {
				final String columnName = resultSet.getString("COLUMN_NAME");
				final int precision = resultSet.getInt("PRECISION");
				final int length = resultSet.getInt("LENGTH");
				final int position = Utils.getValue(resultSet, "ORDINAL_POSITION", 0);
				final ColumnDataType dataType = getColumnDataType(resultSet);
				final int type = resultSet.getShort("COLUMN_TYPE");
				final ColumnType proColumnType = new ProcColumnType();

				final ColumnType.ColumnTypeEnum columnTypeEnum = proColumnType.getColumnType(type);

				final ProcedureColumn procedureColumn = new ProcedureColumn(columnName, precision, length, position, dataType, columnTypeEnum);
				procedureColumns.add(procedureColumn);
			}
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return procedureColumns;
	}

	/**
	 * Matches each primary-key row to the caller's columns by name, ignoring case, flags the match
	 * and gathers it in a TreeSet; rows with no matching column are dropped.
	 */
	protected PrimaryKey fetchPrimaryKey(final String catalog, final String schemaPattern, final String tableNamePattern,
			final Set<Column> columns) throws SQLException {
		String pkName = null;
		PrimaryKey primaryKey = null;
		ResultSet resultSet = null;
		try {
			resultSet = metaData.getPrimaryKeys(catalog, schemaPattern, tableNamePattern);
			final Set<Column> primaryColumns = new TreeSet<Column>();
			while (resultSet.next()) {
				final String columnName = resultSet.getString("COLUMN_NAME");
				// Overwritten on every row, so the key takes the PK_NAME of the last row read.
				pkName = resultSet.getString("PK_NAME");

				for (final Column column : columns)
					if (column.getColumnName().equalsIgnoreCase(columnName)) {
						column.setIsPartOfPrimaryKey(true);
						primaryColumns.add(column);
						break;
					}

			}

			// A table with no primary key, or none whose columns matched, gets null rather than an
			// empty key.
			if (primaryColumns.size() > 0)
				primaryKey = new PrimaryKey(pkName, primaryColumns);
		} catch (final SQLException e) {
			// Logged and rethrown so that fetchTables skips the whole table.
			logger.warn("Could Not Fetch the PrimaryKey for table:" + tableNamePattern);
			throw e;
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return primaryKey;
	}

	/**
	 * Puts imported keys, where this table holds the foreign key, and exported keys, where other
	 * tables reference it, into one set; both result sets go through createForeignKeysConstraints.
	 */
	public Set<ForeignKey> fetchForeignKeys(final String catalog, final String schema, final String table) throws SQLException {
		final Set<ForeignKey> foreignKeys = new HashSet<ForeignKey>();
		ResultSet importedKeysRS = null;

		ResultSet exportedKeysRS = null;
		try {
			importedKeysRS = metaData.getImportedKeys(catalog, schema, table);
			createForeignKeysConstraints(foreignKeys, importedKeysRS);

			exportedKeysRS = metaData.getExportedKeys(catalog, schema, table);
			createForeignKeysConstraints(foreignKeys, exportedKeysRS);

		} catch (final SQLException e) {
			// Logged and rethrown so that fetchTables skips the whole table.
			e.printStackTrace();
			logger.warn("Could Not Fetch the ForeignKeys for table:" + table);
			throw e;
		} finally {
			Utils.closeQuietly(importedKeysRS);
			Utils.closeQuietly(exportedKeysRS);
		}
		return foreignKeys;
	}

	/**
	 * Groups rows by FK_NAME: two rows named fk_order with KEY_SEQ 1 and 2 give one ForeignKey
	 * holding two Constraints. The update, delete and deferrability text come from the first row
	 * of each name, since later rows only add constraints.
	 */
	protected void createForeignKeysConstraints(final Set<ForeignKey> foreignKeys, final ResultSet resultSet) throws SQLException {
		Set<Constraint> constraints = null;
		while (resultSet.next()) {
			final String foreignKeyName = resultSet.getString("FK_NAME");
			final String fkColumnName = resultSet.getString("FKCOLUMN_NAME");

			final String fkTableCatalogName = resultSet.getString("FKTABLE_CAT");
			final String fkTableSchemaName = resultSet.getString("FKTABLE_SCHEM");
			final String fkTableName = resultSet.getString("FKTABLE_NAME");

			final String pkTableCatalogName = resultSet.getString("PKTABLE_CAT");
			final String pkTableSchemaName = resultSet.getString("PKTABLE_SCHEM");
			final String pkTableName = resultSet.getString("PKTABLE_NAME");
			final String pkColumnName = resultSet.getString("PKCOLUMN_NAME");
			final int keySequence = resultSet.getInt("KEY_SEQ");
			final int updateRule = resultSet.getShort("UPDATE_RULE");
			// Codes missing from rulesMap become "unknown" rather than null.
			String updateRuleString = rulesMap.get(updateRule);
			if (updateRuleString == null)
				updateRuleString = "unknown";

			final int deleteRule = resultSet.getShort("DELETE_RULE");
			String deleteRuleString = rulesMap.get(deleteRule);
			if (deleteRuleString == null)
				deleteRuleString = "unknown";

			final int deferrability = resultSet.getInt("DEFERRABILITY");
			String deferrabilityString = deferrabilityMap.get(deferrability);
			if (deferrabilityString == null)
				deferrabilityString = "unknown";

			// The lookup compares names ignoring case, so rows whose names differ only in case
			// join the same key.
			ForeignKey foreignKey = getForeignKey(foreignKeys, foreignKeyName);
			if (foreignKey == null) {

				constraints = new HashSet<Constraint>();
				foreignKey = new ForeignKey(foreignKeyName, updateRuleString, deleteRuleString, deferrabilityString, constraints);
				foreignKeys.add(foreignKey);
			} else
				constraints = foreignKey.getConstraints();

			Column pkColumn = null;
			Column fkColumn = null;

			// Each row runs two getColumns queries with the exact column name as pattern to get
			// full Column objects for both ends; the casts hold because fetchColumns builds a
			// TreeSet, and first() takes the lowest column if the pattern matched several.
			final Set<Column> pkColumns = fetchColumns(pkTableCatalogName, pkTableSchemaName, pkTableName, pkColumnName);
			if (pkColumns != null && pkColumns.size() > 0)
				pkColumn = ((TreeSet<Column>) pkColumns).first();

			final Set<Column> fkColumns = fetchColumns(fkTableCatalogName, fkTableSchemaName, fkTableName, fkColumnName);
			if (fkColumns != null && fkColumns.size() > 0) {
				fkColumn = ((TreeSet<Column>) fkColumns).first();

			}
			// A constraint is recorded only when both columns were found; otherwise the key keeps
			// fewer constraints, possibly none.
			if (pkColumn != null && fkColumn != null) {
				final Constraint constraint = new Constraint(keySequence, fkColumn, pkColumn);

				// The link is stored on this fkColumn, which is not one of the table's own Column
				// objects; attachReferencedColumn later copies it across.
				fkColumn.setReferencedColumn(pkColumn);
				constraints.add(constraint);
			}
		}
	}

	/**
	 * Linear scan; a null FK_NAME never matches, so such a row always starts a new ForeignKey.
	 */
	private ForeignKey getForeignKey(final Set<ForeignKey> foreignKeys, final String foreignKeyName) {
		for (final ForeignKey foreignKey : foreignKeys)
			if (foreignKey.getName() != null && foreignKey.getName().equalsIgnoreCase(foreignKeyName))
				return foreignKey;
		return null;
	}

	/**
	 * Copies the referenced column onto the column with the same full name, ignoring case, and marks
	 * that column part of a foreign key. Columns that already have a reference are left alone, and
	 * only the first match gets it.
	 */
	private void attachReferencedColumn(final Set<ForeignKey> foreignKeys, final Set<Column> columns) {

		for (final ForeignKey foreignKey : foreignKeys) {

			final Set<Constraint> constraints = foreignKey.getConstraints();
			for (final Constraint constraint : constraints) {
				final Column fkColumn = constraint.getForeignKeyColumn();

				// Needed because the constraint columns are distinct objects from these table
				// columns; matching by full name bridges the two sets.
				for (final Column column : columns)
					if (column.getReferencedColumn() == null && column.getFullName().equalsIgnoreCase(fkColumn.getFullName())) {

						column.setReferencedColumn(fkColumn.getReferencedColumn());
						column.setisPartOfForeignKey(true);
						break;
					}

			}

		}

	}

	/**
	 * Calls getIndexInfo with unique false and approximate false, so non-unique indexes are
	 * included and the driver is asked for exact values.
	 */
	protected Set<Index> fetchIndices(final String catalog, final String schema, final String table, final Set<Column> columns) {
		final Set<Index> indices = new HashSet<Index>();
		ResultSet resultSet = null;
		try {
			resultSet = metaData.getIndexInfo(catalog, schema, table, false, false);
			Set<Column> indexColumns = null;
			while (resultSet.next()) {

				final String name = resultSet.getString("INDEX_NAME");
				final int indexType = resultSet.getShort("TYPE");

				final Index.IndexTypeEnum indexTypeEnum = Index.IndexTypeEnum.valueOf(indexType);
				final boolean nonUnique = resultSet.getBoolean("NON_UNIQUE");
				final int cardinality = resultSet.getInt("CARDINALITY");
				final String filterCondition = resultSet.getString("FILTER_CONDITION");
				final int pages = resultSet.getInt("PAGES");

				// for mysql
				// if the index is made by more than one column.
				// it will come twice.
				Index index = isIndexAlreadyAdded(indices, name);
				// Rows with the same INDEX_NAME, ignoring case, share one Index, so a two-column
				// index yields one Index holding two columns.
				if (index == null) {
					indexColumns = new HashSet<Column>();
					index = new Index(name, indexTypeEnum, nonUnique, cardinality, filterCondition, pages, indexColumns);
					indices.add(index);
				} else
					indexColumns = index.getColumns();

				// Statistic rows describe the table rather than a column, so they add no column,
				// though they still create an Index entry through the step above.
				if (indexType != DatabaseMetaData.tableIndexStatistic) {

					final String columnName = resultSet.getString("COLUMN_NAME");

					// Index columns are matched to the table's columns by name, ignoring case; a
					// name with no match adds nothing.
					for (final Column column : columns) {
						if (column.getColumnName().equalsIgnoreCase(columnName)) {
							column.setIsPartOfIndex(true);
							indexColumns.add(column);
							break;
						}
					}
				}

			}

		} catch (final SQLException e) {
			// Failure is only logged, and the indexes collected before it are returned, so the
			// table is still built.
			logger.warn("Could Not Fetch the Indices for table:" + table);
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return indices;
	}

	/**
	 * Returns null, not an empty set, when the privilege query fails.
	 */
	protected Set<Privilege> fetchTablePrivileges(final String catalog, final String schemaPattern, final String tableNamePattern) {
		Set<Privilege> privileges = null;

		ResultSet resultSet = null;
		try {
			resultSet = metaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
			privileges = fetchPrivileges(resultSet);
		} catch (final SQLException e) {
			logger.error("Could not fetch table Privileges:", e);
		} finally {
			Utils.closeQuietly(resultSet);
		}

		return privileges;

	}

	/**
	 * Called once per column by fetchColumns, so a table with n columns issues n privilege
	 * queries; on failure the column gets null privileges.
	 */
	protected Set<Privilege> fetchColumnPrivileges(final String catalog, final String schema, final String table, final String columnNamePattern) {
		Set<Privilege> privileges = null;

		ResultSet resultSet = null;
		try {
			resultSet = metaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
			privileges = fetchPrivileges(resultSet);
		} catch (final SQLException e) {
			logger.error("Could not fetch table column Privileges:", e);
		} finally {
			Utils.closeQuietly(resultSet);
		}

		return privileges;

	}

	/**
	 * Groups rows by PRIVILEGE name ignoring case: SELECT granted to two grantees gives one
	 * Privilege holding two Grants.
	 */
	protected Set<Privilege> fetchPrivileges(final ResultSet resultSet) throws SQLException {
		final Set<Privilege> privileges = new HashSet<Privilege>();
		Set<Grant> grants = null;
		while (resultSet.next()) {
			final String name = resultSet.getString("PRIVILEGE");
			Privilege privilege = isPrivilegeAlreadyAdded(privileges, name);
			if (privilege == null) {
				grants = new HashSet<Grant>();
				privilege = new Privilege(name, grants);
				privileges.add(privilege);
			} else
				grants = privilege.getGrants();

			final String grantor = resultSet.getString("GRANTOR");
			final String grantee = resultSet.getString("GRANTEE");
			final String isGrantableString = resultSet.getString("IS_GRANTABLE");

			boolean isGrantable = false;
			// Only YES, in any case, counts as grantable; null or other text leaves it false.
			if (isGrantableString != null)
				if (isGrantableString.equalsIgnoreCase("YES"))
					isGrantable = true;

			grants.add(new Grant(grantor, grantee, isGrantable));

		}
		return privileges;
	}

	/**
	 * Linear scan comparing privilege names ignoring case; the first match is reused for the new
	 * grant.
	 */
	private Privilege isPrivilegeAlreadyAdded(final Set<Privilege> privileges, final String name) {
		for (final Privilege privilege : privileges)
			if (privilege.getPrivilegeName().equalsIgnoreCase(name)) {
				return privilege;
			}
		return null;
	}

	/**
	 * Linear scan; indexes with a null name never match, so each null-named row starts a new
	 * Index.
	 */
	private Index isIndexAlreadyAdded(final Set<Index> indices, final String indexName) {
		for (final Index index : indices)
			if (index.getName() != null && index.getName().equalsIgnoreCase(indexName)) {
				return index;
			}
		return null;
	}

	/**
	 * Builds one Column per getColumns row in a TreeSet ordered by Column's natural order; it is
	 * used both for a whole table with "%" and, from createForeignKeysConstraints, for one named
	 * column.
	 */
	protected Set<Column> fetchColumns(final String catalog, final String schemaPattern, final String tableNamePattern,
			final String columnNamePattern) throws SQLException {
		final ResultSet resultSet = metaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
		final Set<Column> columns = new TreeSet<Column>();
		try {
			while (resultSet.next()) {
				final String columnName = resultSet.getString("COLUMN_NAME");
				// The schema slot takes TABLE_SCHEM when schemas are supported, else TABLE_CAT
				// when only catalogs are, else stays null, matching how getSchemas names each
				// schema.
				String schemaName = null;
				if (isSchemaSupported)
					schemaName = Utils.getString(resultSet, "TABLE_SCHEM");
				else if (isCatalogSupported)
					schemaName = Utils.getString(resultSet, "TABLE_CAT");

				final String tableName = Utils.getString(resultSet, "TABLE_NAME");
				final String colDefValue = Utils.getString(resultSet, "COLUMN_DEF");

				final int position = resultSet.getInt("ORDINAL_POSITION");

				final String isNullableString = resultSet.getString("IS_NULLABLE");
				boolean isNullable = false;
				// Only YES marks the column nullable; NO, empty and null all give false, so an
				// unknown nullability reads as not nullable.
				if (isNullableString != null && !isNullableString.isEmpty())
					if (isNullableString.equalsIgnoreCase("YES"))
						isNullable = true;

				final ColumnDataType columnDataType = getColumnDataType(resultSet);

				// Privileges are looked up with the caller's catalog, schema pattern and table
				// pattern plus this row's exact column name.
				final Set<Privilege> privileges = fetchColumnPrivileges(catalog, schemaPattern, tableNamePattern, columnName);

				final Column column = new Column(schemaName, tableName, columnName, colDefValue, position, columnDataType, isNullable, privileges);
				columns.add(column);

			}
		} finally {
			Utils.closeQuietly(resultSet);
		}
		return columns;
	}

	/**
	 * A missing numeric attribute becomes 0 and a missing IS_AUTOINCREMENT becomes false, so
	 * callers cannot tell an absent value from a real 0.
	 */
	protected ColumnDataType getColumnDataType(final ResultSet resultSet) throws SQLException {

		// Called for getColumns rows and for routine-column rows alike, reading the same column
		// names from whichever result set is passed in.
		final int dataType = Utils.getValue(resultSet, "DATA_TYPE", 0);
		final String typeName = resultSet.getString("TYPE_NAME");
		final int size = Utils.getValue(resultSet, "COLUMN_SIZE", 0);
		final int decimalDegits = Utils.getValue(resultSet, "DECIMAL_DIGITS", 0);
		final int numPrecisionRadix = Utils.getValue(resultSet, "NUM_PREC_RADIX", 0);

		final boolean isAutoIncremented = Utils.getValue(resultSet, "IS_AUTOINCREMENT", false);
		return new ColumnDataType(dataType, typeName, size, decimalDegits, numPrecisionRadix, isAutoIncremented);
	}

}

package com.zalredex.spiderdb;

import com.zalredex.spiderdb.dbmodel.DataBase;
import com.zalredex.spiderdb.dbmodel.Schema;
import com.zalredex.spiderdb.dbmodel.SchemaSet;
import com.zalredex.spiderdb.dbmodel.TriggerSet;
import com.zalredex.spiderdb.dbmodel.View;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The crawler a caller creates: hand in a JDBC connection, get the crawled model back.
 */
public class DbCrawler extends AbsSchemaCrawler {

	public DbCrawler(final Connection connection) throws SQLException {
		super(connection);
	}

	/**
	 * Config sets the table types, excluded schemas and trigger and view SQL; the tests require a
	 * null config or connection to throw IllegalArgumentException.
	 */
	public DbCrawler(final Config config, final Connection connection) throws SQLException {
		super(config, connection);
	}

	/**
	 * Each view goes to the crawled schema of its name; a view whose schema was not crawled is
	 * left out.
	 */
	public DataBase getDataBase() throws DbCrawlerException, SQLException {
		// Views are read apart from the schemas and joined here by schema name only.
		final SchemaSet schemaSet = new SchemaSet(getSchemas());
		for (final View view : getViews()) {
			final Schema schema = schemaSet.getSchema(view.getSchemaName());
			if (schema != null)
				schema.getViews().add(view);
		}
		// These metaData calls can throw the driver's SQLException, which reaches the caller
		// unwrapped, unlike the schema crawl.
		return new DataBase(metaData.isReadOnly(), metaData.getUserName(), metaData.getDatabaseProductName(),
				metaData.getDatabaseProductVersion(), metaData.getURL(), metaData.getDriverName(), metaData.getDriverVersion(), schemaSet,
				new TriggerSet(getTriggers()));
	}
}

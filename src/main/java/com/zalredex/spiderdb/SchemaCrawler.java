package com.zalredex.spiderdb;

import com.zalredex.spiderdb.dbmodel.Schema;
import com.zalredex.spiderdb.dbmodel.Trigger;
import com.zalredex.spiderdb.dbmodel.View;

import java.sql.SQLException;
import java.util.Set;

/**
 * Crawls the schemas, triggers and views of the database behind one JDBC connection.
 */
public interface SchemaCrawler {

	/**
	 * Only schema failures come wrapped in DbCrawlerException; triggers and views pass the
	 * driver's SQLException through.
	 */
	Set<Schema> getSchemas() throws DbCrawlerException;

	Set<Trigger> getTriggers() throws SQLException;

	Set<View> getViews() throws SQLException;
}

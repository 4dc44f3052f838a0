/*
 * Runs the crawler against a MariaDB database that is rebuilt before each test. The tests cover
 * the shared end-to-end check, a Config that excludes this database, and the errors raised for
 * null arguments, bad trigger SQL and a closed connection.
 */
package com.zalredex.spiderdb;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Crawls the test database on MariaDB, where each database is a catalog and stands as a schema.
 */
public class MariaDbCrawlTest {

	private Connection connection;

	@Before
	public void createDatabase() throws Exception {
		connection = Databases.mariaDb();
		// The drops use if exists and come before the creates, so a first run and a rerun on a
		// used database both start from the same state.
		Databases.execute(connection, "drop view if exists book_titles", "drop table if exists book, author",
				"drop procedure if exists copy_value",
				"drop function if exists next_value",
				"create table author (id int primary key, name varchar(40))",
				"create table book (id int auto_increment primary key, title varchar(80) unique, author_id int, key by_author (author_id),"
						+ " foreign key (author_id) references author (id) on delete cascade)",
				"create view book_titles as select title from book",
				"create procedure copy_value(in x int, out y int) set y = x",
				"create function next_value(x int) returns int deterministic return x + 1",
				"create trigger book_check before insert on book for each row set new.title = trim(new.title)");
	}

	@After
	public void close() throws Exception {
		connection.close();
	}

	@Test
	public void crawlsTheWholeDatabase() throws Exception {
		// Here the database name spiderdb stands as the schema name, and the server reports the
		// foreign key as not deferrable.
		Databases.assertCrawled(new DbCrawler(connection).getDataBase(), "spiderdb", "not deferrable");
	}

	/**
	 * On MariaDB the databases stand as schemas, and the exclusion is matched ignoring case.
	 */
	@Test
	public void leavesOutAnExcludedDatabase() throws Exception {
		// Upper-case SPIDERDB must still match the database spiderdb, because the exclusion
		// ignores case.
		final Config config = new Config(new String[] { "TABLE" }, new HashSet<String>(Arrays.asList("SPIDERDB", "information_schema")),
				"select * from INFORMATION_SCHEMA.TRIGGERS", "select * from INFORMATION_SCHEMA.VIEWS");
		assertTrue(new DbCrawler(config, connection).getDataBase().getSchemaSet().getSchemas().isEmpty());
	}

	@Test
	public void refusesNullsAndReportsFailures() throws Exception {
		// Both constructors refuse a null connection with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new DbCrawler(null));
		assertThrows(IllegalArgumentException.class, () -> new DbCrawler(null, connection));

		final Config badTriggerSQL = new Config(new String[] { "TABLE" }, new HashSet<String>(), "select * from no_such_table",
				"select * from INFORMATION_SCHEMA.VIEWS");
		// A failing trigger query comes back as the driver's SQLException, unwrapped.
		assertThrows(SQLException.class, () -> new DbCrawler(badTriggerSQL, connection).getTriggers());

		final DbCrawler crawler = new DbCrawler(connection);
		// Closing the connection after the crawler is built makes getSchemas fail, and that
		// failure comes wrapped in DbCrawlerException with the SQLException as its cause.
		connection.close();
		final DbCrawlerException exception = assertThrows(DbCrawlerException.class, () -> crawler.getSchemas());
		assertTrue(exception.getCause() instanceof SQLException);
	}
}

package com.zalredex.spiderdb;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Crawls the test database on PostgreSQL, in a schema of its own.
 */
public class PostgresCrawlTest {

	private Connection connection;

	@Before
	public void createDatabase() throws Exception {
		connection = Databases.postgres();
		Databases.execute(connection, "drop schema if exists shop cascade", "create schema shop",
				"create table shop.author (id int primary key, name varchar(40))",
				"create table shop.book (id serial primary key, title varchar(80) unique, author_id int"
						+ " references shop.author (id) on delete cascade deferrable initially deferred)",
				"create index by_author on shop.book (author_id)",
				"create view shop.book_titles as select title from shop.book",
				"create procedure shop.copy_value(in x int, out y int) language sql as 'select x'",
				"create function shop.next_value(x int) returns int language sql as 'select x + 1'",
				"create function shop.trim_title() returns trigger language plpgsql as"
						+ " 'begin new.title := trim(new.title); return new; end'",
				"create trigger book_check before insert on shop.book for each row execute function shop.trim_title()");
	}

	@After
	public void close() throws Exception {
		connection.close();
	}

	@Test
	public void crawlsTheWholeDatabase() throws Exception {
		Databases.assertCrawled(new DbCrawler(connection).getDataBase(), "shop", "initially deferred");
	}
}

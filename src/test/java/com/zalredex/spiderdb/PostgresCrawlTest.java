/*
 * Runs the crawler against PostgreSQL and rebuilds two schemas before each test. The shop schema
 * holds the same objects as the MariaDB test. The rules schema holds keys and an index over two
 * columns, a column with a default, and a grant to PUBLIC. The tests check the shared model, a
 * caller's Config that feeds literal view rows, and how keys, indices, privileges, nullability and
 * defaults are read.
 */
package com.zalredex.spiderdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalredex.spiderdb.dbmodel.CheckOption;
import com.zalredex.spiderdb.dbmodel.Column;
import com.zalredex.spiderdb.dbmodel.Constraint;
import com.zalredex.spiderdb.dbmodel.DataBase;
import com.zalredex.spiderdb.dbmodel.ForeignKey;
import com.zalredex.spiderdb.dbmodel.Grant;
import com.zalredex.spiderdb.dbmodel.Index;
import com.zalredex.spiderdb.dbmodel.Privilege;
import com.zalredex.spiderdb.dbmodel.Schema;
import com.zalredex.spiderdb.dbmodel.Table;
import com.zalredex.spiderdb.dbmodel.View;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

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
		// Each schema is dropped with cascade before it is created again, so a used database
		// starts clean; the trigger calls a function that returns trigger, which is created just
		// before it.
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
				"create trigger book_check before insert on shop.book for each row execute function shop.trim_title()",
				"drop schema if exists rules cascade", "create schema rules",
				"create table rules.parent (a int, b int, primary key (a, b))",
				"create table rules.child (id int not null, pa int, pb int, note varchar(10) default 'none',"
						+ " foreign key (pa, pb) references rules.parent (a, b))",
				"create table rules.tag (a int, b int, foreign key (a, b) references rules.parent (a, b))",
				"create index child_pair on rules.child (pa, pb)", "grant select on rules.parent to public");
	}

	@After
	public void close() throws Exception {
		connection.close();
	}

	@Test
	public void crawlsTheWholeDatabase() throws Exception {
		// The foreign key in shop is declared deferrable initially deferred, which is the
		// deferrability text expected here.
		Databases.assertCrawled(new DbCrawler(connection).getDataBase(), "shop", "initially deferred");
	}

	/**
	 * Table types, excluded schemas (matched ignoring case), trigger SQL and view SQL are the
	 * caller's; the view SQL's literal rows show how IS_UPDATABLE and CHECK_OPTION are read.
	 */
	@Test
	public void followsTheCallersConfig() throws Exception {
		// Each of the four rows tests one way of reading: v1 has 'Yes' and a NULL check option, so
		// it is updatable with no option. v2 has 'no' and '', so it is not updatable with no
		// option. v3 has 'YES' and 'N', which give updatable and CheckOption.none. v4 has a NULL
		// updatability, which falls back to false, and 'C', which gives cascade.
		final String viewSQL = "select 'v1' as table_name, 'shop' as table_schema, 'Yes' as is_updatable, null as check_option"
				+ " union all select 'v2', 'shop', 'no', '' union all select 'v3', 'shop', 'YES', 'N'"
				+ " union all select 'v4', 'shop', null, 'C'";
		// Upper-case PUBLIC and RULES still exclude public and rules, which leaves shop as the
		// only schema; adding VIEW brings book_titles back as a table of type VIEW.
		final Config config = new Config(new String[] { "TABLE", "VIEW" }, new HashSet<String>(Arrays.asList("PUBLIC", "RULES",
				"pg_catalog", "information_schema")), "select * from information_schema.triggers where trigger_name = 'none'", viewSQL);
		final DataBase dataBase = new DbCrawler(config, connection).getDataBase();

		assertEquals(1, dataBase.getSchemaSet().getSchemas().size());
		final Schema shop = dataBase.getSchemaSet().getSchema("shop");
		assertEquals("VIEW", Databases.table(shop, "book_titles").getTableType());
		assertEquals("TABLE", Databases.table(shop, "book").getTableType());
		// The trigger SQL asks for a trigger name that book_check does not have, so the trigger
		// set is empty.
		assertTrue(dataBase.getTriggerSet().getTriggers().isEmpty());

		final Map<String, View> views = new HashMap<String, View>();
		for (final View view : shop.getViews())
			views.put(view.getTableName(), view);
		// Views come only from the view SQL, so shop holds its four literal rows and not
		// book_titles.
		assertEquals(4, views.size());
		assertTrue(views.get("v1").isUpdatable());
		assertNull(views.get("v1").getCheckOption());
		assertFalse(views.get("v2").isUpdatable());
		assertNull(views.get("v2").getCheckOption());
		assertTrue(views.get("v3").isUpdatable());
		assertEquals(CheckOption.none, views.get("v3").getCheckOption());
		assertFalse(views.get("v4").isUpdatable());
		assertEquals(CheckOption.cascade, views.get("v4").getCheckOption());
	}

	/**
	 * Keys and indices over two columns, a referenced column that refers to nothing itself, a
	 * privilege with two grantees, and columns with and without NULL and a default.
	 */
	@Test
	public void readsTheRulesOfTheTables() throws Exception {
		// The default Config is used here, and it leaves rules in the crawl alongside shop.
		final Schema rules = new DbCrawler(connection).getDataBase().getSchemaSet().getSchema("rules");
		final Table child = Databases.table(rules, "child");

		assertEquals(1, child.getForeignKeys().size());
		final ForeignKey foreignKey = child.getForeignKeys().iterator().next();
		final Map<Integer, String> pairs = new HashMap<Integer, String>();
		for (final Constraint constraint : foreignKey.getConstraints())
			pairs.put(constraint.getKeySequence(), constraint.getForeignKeyColumn().getColumnName() + "->"
					+ constraint.getPrimaryKeyColumn().getColumnName());
		// Key sequence numbers start at 1 and follow the key's column order, so pa pairs with a
		// and pb with b.
		assertEquals("{1=pa->a, 2=pb->b}", pairs.toString());
		assertEquals("rules.parent.b", Databases.column(child, "pb").getReferencedColumn().getFullName());
		final Column a = Databases.column(Databases.table(rules, "parent"), "a");
		// Two tables reference parent.a, but it refers to nothing itself, so it has no referenced
		// column and is not part of a foreign key.
		assertNull(a.getReferencedColumn());
		assertFalse(a.isPartOfForeignKey());

		// Both pa and pb sit in child_pair, so index() finds it through pa and it reports two
		// columns.
		final Index index = Databases.index(child, "pa");
		assertEquals("child_pair", index.getName());
		assertEquals(2, index.getColumns().size());
		assertTrue(Databases.column(child, "pa").isPartOfIndex());
		assertTrue(Databases.column(child, "pb").isPartOfIndex());
		// Table child has no primary key, and id sits in no index.
		assertFalse(Databases.column(child, "id").isPartOfIndex());

		Privilege select = null;
		// Privileges are matched by the name SELECT in upper case; if several matched, the last
		// one would win.
		for (final Privilege privilege : Databases.table(rules, "parent").getPrivilegeSet().getPrivileges())
			if (privilege.getPrivilegeName().equals("SELECT"))
				select = privilege;
		// A TreeMap sorts the grantees, so the text is stable: the test user holds SELECT with
		// grant option, and PUBLIC holds it without.
		final Map<String, Boolean> grantees = new TreeMap<String, Boolean>();
		for (final Grant grant : select.getGrants())
			grantees.put(grant.getGrantee(), grant.isGrantable());
		assertEquals("{PUBLIC=false, spider=true}", grantees.toString());

		final Column id = Databases.column(child, "id");
		assertFalse(id.isNullable());
		assertNull(id.getDefaultValue());
		final Column note = Databases.column(child, "note");
		assertTrue(note.isNullable());
		// The default can carry a type cast after the literal, so only its start is compared, and
		// the value read is the failure message.
		assertTrue(note.getDefaultValue(), note.getDefaultValue().startsWith("'none'"));
	}
}

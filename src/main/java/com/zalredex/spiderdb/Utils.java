package com.zalredex.spiderdb;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Reads result sets whose columns differ from server to server.
 */
final class Utils {

	/**
	 * A failed close is logged at debug and dropped, so cleanup in a finally block cannot hide the
	 * exception that came first.
	 */
	static void closeQuietly(final ResultSet resultSet) {
		if (resultSet == null)
			return;
		try {
			resultSet.close();
		} catch (final SQLException e) {
			AbsSchemaCrawler.logger.debug("Could not close the result set", e);
		}
	}

	/**
	 * Gives null when the result set has no such column.
	 */
	static String getString(final ResultSet resultSet, final String column) throws SQLException {
		if (!hasColumn(resultSet, column))
			return null;
		return resultSet.getString(column);
	}

	/**
	 * Gives the default when the result set has no such column or its value is SQL NULL.
	 */
	static int getValue(final ResultSet resultSet, final String column, final int defaultValue) throws SQLException {
		if (!hasColumn(resultSet, column))
			return defaultValue;
		// getInt gives 0 for SQL NULL, so wasNull must be asked after the read to tell NULL from a
		// real 0.
		final int value = resultSet.getInt(column);
		return resultSet.wasNull() ? defaultValue : value;
	}

	/**
	 * Gives true for "YES" in any case and false for any other text; the default when the result
	 * set has no such column or its value is SQL NULL.
	 */
	static boolean getValue(final ResultSet resultSet, final String column, final boolean defaultValue) throws SQLException {
		final String value = getString(resultSet, column);
		return value == null ? defaultValue : value.equalsIgnoreCase("YES");
	}

	/**
	 * Compares column labels ignoring case, since servers differ, e.g. TABLE_NAME against
	 * table_name.
	 */
	private static boolean hasColumn(final ResultSet resultSet, final String column) throws SQLException {
		final ResultSetMetaData metaData = resultSet.getMetaData();
		for (int i = 1; i <= metaData.getColumnCount(); i++)
			if (column.equalsIgnoreCase(metaData.getColumnLabel(i)))
				return true;
		return false;
	}
}

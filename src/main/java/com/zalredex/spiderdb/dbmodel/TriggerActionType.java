/*
 * Turns the code "R", in any case, into row, and any other value into statement.
 */
package com.zalredex.spiderdb.dbmodel;

public enum TriggerActionType {
	row, statement;

	public static TriggerActionType getTriggerActionType(String value) {

		if (value.equalsIgnoreCase("R")) {
			return row;
		} else {
			return statement;
		}
	}
}

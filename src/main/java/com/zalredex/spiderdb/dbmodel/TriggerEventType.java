/*
 * Maps trigger event text to an enum, ignoring case: "U", "D" and three combined phrases match
 * exactly, and anything else, including "I" or "INSERT", becomes insert.
 */
package com.zalredex.spiderdb.dbmodel;

public enum TriggerEventType {
	insert, delete, update, insertorupdate, updateordelete, insertorupdateordelete;

	public static TriggerEventType getTriggerEventType(String value) {

		if (value.equalsIgnoreCase("U")) {
			return update;
		} else if (value.equalsIgnoreCase("D")) {
			return delete;
		} else if (value.equalsIgnoreCase("INSERT OR UPDATE OR DELETE")) {
			return insertorupdateordelete;
		} else if (value.equalsIgnoreCase("UPDATE OR DELETE")) {
			return updateordelete;
		} else if (value.equalsIgnoreCase("INSERT OR UPDATE")) {
			return insertorupdate;
		} else {
			return insert;
		}
	}
}

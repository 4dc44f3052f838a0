/*
 * Holds one trigger's metadata: its name, the table, schema and catalog it belongs to, its
 * condition and action statement, action order, row or statement action type, timing text and
 * event type. Every field is set once in the constructor and only read afterwards. compareTo,
 * equals and hashCode each walk all ten fields in the same order, so compareTo returns zero
 * exactly when equals is true. That keeps TriggerSet's TreeSet from dropping distinct triggers or
 * keeping duplicates.
 */
package com.zalredex.spiderdb.dbmodel;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Trigger implements Comparable<Trigger> {

	private String name;
	private String table;
	private String schema;
	private String catalog;
	private String condition;
	private String statement; // body / action
	/**
	 * Compared as a number, so order 2 sorts before order 10 when all earlier fields match.
	 */
	private int actionOrder;
	private TriggerActionType actionType;
	/**
	 * Kept as raw text, unlike the action and event types, which are converted to enums.
	 */
	private String conditionTiming; // before, after..
	private TriggerEventType eventType; // update, delete ..

	public Trigger(String name, String table, String schema, String catalog, String condition, String statement,
			int actionOrder, TriggerActionType actionType, String conditionTiming, TriggerEventType eventType) {
		this.name = name;
		this.table = table;
		this.schema = schema;
		this.catalog = catalog;
		this.condition = condition;
		this.statement = statement;
		this.actionOrder = actionOrder;
		this.actionType = actionType;
		this.conditionTiming = conditionTiming;
		this.eventType = eventType;
	}

	public String getTriggerName() {
		return this.name;
	}

	public String getTableName() {
		return this.table;
	}

	public String getSchemaName() {
		return this.schema;
	}

	public String getCatalogName() {
		return this.catalog;
	}

	public String getCondition() {
		return this.condition;
	}

	public String getActionStatement() {
		return this.statement;
	}

	public int getActionOrder() {
		return this.actionOrder;
	}

	public TriggerActionType getActionType() {
		return this.actionType;
	}

	public String getConditionTiming() {
		return this.conditionTiming;
	}

	public TriggerEventType getEventType() {
		return this.eventType;
	}

	public int compareTo(Trigger other) {

		// Ordering is by name first, so a TreeSet of triggers iterates by name (case-sensitive, so
		// uppercase letters before lowercase), and each later field only breaks ties. Example: two
		// triggers both named "audit" on tables "a" and "b" order by table, with "a" first. Null
		// fields sort before non-null ones.
		CompareToBuilder compareToBuilder = new CompareToBuilder();
		compareToBuilder.append(this.name, other.name);
		compareToBuilder.append(this.table, other.table);
		compareToBuilder.append(this.schema, other.schema);
		compareToBuilder.append(this.catalog, other.catalog);
		compareToBuilder.append(this.condition, other.condition);
		compareToBuilder.append(this.statement, other.statement);
		compareToBuilder.append(this.actionOrder, other.actionOrder);
		compareToBuilder.append(this.actionType, other.actionType);
		compareToBuilder.append(this.conditionTiming, other.conditionTiming);
		compareToBuilder.append(this.eventType, other.eventType);
		return compareToBuilder.toComparison();
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof Trigger)) {
			return false;
		}

		Trigger other = (Trigger) obj;

		// Uses the same ten fields as compareTo, so anything that changes one method's field list
		// must change all three.
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(this.name, other.name);
		equalsBuilder.append(this.table, other.table);
		equalsBuilder.append(this.schema, other.schema);
		equalsBuilder.append(this.catalog, other.catalog);
		equalsBuilder.append(this.condition, other.condition);
		equalsBuilder.append(this.statement, other.statement);
		equalsBuilder.append(this.actionOrder, other.actionOrder);
		equalsBuilder.append(this.actionType, other.actionType);
		equalsBuilder.append(this.conditionTiming, other.conditionTiming);
		equalsBuilder.append(this.eventType, other.eventType);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {

		HashCodeBuilder codeBuilder = new HashCodeBuilder();
		// Field order matches equals; every field that takes part in equality must also be hashed
		// here.
		codeBuilder.append(this.name);
		codeBuilder.append(this.table);
		codeBuilder.append(this.schema);
		codeBuilder.append(this.catalog);
		codeBuilder.append(this.condition);
		codeBuilder.append(this.statement);
		codeBuilder.append(this.actionOrder);
		codeBuilder.append(this.actionType);
		codeBuilder.append(this.conditionTiming);
		codeBuilder.append(this.eventType);
		return codeBuilder.toHashCode();
	}

	@Override
	public String toString() {
		// Prints the full action statement, so the output can be as long as the trigger body.
		return "Trigger [name=" + name + ", table=" + table + ", schema=" + schema + ", catalog=" + catalog
				+ ", condition=" + condition + ", statement=" + statement + ", actionOrder=" + actionOrder
				+ ", actionType=" + actionType + ", conditionTiming=" + conditionTiming + ", eventType=" + eventType
				+ "]";
	}
}

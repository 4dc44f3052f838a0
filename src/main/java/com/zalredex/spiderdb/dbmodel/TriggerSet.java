/*
 * Holds triggers, by default in a TreeSet ordered by Trigger.compareTo, and looks one up by exact
 * name.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.Set;
import java.util.TreeSet;

public class TriggerSet {

	private Set<Trigger> triggers;

	public TriggerSet() {
		triggers = new TreeSet<Trigger>();
	}

	public TriggerSet(Set<Trigger> triggers) {
		this.triggers = triggers;
	}

	public void addTrigger(Trigger trigger) {
		triggers.add(trigger);
	}

	public Trigger getTrigger(String triggerName) {
		if (triggers != null) {
			for (Trigger trigger : triggers) {
				// Returns the first trigger whose name matches case-sensitively, in the set's
				// iteration order; a null name matches nothing.
				if (triggerName != null && triggerName.equals(trigger.getTriggerName())) {
					return trigger;
				}
			}
		}
		return null;
	}

	public Set<Trigger> getTriggers() {
		return triggers;
	}
}

/*
 * Wraps a set of Privilege values so a table's privileges can be compared and hashed as one unit.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class PrivilegeSet {

	private Set<Privilege> privileges;
	
	public PrivilegeSet () {
		privileges = new HashSet<Privilege> ();
	}
	
	public PrivilegeSet (Set<Privilege> privileges) {
		// Keeps the given set itself; passing null leaves no set, so addPrivilege would then
		// throw.
		this.privileges = privileges;
	}
	
	public void addPrivilege (Privilege privilege) {
		privileges.add (privilege);
	}
	
	public Set<Privilege> getPrivileges () {
		return this.privileges;
	}
	
	@Override
	public boolean equals (Object obj) {
		
		if(this == obj) {
			return true;
		}
		
		if(!(obj instanceof PrivilegeSet)) {
			return false;
		}
		
		PrivilegeSet other = (PrivilegeSet) obj;
		
		EqualsBuilder builder = new EqualsBuilder ();
		// Compares as sets, so the same privileges added in a different order still make two
		// PrivilegeSets equal.
		builder.append (this.privileges, other.privileges);
		return builder.isEquals();
		
	}
	
	@Override
	public int hashCode () {
		
		HashCodeBuilder builder = new HashCodeBuilder ();
		builder.append (this.privileges);
		return builder.toHashCode();
	}
}

/*
 * Pairs a privilege name with the set of grants given under it; equality, hashing and toString all
 * use both fields.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class Privilege {

	private String name;
	private Set<Grant> grants;
	
	public Privilege (String name, Set<Grant> grants) {
		this.name = name;
		// The grants set is stored by reference, so a caller that keeps it can still change which
		// grants this privilege reports.
		this.grants = grants;
	}
	
	public String getPrivilegeName () {
		return name;
	}
	
	public Set<Grant> getGrants () {
		return grants;
	}
	
	@Override
	public boolean equals (Object obj) {
		
		if(this == obj) {
			return true;
		}
		
		if(!(obj instanceof Privilege)) {
			return false;
		}
		
		Privilege other = (Privilege) obj;
		
		EqualsBuilder equalBuilder = new EqualsBuilder ();
		// Two privileges match only when the names are equal (case-sensitive, null equals null)
		// and the grant sets hold equal Grant elements, whatever their order.
		equalBuilder.append(this.name, other.name);
		equalBuilder.append (this.grants, other.grants);
		return equalBuilder.isEquals();
	}
	
	@Override
	public int hashCode () {
		
		HashCodeBuilder codeBuilder = new HashCodeBuilder ();
		codeBuilder.append (this.name);
		codeBuilder.append (this.grants);
		return codeBuilder.toHashCode ();
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Privilege [name=");
		builder.append(name);
		builder.append(", grants=");
		builder.append(grants);
		builder.append("]");
		return builder.toString();
	}
}

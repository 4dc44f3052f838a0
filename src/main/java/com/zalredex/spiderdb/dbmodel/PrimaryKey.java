/*
 * Holds a primary key's name and its set of columns; two keys are equal, and hash alike, only when
 * both the name and the column set match.
 */
package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class PrimaryKey {

	private String pk_Name;
	private Set<Column> columns;
	
	public PrimaryKey (String pk_name, Set<Column> columns) {
		this.pk_Name = pk_name;
		// The set is kept by reference, not copied, so changes made through getColumns or by the
		// caller alter this key and its hash code.
		this.columns = columns;
	}
	
	public String getPkName () {
		return this.pk_Name;
	}
	
	public Set<Column> getColumns () {
		return this.columns;
	}
	
	@Override
	public boolean equals (Object obj) {
		
		if (this == obj) {
			return true;
		}
		
		if (!(obj instanceof PrimaryKey)) {
			return false;
		}
		
		PrimaryKey other = (PrimaryKey)obj;
		
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// The name comparison uses String.equals, so it is case-sensitive, and two null names
		// count as equal; hashCode appends the same two fields in the same order to stay
		// consistent.
		equalsBuilder.append(this.pk_Name, other.pk_Name);
		equalsBuilder.append(this.columns, other.columns);
		return equalsBuilder.isEquals();
	}
	
	@Override
	public int hashCode () {
		
		HashCodeBuilder codeBuilder = new HashCodeBuilder();
		codeBuilder.append(this.pk_Name);
		codeBuilder.append(this.columns);
		return codeBuilder.toHashCode();
	}
	
	@Override
	public String toString() {
		return "PrimaryKey [pk_Name=" + pk_Name + ", columns=" + columns + "]";
	}		
}

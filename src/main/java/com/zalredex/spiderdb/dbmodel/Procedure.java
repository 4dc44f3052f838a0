/*
 * Describes one stored procedure read from JDBC metadata: catalog, schema, name, remarks, result
 * kind and specific name, plus a column set that is attached later through setProcedureColumns.
 * Identity and hashing use only the six constructor fields, so two procedures with different
 * columns are still equal, while toString does print the columns. contains tests column membership
 * and gives false until columns have been set. The nested ProcType turns DatabaseMetaData result
 * codes into an enum.
 */
package com.zalredex.spiderdb.dbmodel;

import java.sql.DatabaseMetaData;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Procedure {

	private String catalog;
	private String schema;
	private String name;
	private String remarks;
	private ProcType procedureType;
	private String specificName;
	/**
	 * Null until setProcedureColumns is called, and left out of equals and hashCode.
	 */
	private Set<ProcedureColumn> procedureColumns;
	
	public Procedure(String catalog, String schema, String name, String remarks, 
			ProcType procType, String specificName) {
		this.catalog       = catalog;
		this.schema        = schema;
		this.name          = name;
		this.remarks       = remarks;
		this.procedureType = procType;
		this.specificName  = specificName;
	}
	
	public String getCatalog() {
		return catalog;
	}
	
	public String getSchema() {
		return schema;
	}
	
	public String getName() {
		return name;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	public ProcType getProcedureType() {
		return procedureType;
	}
	
	public String getSpecificName() {
		return specificName;
	}
	
	/**
	 * Stores the given set itself; passing null returns the procedure to the state in which
	 * contains always gives false.
	 */
	public void setProcedureColumns(Set<ProcedureColumn> procedureColumns) {
		this.procedureColumns = procedureColumns;
	}
	
	public Set<ProcedureColumn> getProcedureColumns() {
		return procedureColumns;
	}
	
	/**
	 * Tells whether every given column is one of this procedure's columns; returns false while
	 * columns are unset.
	 */
	public boolean contains(Set<ProcedureColumn> procedureColumns) {
		boolean contains = false;
		if(this.procedureColumns != null) {
			// containsAll is true for an empty argument, so an empty set passed in yields true as
			// soon as any column set exists, even an empty one.
			contains = this.procedureColumns.containsAll(procedureColumns);
		}
		
		return contains;
	}
	
	public static enum ProcType {
	    unknown 	, noresult, returnsresult;

	    /**
	     * A code matching none of the three DatabaseMetaData result constants maps to unknown, the
	     * same as procedureResultUnknown.
	     */
	    public static ProcType getProcType(int type) {
	    	 
	    	 if(type == DatabaseMetaData.procedureResultUnknown) {
	    		 return unknown;
	    	 } else if (type == DatabaseMetaData.procedureNoResult) {
	    		 return noresult;
	    	 } else if (type == DatabaseMetaData.procedureReturnsResult) {
	    		 return returnsresult;
	    	 } else {
	    		 return unknown;
	    	 }
	     }
	 }	   
	
	@Override
	public boolean equals (Object obj) {
		
		if(this == obj) {
			return true;
		}
		
		if(!(obj instanceof Procedure)) {
			return false;
		}
		
		Procedure other = (Procedure) obj;
		
		// procedureColumns is left out here and in hashCode, so calling setProcedureColumns on a
		// procedure already stored in a HashSet does not change its hash or its equality with
		// others.
		EqualsBuilder builder = new EqualsBuilder();
		builder.append( this.catalog              ,  other.catalog        );
		builder.append( this.schema               ,  other.schema         );
		builder.append( this.name                 ,  other.name           );
		builder.append( this.remarks              ,  other.remarks        );
		builder.append( this.procedureType        ,  other.procedureType  );
		builder.append( this.specificName         ,  other.specificName   );		
		return builder.isEquals();
	}
	
	@Override
	public int hashCode () {
		
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.catalog                  );
		builder.append(this.schema                   );
		builder.append(this.name                     );
		builder.append(this.remarks                  );
		builder.append(this.procedureType            );			
		builder.append(this.specificName             );
		return builder.toHashCode();
	}
	
	@Override
	public String toString() {
		// Unlike equals, this output includes the columns, so two equal procedures can print
		// differently.
		StringBuilder builder = new StringBuilder();
		builder.append("Procedure [catalog=");
		builder.append(catalog);
		builder.append(", schema=");
		builder.append(schema);
		builder.append(", name=");
		builder.append(name);
		builder.append(", remarks=");
		builder.append(remarks);
		builder.append(", procedureType=");
		builder.append(procedureType);
		builder.append(", specificName=");
		builder.append(specificName);
		builder.append(", procedureColumns=");
		builder.append(procedureColumns);
		builder.append("]");
		return builder.toString();
	}
	
}

package com.zalredex.spiderdb.dbmodel;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class describes the constraint between columns of foreign key and 
 * primary key of other table. It is model for data dictionary view representing 
 * names of both columns and the sequence number of the column in the foreign key.
 *
 */
public class Constraint 
{
	
    /**
     * Instantiates a constraint
     * @param sequence the sequence number of the column within a foreign key
     * @param foreignKeyColumn foreign key column
     * @param primaryKeyColumn primary key column
     */
	public Constraint(int sequence, Column foreignKeyColumn, Column primaryKeyColumn)
	{
		// Arguments are stored as given; sequence is the key's column position, usually starting
		// at 1.
		this.sequence = sequence;
		this.foreignKeyColumn = foreignKeyColumn;
		this.primaryKeyColumn = primaryKeyColumn;
	}
	
	/**
	 * Returns the sequence number of the column within a foreign key
	 * @return sequence number
	 */
	public int getKeySequence()
	{
		return sequence;
	}

	/**
	 * Returns the foreign key column
	 * @return foreign key column
	 */
	public Column getForeignKeyColumn()
	{
		return foreignKeyColumn;
	}

	/**
	 * Returns the primary key column
	 * @return primary key column
	 */
	public Column getPrimaryKeyColumn()
	{
		return primaryKeyColumn;
	}
	
	@Override
	public boolean equals(Object other) 
	{
        // Sequence and both columns decide equality, so the same column pair at another sequence
        // is a separate constraint.
        if ( this == other ) return true;
        if ( !(other instanceof Constraint) ) return false;
    
        Constraint castOther = (Constraint) other;
        
        // Column equality ignores referencedColumn, so two constraints may be equal even if their
        // columns point to different targets.
        return new EqualsBuilder()
                    .append(sequence, castOther.sequence)
                    .append(foreignKeyColumn, castOther.foreignKeyColumn)
                    .append(primaryKeyColumn, castOther.primaryKeyColumn)
                    .isEquals();
    }
	
	@Override
	public int hashCode() 
	{
        // Hashes the same three fields used in equals, keeping Set<Constraint> in ForeignKey
        // consistent.
        return new HashCodeBuilder()
                    .append(sequence)
                    .append(foreignKeyColumn)
                    .append(primaryKeyColumn)
                    .toHashCode();
    }
	
	@Override
	public String toString() 
	{
		return "Constraint [sequence=" + sequence + ", foreignKeyColumn=" + foreignKeyColumn + ", primaryKeyColumn=" + primaryKeyColumn 
				+"]";
	}
                    
	private int sequence;
	private Column foreignKeyColumn;
	private Column primaryKeyColumn;
}

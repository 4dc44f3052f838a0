package com.zalredex.spiderdb.dbmodel;

import java.sql.DatabaseMetaData;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class describes index for a table.
 * Index is owned by table but defined for columns.
 *
 */
public class Index 
{
	/**
	 * Index Type Enum
	 */
	public static enum IndexTypeEnum
	{
		/**
		 * The ids are the driver's index type codes; valueOf(int) matches on them, not on
		 * ordinal().
		 */
		tableIndexStatistic(DatabaseMetaData.tableIndexStatistic),
	    tableIndexClustered(DatabaseMetaData.tableIndexClustered),
	    tableIndexHashed(DatabaseMetaData.tableIndexHashed),
	    tableIndexOther(DatabaseMetaData.tableIndexOther); 
		
		private int id;
		
		private IndexTypeEnum(int id)
		{
			this.id = id;
		}
		
		/**
		 * This int overload sits beside the built-in valueOf(String); it returns null, not an
		 * exception, for an unmatched id such as 7.
		 */
		public static IndexTypeEnum valueOf(int id)
		{
			for (IndexTypeEnum idx : IndexTypeEnum.values())
			{
				if(idx.id == id)
				{
					return idx;
				}
			}
			return null;
		}
	}
    
    /**
     * Instantiates Index with index details
     * @param name name of the index
     * @param type type of the index
     * @param nonUnique flag indicating whether the index is not unique
     * @param cardinality number of unique values
     * @param filterCondition for partial indexes condition is returned
     * @param pages number of index pages
     * @param columns the columns on which the index is defined
     */
	public Index(String name, IndexTypeEnum type, boolean nonUnique, int cardinality, String filterCondition, int pages, Set<Column> columns)
	{
		// The columns argument replaces the default empty set, so passing null leaves columns
		// null.
		this.name = name;
		this.indexType = type;
		this.nonUnique = nonUnique;
		this.cardinality = cardinality;
		this.filterCondition = filterCondition;
		this.pages = pages;
		this.columns = columns;
	}
	
	/**
	 * Returns index name
	 * @return index name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
     * Returns number of unique values
     * @return number of unique values
     */
	public int getCardinality()
	{
		return cardinality;
	}
	
	/**
     * Returns condition for partial indexes 
     * @return condition for partial indexes 
     */
	public String getFilterCondition()
	{
		return filterCondition;
	}
	
	/**
     * Returns number of index pages
     * @return number of index pages
     */
	public int getPages()
	{
		return pages;
	}

	/**
     * Returns the columns on which the index is defined
     * @return set of columns
     */
	public Set<Column> getColumns()
	{
		return columns;
	}

	/**
     * Returns the index type
     * @return index type
     */
	public IndexTypeEnum getIndexType()
	{
		return indexType;
	}

	/**
     * Returns `true` if the index is unique, `false` otherwise
     * @return `true` if the index is unique, `false` otherwise 
     */
	public boolean isUnique()
	{
		// Stored as nonUnique, so the result is inverted here; true means the index is unique.
		return !nonUnique;
	}
	
	
	@Override
	public boolean equals(Object object) 
	{
        if ( this == object ) return true;
        if ( !(object instanceof Index) ) return false;
    
        Index castOther = (Index) object;
        
        // Every field decides equality, including changing statistics such as cardinality and
        // pages.
        return new EqualsBuilder()
                    .append(name, castOther.name)
                    .append(indexType, castOther.indexType)
                    .append(nonUnique, castOther.nonUnique)
                    .append(cardinality, castOther.cardinality)
                    .append(filterCondition, castOther.filterCondition)
                    .append(pages, castOther.pages)
                    .append(columns, castOther.columns)
                    .isEquals();
    }
	
	@Override
	public int hashCode() 
	{
        // Hashes the same fields as equals, so an index must not be changed while it sits in a
        // hash set.
        return new HashCodeBuilder()
                    .append(name)
                    .append(indexType)
                    .append(nonUnique)
                    .append(cardinality)
                    .append(filterCondition)
                    .append(pages)
                    .append(columns)
                    .toHashCode();
    }
	
	@Override
	public String toString() 
	{
		return "Index [name=" + name + ", indexType=" + indexType + ", nonUnique=" + nonUnique + ", cardinality=" + cardinality + ", filterCondition=" + filterCondition +
				", pages=" + pages + ", columns=" + columns + "]";
	}

	private String name;
	private IndexTypeEnum indexType;
	private boolean nonUnique;
	private int cardinality;
	private String filterCondition;
	private int pages;
	private Set<Column> columns = new HashSet<Column>();

}

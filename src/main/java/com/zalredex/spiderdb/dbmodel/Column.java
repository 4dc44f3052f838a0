package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class is model for database COLUMN.
 */
public class Column implements Comparable<Column>
{

    /**
     * Instantiates a column
     * @param schema name of the schema that the column belongs to
     * @param table name of the table that the column belongs to
     * @param columnName name of the column
     * @param defaultValue default value 
     * @param ordinalPosition the ordinal position of the column in a table
     * @param dataType the data type information of the column
     * @param isNullable the flag whether the column is allowed to have null values
     * @param privileges the privileges granted to the column
     */
    public Column(String schema, String table, String columnName, String defaultValue, int ordinalPosition, ColumnDataType dataType,
            boolean isNullable, Set<Privilege> privileges)
    {
        // Every argument is stored as given, with no null checks or copying, so privileges stays
        // shared with the caller.
        this.schema = schema;
        this.table = table;
        this.name = columnName;
        this.defaultValue = defaultValue;
        this.position = ordinalPosition;
        this.dataType = dataType;
        this.isNullable = isNullable;
        this.privileges = privileges;
    }

    /**
     * Returns data type of the column
     * @return data type of the column
     */
    public ColumnDataType getDataType()
    {
        return dataType;
    }

    /**
     * Returns name of the column
     * @return name of the column
     */
    public String getColumnName()
    {
        return name;
    }

    /**
     * Returns full column name including schema and table in dot notation
     * @return full name of column
     */
    public String getFullName()
    {
        // A missing or empty schema or table gives just the bare name; both are needed for the
        // dotted form, e.g. "hr.emp.id".
        if ((schema == null) || schema.isEmpty() || (table == null) || table.isEmpty())
        {
            return name;
        }

        return schema + "." + table + "." + name;
    }

    /**
     * Returns default value of the column
     * @return default value of the column
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Returns ordinal position of the column
     * @return ordinal position of the column
     */
    public int getOrdinalPosition()
    {
        return position;
    }

    /**
     * Sets a referenced column (only if this column is part of foreign key)
     * @param column referenced column which this column has foreign key to 
     */
    public void setReferencedColumn(Column column)
    {
        // referencedColumn is left out of equals, hashCode and compareTo, so setting it never
        // changes a column's identity in hash sets.
        this.referencedColumn = column;
    }

    /**
     * Returns referenced column (only if this column is part of foreign key)
     * @return column referenced column which this column has foreign key to 
     */
    public Column getReferencedColumn()
    {
        return referencedColumn;
    }

    /**
     * Sets part of primary key flag
     * @param isPartOfPrimaryKey the flag whether this column is part of primary key
     */
    public void setIsPartOfPrimaryKey(boolean isPartOfPrimaryKey)
    {
        // These key and index flags do take part in equals and hashCode, so changing one while the
        // column is in a HashSet leaves it unfindable there.
        this.isPartOfPrimaryKey = isPartOfPrimaryKey;
    }

    /**
     * Returns part of primary key flag
     * @return the flag whether this column is part of primary key
     */
    public boolean isPartOfPrimaryKey()
    {
        return isPartOfPrimaryKey;
    }

    /**
     * Sets part of foreign key flag
     * @param isPartOfForeignKey the flag whether this column is part of foreign key
     */
    public void setisPartOfForeignKey(boolean isPartOfForeignKey)
    {
        this.isPartOfForeignKey = isPartOfForeignKey;
    }

    /**
     * Returns part of foreign key flag
     * @return the flag whether this column is part of foreign key
     */
    public boolean isPartOfForeignKey()
    {
        return isPartOfForeignKey;
    }

    /**
     * Sets part of index flag
     * @param isPartOfIndex the flag whether this column is part of index
     */
    public void setIsPartOfIndex(boolean isPartOfIndex)
    {
        this.isPartOfIndex = isPartOfIndex;
    }

    /**
     * Returns part of index flag
     * @return the flag whether this column is part of index
     */
    public boolean isPartOfIndex()
    {
        return isPartOfIndex;
    }

    /**
     * Returns flag whether this column allows null
     * @return the flag whether this column allows null
     */
    public boolean isNullable()
    {
        return isNullable;
    }

    /**
     * Returns the stored set itself, so callers changing it also change this column's equality and
     * hash.
     */
    public Set<Privilege> getPrivileges()
    {
        return privileges;
    }

    /**
     * Order is schema, then table, then ordinal position, then the rest; columns of one table
     * therefore sort by position. A null argument throws.
     */
    @Override
    public int compareTo(Column column)
    {
        // Set is not Comparable, so the privileges are compared by their hash codes.
        return new CompareToBuilder().append(schema, column.schema).append(table, column.table).append(position, column.position)
                .append(name, column.name).append(defaultValue, column.defaultValue).append(dataType, column.dataType)
                .append(isPartOfPrimaryKey, column.isPartOfPrimaryKey).append(isPartOfForeignKey, column.isPartOfForeignKey)
                .append(isPartOfIndex, column.isPartOfIndex).append(isNullable, column.isNullable).append(ObjectUtils.hashCode(privileges),
                        ObjectUtils.hashCode(column.privileges)).toComparison();
    }

    @Override
    public boolean equals(Object object)
    {
        // A null argument fails instanceof and gives false.
        if (!(object instanceof Column))
        {
            return false;
        }

        Column column = (Column) object;

        return new EqualsBuilder().append(schema, column.schema).append(table, column.table).append(position, column.position)
                .append(name, column.name).append(defaultValue, column.defaultValue).append(dataType, column.dataType)
                .append(isPartOfPrimaryKey, column.isPartOfPrimaryKey).append(isPartOfForeignKey, column.isPartOfForeignKey)
                .append(isPartOfIndex, column.isPartOfIndex).append(isNullable, column.isNullable).append(privileges, column.privileges)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Must add the same fields as equals, skipping referencedColumn, or hashed sets of columns
        // would break.
        return new HashCodeBuilder().append(schema).append(table).append(position).append(name).append(defaultValue).append(dataType)
                .append(isPartOfPrimaryKey).append(isPartOfForeignKey).append(isPartOfIndex).append(isNullable).append(privileges)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        // Printing referencedColumn prints that column in full, including its own referenced
        // column.
        return "Column [schema=" + schema + ", table=" + table + ", name=" + name + ", defaultValue=" + defaultValue + ", position="
                + position + ", dataType=" + dataType + ", referencedColumn=" + referencedColumn + ", isPartOfPrimaryKey="
                + isPartOfPrimaryKey + ", isPartOfForeignKey=" + isPartOfForeignKey + ", isPartOfIndex=" + isPartOfIndex + ", isNullable="
                + isNullable + ", privileges=" + privileges + "]";
    }

    private String schema;
    private String table;
    private String name;
    private String defaultValue;
    private int position;
    private ColumnDataType dataType;
    private Column referencedColumn;
    private boolean isPartOfPrimaryKey;
    private boolean isPartOfForeignKey;
    private boolean isPartOfIndex;
    private boolean isNullable;
    private Set<Privilege> privileges;
    
}

package com.zalredex.spiderdb.dbmodel;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class is model for FUNCTION or PROCEDURE column.
 *
 */
public class FunctionColumn
{
    /**
     * Values are stored as given, and columnTypeEnum may come from a ColumnType subclass such as
     * FunctionColumnType.
     */
    public FunctionColumn(String columnName, int precision, int length, int position, ColumnDataType columnDataType,
            ColumnType.ColumnTypeEnum columnTypeEnum)
    {
        this.columnName = columnName;
        this.precision = precision;
        this.length = length;
        this.position = position;
        this.columnDataType = columnDataType;
        this.columnTypeEnum = columnTypeEnum;
    }
    
    /**
     * Returns the name of the column
     * @return name of the column
     */
    public String getColumnName()
    {
        return columnName;
    }
    
    /**
     * Returns the precision of the column
     * @return precision of the column
     */
    public int getPrecision()
    {
        return precision;
    }
    
    /**
     * Returns the data type length of the column
     * @return data type length of the column
     */
    public int getLength()
    {
        return length;
    }
    
    /**
     * Returns the ordinal position of the column
     * @return ordinal position of the column
     */
    public int getPosition()
    {
        return position;
    }
    
    /**
     * Returns the data type object of this column
     * @return data type of this column
     */
    public ColumnDataType getColumnDataType()
    {
        return columnDataType;
    }
    
    /**
     * Returns the type of this column
     * @return type of this column
     */
    public ColumnType.ColumnTypeEnum getColumnType()
    {
        return columnTypeEnum;
    }
    
    @Override
    public boolean equals(Object other) 
    {
        // Null fails instanceof and gives false; there is no identity shortcut, but the result is
        // the same.
        if ( !(other instanceof FunctionColumn) ) return false;
    
        FunctionColumn castOther = (FunctionColumn) other;
        
        // Equality uses name, precision, length, position, kind and data type, so the same name at
        // another position is a separate column.
        return new EqualsBuilder()
                    .append(columnName, castOther.columnName)
                    .append(precision, castOther.precision)
                    .append(length, castOther.length)
                    .append(position, castOther.position)
                    .append(columnTypeEnum, castOther.columnTypeEnum)
                    .append(columnDataType, castOther.columnDataType)
                    .isEquals();
    }
    
    @Override
    public int hashCode() 
    {
        // Hashes exactly the fields compared in equals, in the same order.
        return new HashCodeBuilder()
                    .append(columnName)
                    .append(precision)
                    .append(length)
                    .append(position)
                    .append(columnTypeEnum)
                    .append(columnDataType)
                    .toHashCode();
    }

    
    @Override
    public String toString()
    {
        return "FunctionColumn [columnDataType=" + columnDataType + ", columnName=" + columnName + ", columnTypeEnum="
                + columnTypeEnum + ", length=" + length + ", position=" + position + ", precision=" + precision + "]";
    }

    private String columnName;
    private int precision;
    private int length;
    private int position;
    private ColumnType.ColumnTypeEnum columnTypeEnum;
    private ColumnDataType columnDataType;
}

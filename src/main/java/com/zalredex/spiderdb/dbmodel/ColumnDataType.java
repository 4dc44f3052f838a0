package com.zalredex.spiderdb.dbmodel;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class is the model for Column Data Type.<br>
 * Each column of RDBMS has some properties, like
 * <ul>
 * <li><b>Data Type</b> : constant of <code>java.sql.Types</code>
 * <li><b>Data Type Name</b> : attribute represented by `typeName` field, the type name of the column
 * <li><b>Column Size</b> :E.g. 10 digits of numeric
 * <li><b>Num Prec Radix</b> : Radix (typically either 10 or 2)
 * <li><b>Decimal Degits</b> : Number of fractional digits
 * <li><b>Auto Incrementable</b> : auto increment-able attribute.
 * </ul>
 */
public class ColumnDataType implements Comparable<ColumnDataType>
{

    /**
     * Instantiates Column Data Type
     * @param type
     * @param typeName
     * @param columnSize
     * @param decimalDegits
     * @param numPrecRedix
     * @param isAutoIncrementable
     */
    public ColumnDataType(int type, String typeName, int columnSize, int decimalDegits, int numPrecRedix, boolean isAutoIncrementable)
    {
        // Values are stored as given; zero is not told apart from a value the driver left out.
        this.type = type;
        this.typeName = typeName;
        this.columnSize = columnSize;
        this.decimalDegits = decimalDegits;
        this.numPrecRedix = numPrecRedix;
        this.autoIncrementable = isAutoIncrementable;
    }

    /**
     * @return the data type of a column
     */
    public int getType()
    {
        return type;
    }

    /**
     * @return the data type name
     */
    public String getTypeName()
    {
        return typeName;
    }

    /**
     * @return the column size
     */
    public int getColumnSize()
    {
        return columnSize;
    }

    /**
     * @return the numPrecRedix
     */
    public int getNumPrecRedix()
    {
        return numPrecRedix;
    }

    /**
     * @return the decimal digits
     */
    public int getDecimalDegits()
    {
        return decimalDegits;
    }

    /**
     * @return the isAutoIncerementable
     */
    public boolean isAutoIncrementable()
    {
        return autoIncrementable;
    }

    /**
     * Sorts by the java.sql.Types code first, then by name, size, decimal digits, radix and auto
     * increment.
     */
    @Override
    public int compareTo(ColumnDataType column)
    {
        return new CompareToBuilder().append(type, column.type).append(typeName, column.typeName).append(columnSize, column.columnSize)
                .append(decimalDegits, column.decimalDegits).append(numPrecRedix, column.numPrecRedix)
                .append(autoIncrementable, column.autoIncrementable).toComparison();
    }

    
    /**
     * Every field takes part, so two types differing only in size or digits, e.g. VARCHAR(10) and
     * VARCHAR(20), are not equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof ColumnDataType))
        {
            return false;
        }

        ColumnDataType castOther = (ColumnDataType) other;

        return new EqualsBuilder().append(type, castOther.type).append(typeName, castOther.typeName)
                .append(columnSize, castOther.columnSize).append(decimalDegits, castOther.decimalDegits)
                .append(numPrecRedix, castOther.numPrecRedix).append(autoIncrementable, castOther.autoIncrementable).isEquals();
    }

    
    @Override
    public int hashCode()
    {
        // Must hash exactly the fields compared in equals, so equal types land in the same bucket.
        return new HashCodeBuilder().append(type).append(typeName).append(columnSize).append(decimalDegits).append(numPrecRedix)
                .append(autoIncrementable).toHashCode();
    }

    
    @Override
    public String toString()
    {
        return "ColumnDataType [type=" + type + ", typeName=" + typeName + ", columnSize=" + columnSize + ", decimalDegits="
                + decimalDegits + ", numPrecRedix=" + numPrecRedix + ", autoIncrementable=" + autoIncrementable + "]";
    }

    private int type;
    private String typeName;
    private int columnSize;
    private int decimalDegits;
    private int numPrecRedix;
    private boolean autoIncrementable;
     
}

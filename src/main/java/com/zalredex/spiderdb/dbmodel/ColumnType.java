package com.zalredex.spiderdb.dbmodel;

/**
 * <br>
 * <b>UNKNOWN</b><br>
 * Indicates that the kind of parameter is unknown.
 * <br>
 * <b>IN</b><br>
 * Indicates that the parameter is an input parameter.
 * <br>
 * <b>OUT</b><br>
 * Indicates that the parameter is an output parameter.
 * <br>
 * <b>INOUT</b><br>
 * Indicates that the parameter is an input/output parameter.
 * <br>
 * <b>RETURN</b><br>
 * Indicates that the parameter is a function result.
 * <br>
 * <b>RESULT</b><br>
 * Indicates that the parameter is a result set.
 */
public abstract class ColumnType 
{
    
    
    /**
     * Constants are lower case, and columnreturn stands for the RETURN kind because return is a
     * reserved word.
     */
    public enum ColumnTypeEnum 
    {
        /**
         * Subclasses map driver integers onto these constants; unknown is what they return for a
         * code they do not recognise.
         */
        unknown, in, inout, out, columnreturn, result
    }
    
    /**
     * Returns {@link ColumnTypeEnum}
     * @param type : as provided by JDBC Driver
     * @return columnType
     */
    public abstract ColumnTypeEnum getColumnType(int type);
    
}

/*
 * Maps a JDBC DatabaseMetaData function-column kind code to a ColumnTypeEnum by testing each known
 * constant in turn. Any code that matches none of them, including ones a driver adds, falls back
 * to unknown.
 */
package com.zalredex.spiderdb.dbmodel;

import java.sql.DatabaseMetaData;

/**
 * Class Function Column Type
 * <ul>
 * <li>UNKNOWN</li>
 * <li>IN</li>
 * <li>INOUT</li>
 * <li>OUT</li>
 * <li>RETURN</li>
 * <li>RESULT</li>
 * </ul>
 * 
 */
public class FunctionColumnType extends ColumnType 
{  
    @Override
    public ColumnTypeEnum getColumnType(int val)
    {
        if (val == DatabaseMetaData.functionColumnUnknown)
        {
            return ColumnTypeEnum.unknown;
        }
        else if (val == DatabaseMetaData.functionColumnIn)
        {
            return ColumnTypeEnum.in;
        }
        else if (val == DatabaseMetaData.functionColumnInOut)
        {
            return ColumnTypeEnum.inout;
        }
        else if (val == DatabaseMetaData.functionColumnOut)
        {
            return ColumnTypeEnum.out;
        }
        else if (val == DatabaseMetaData.functionReturn)
        {
            // The function return-value code maps to columnreturn.
            return ColumnTypeEnum.columnreturn;
        }
        else if (val == DatabaseMetaData.functionColumnResult)
        {
            return ColumnTypeEnum.result;
        }
        else
        {
            // An unrecognised code ends up here, so callers cannot tell it apart from an explicit
            // unknown.
            return ColumnTypeEnum.unknown;
        }
    }
}

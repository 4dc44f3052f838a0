package com.zalredex.spiderdb.dbmodel;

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
    /**
     * Codes 0 to 5 map in order to unknown, in, inout, out, columnreturn and result; any other
     * value gives unknown, never null.
     */
    @Override
    public ColumnTypeEnum getColumnType(int val)
    {
        if (val == 0)
        {
            return ColumnTypeEnum.unknown;
        }
        else if (val == 1)
        {
            return ColumnTypeEnum.in;
        }
        else if (val == 2)
        {
            return ColumnTypeEnum.inout;
        }
        else if (val == 3)
        {
            return ColumnTypeEnum.out;
        }
        else if (val == 4)
        {
            return ColumnTypeEnum.columnreturn;
        }
        else if (val == 5)
        {
            return ColumnTypeEnum.result;
        }
        else
        {
            return ColumnTypeEnum.unknown;
        }
    }
}

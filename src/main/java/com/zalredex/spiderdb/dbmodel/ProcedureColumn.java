/*
 * Procedure column type that adds nothing to FunctionColumn and hands all six constructor values
 * straight to its constructor.
 */
package com.zalredex.spiderdb.dbmodel;

public class ProcedureColumn extends FunctionColumn {

	public ProcedureColumn(String columnName, int precision, int length, int position, 
			ColumnDataType columnDataType, ColumnType.ColumnTypeEnum procColType) {
		super(columnName, precision, length, position, columnDataType, procColType);
	}

}

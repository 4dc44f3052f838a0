/*
 * Converts the procedure-column kind codes from JDBC DatabaseMetaData into the shared
 * ColumnTypeEnum values.
 */
package com.zalredex.spiderdb.dbmodel;

import java.sql.DatabaseMetaData;

public class ProcColumnType extends ColumnType {

	@Override
	public ColumnType.ColumnTypeEnum getColumnType(int type) {
		
		 if (type == DatabaseMetaData.procedureColumnUnknown) {
			 return ColumnTypeEnum.unknown;
		 } else if (type == DatabaseMetaData.procedureColumnIn) { 
			 return ColumnTypeEnum.in;
		 } else if (type == DatabaseMetaData.procedureColumnInOut) {
			 return ColumnTypeEnum.inout;
		 } else if(type == DatabaseMetaData.procedureColumnOut) {
			 return ColumnTypeEnum.out;
		 } else if ( type == DatabaseMetaData.procedureColumnReturn) {
			 return ColumnTypeEnum.columnreturn;
		 } else if (type == DatabaseMetaData.procedureColumnResult) {
			 return ColumnTypeEnum.result;
		 }
		 
		 // Any code other than the six DatabaseMetaData constants above falls back to unknown, the
		 // same result as procedureColumnUnknown.
		 return ColumnTypeEnum.unknown;
	}
}

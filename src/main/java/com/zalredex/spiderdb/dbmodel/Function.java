package com.zalredex.spiderdb.dbmodel;

import java.sql.DatabaseMetaData;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class is the model for a function or a stored procedure.
 *
 */
public class Function 
{
    /**
     * Instantiates a function or a stored procedure
     * @param catalog catalog name of the function
     * @param schema name of the schema the function belongs to
     * @param name name of the function
     * @param specificName specific name of the function
     * @param remarks comments
     * @param functionType function type of the object
     */
    public Function(String catalog, String schema, String name, String specificName, String remarks, FunctionType functionType)
    {
        // functionColumns is not a constructor argument; it stays null until setFunctionColumns is
        // called.
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.specificName = specificName;
        this.remarks = remarks;
        this.functionType = functionType;
        
    }
    
    /**
     * Returns the catalog name of the function
     * @return catalog name of the function
     */
    public String getCatalog()
    {
        return catalog;
    }

    /**
     * Returns the name of the schema the function belongs to
     * @return name of schema
     */
    public String getSchema()
    {
        return schema;
    }
    
    /**
     * Returns name of the function
     * @return name of the function
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns comments
     * @return comments
     */
    public String getRemarks()
    {
        return remarks;
    }
    
    /**
     * Returns the function type of the object
     * @return the function type of the object
     */
    public FunctionType getFunctionType()
    {
        return functionType;
    }
    
    /**
     * functionColumns takes part in equals and hashCode, so setting it while the function is in a
     * hash set leaves it unfindable there.
     */
    public void setFunctionColumns(Set<FunctionColumn> functionColumns)
    {
        this.functionColumns = functionColumns;
    }
    
    /**
     * Returns function or procedure columns including input and output parameters
     * @return set of function or procedure columns including input and output parameters
     */
    public Set<FunctionColumn> getFunctionColumns()
    {
        return functionColumns;
    }
    
    @Override
    public boolean equals(Object other) 
    {
        if ( this == other ) return true;
        if ( !(other instanceof Function) ) return false;
    
        Function castOther = (Function) other;
        
        // Every field, including remarks and the columns, decides equality, so two loads with
        // different remarks are different functions.
        return new EqualsBuilder()
                    .append(catalog, castOther.catalog)
                    .append(schema, castOther.schema)
                    .append(name, castOther.name)
                    .append(specificName, castOther.specificName)
                    .append(remarks, castOther.remarks)
                    .append(functionType, castOther.functionType)
                    .append(functionColumns, castOther.functionColumns)
                    .isEquals();
    }
    
    @Override
    public int hashCode() 
    {
        // Must hash the same seven fields as equals.
        return new HashCodeBuilder()
                    .append(catalog)
                    .append(schema)
                    .append(name)
                    .append(specificName)
                    .append(remarks)
                    .append(functionType)
                    .append(functionColumns)
                    .toHashCode();
    }
    
    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Function [catalog=");
        builder.append(catalog);
        builder.append(", schema=");
        builder.append(schema);
        builder.append(", name=");
        builder.append(name);
        builder.append(", remarks=");
        builder.append(remarks);
        builder.append(", functionType=");
        builder.append(functionType);
        builder.append(", specificName=");
        builder.append(specificName);
        builder.append(", functionColumns=");
        builder.append(functionColumns);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns the specific name of the function
     * @return the specific name of the function
     */
    public String getSpecificName()
    {
        return specificName;
    }


    public enum FunctionType
    {
        unknown, functionNoTable, functionReturnsTable;
        
        /**
         * Maps the driver's integer code: 0 unknown, 1 functionNoTable, 2 functionReturnsTable;
         * any other value, negative included, also gives unknown.
         */
        public static FunctionType getFunctionType(int val)
        {
            if (val == DatabaseMetaData.functionResultUnknown)
            {
                return unknown;
            }
            else if (val == DatabaseMetaData.functionNoTable)
            {
                return functionNoTable;
            }
            else if (val == DatabaseMetaData.functionReturnsTable)
            {
                return functionReturnsTable;
            }
            else
            {
                return unknown;
            }
        }
    }
    
    private String catalog;
    private String schema;
    private String name;
    private String specificName;
    private String remarks;
    private FunctionType functionType;
    private Set<FunctionColumn> functionColumns;
    
}

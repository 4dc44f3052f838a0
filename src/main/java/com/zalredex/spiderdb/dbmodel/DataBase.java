/*
 * Holds one database's connection and product metadata together with its schema and trigger sets,
 * all fixed when the object is built. The constructor is the only place any field is assigned and
 * there are no setters, so the getters return exactly what was passed in. toString reports the
 * scalar metadata only and leaves the two sets out.
 */
package com.zalredex.spiderdb.dbmodel;

/**
 * The Class represents a database instance.
 * It contains the schemas and the triggers within this database.
*/
public final class DataBase 
{	
 	
	/**
	 * Instantiates DataBase Object
	 */
	public DataBase(boolean isReadOnly, String userName, String productName, String productVersion, String connectionUrl,
            String driverName, String driverVersion, SchemaSet schemaSet, TriggerSet triggerSet)
    {
        // Each argument is stored without checks, so a null passed here comes back unchanged from
        // the matching getter.
        this.isReadOnly = isReadOnly;
        this.userName = userName;
        this.productName = productName;
        this.productVersion = productVersion;
        this.connectionUrl = connectionUrl;
        this.driverName = driverName;
        this.driverVersion = driverVersion;
        this.schemaSet = schemaSet;
        this.triggerSet = triggerSet;
	}


	/**
	 * Gets the value from database meta data isReadOnly()
	 * @return flag value
	 */
	public boolean isDatabaseReadOnly() 
	{
	    return isReadOnly;
	}

	
    public String getUserName()
    {
        return userName;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getProductVersion()
    {
        return productVersion;
    }

    public String getConnectionUrl()
    {
        return connectionUrl;
    }

    public String getDriverName()
    {
        return driverName;
    }

    public String getDriverVersion()
    {
        return driverVersion;
    }

    /**
     * Gets the schema name vs schema objects
     * @return SchemaSet
     */
    public SchemaSet getSchemaSet()
    {
        // The same SchemaSet reference given to the constructor is returned, so changes made
        // through it show up in this DataBase too.
        return schemaSet;
    }

    public TriggerSet getTriggerSet()
    {
        // Like getSchemaSet, this hands back the constructor's TriggerSet reference itself.
        return triggerSet;
    }


    @Override
	public String toString() 
	{
		// Schema and trigger sets are not appended, so the output's size does not grow with the
		// number of schemas or triggers.
		StringBuilder builder = new StringBuilder();
		builder.append("DataBase [isReadOnly=");
		builder.append(isReadOnly);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", productName=");
		builder.append(productName);
		builder.append(", productVersion=");
		builder.append(productVersion);
		builder.append(", connectionUrl=");
		builder.append(connectionUrl);
		builder.append(", driverName=");
		builder.append(driverName);
		builder.append(", driverVersion=");
		builder.append(driverVersion);
		builder.append("]");
		return builder.toString();
	}

    /**
     * Fields are not final, but nothing outside the constructor writes them.
     */
    private boolean isReadOnly;
    private String userName;

    private String productName;
    private String productVersion;
    private String connectionUrl;
    private String driverName;
    private String driverVersion;

    private SchemaSet schemaSet;
    private TriggerSet triggerSet;
}

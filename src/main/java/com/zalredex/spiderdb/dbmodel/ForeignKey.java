package com.zalredex.spiderdb.dbmodel;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The Class represents information about a foreign key from database meta data.
 */
public class ForeignKey 
{
  
    /**
     * Instantiates a foreign key.
     * @param name
     * @param updateRule the action for the foreign key when it is updated
     * @param deleteRule the action for the foreign key when it is deleted
     * @param deferrability the deferrability of the foreign key
     * @param constraints the columns (with sequence numbers) involved in the foreign key
     */
    public ForeignKey(String name, String updateRule, String deleteRule, String deferrability, Set<Constraint> constraints)
    {
        // Rules and deferrability are kept as plain strings, and the constraints set is stored as
        // given, not copied.
        this.name = name;
        this.updateRule = updateRule;
        this.deleteRule = deleteRule;
        this.deferrability = deferrability;
        this.constraints = constraints;
    }
    
    /**
     * Returns the name of the foreign key
     * @return the name of the foreign key
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the action for the foreign key when it is updated
     * @return the action for the foreign key when it is updated
     */
    public String getUpdateRule()
    {
        return updateRule;
    }

    /**
     * Returns the action for the foreign key when it is deleted
     * @return the action for the foreign key when it is deleted
     */
    public String getDeleteRule()
    {
        return deleteRule;
    }

    /**
     * Returns the deferrability of the foreign key
     * @return the deferrability of the foreign key
     */
    public String getDeferrability()
    {
        return deferrability;
    }

    /**
     * Returns the columns (with sequence numbers) involved in the foreign key
     * @return the set of columns (with sequence numbers) involved in the foreign key
     */
    public Set<Constraint> getConstraints()
    {
        // Returns the stored set itself; changing it changes this key's equality and hash.
        return constraints;
    }

    @Override
    public boolean equals(Object other)
    {
        // Equality covers the name, all rules and the full set of constraints.
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof ForeignKey))
        {
            return false;
        }

        ForeignKey castOther = (ForeignKey) other;

        // Set equality ignores element order, so constraints given in any order compare alike.
        return new EqualsBuilder().append(name, castOther.name).append(updateRule, castOther.updateRule)
                .append(deleteRule, castOther.deleteRule).append(deferrability, castOther.deferrability)
                .append(constraints, castOther.constraints).isEquals();
    }

    @Override
    public int hashCode()
    {
        // Hashes the same five fields as equals, so equal keys keep equal hashes.
        return new HashCodeBuilder().append(name).append(updateRule).append(deleteRule).append(deferrability).append(constraints)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        return "ForeignKey [name=" + name + ", updateRule=" + updateRule + ", deleteRule=" + deleteRule + ", deferrability="
                + deferrability + ", constraints=" + constraints + "]";
    }

    private String name;
    private String updateRule;
    private String deleteRule;
    private String deferrability;
    private Set<Constraint> constraints;
}

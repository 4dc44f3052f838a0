package com.zalredex.spiderdb.dbmodel;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Final value object describing one grant of a privilege.
 */
public final class Grant
{
    /**
     * Values are stored as given; grantor or grantee may be null.
     */
    public Grant(String grantor, String grantee, boolean isGrantable)
    {
        this.grantor = grantor;
        this.grantee = grantee;
        this.isGrantable = isGrantable;
    }

    /**
     * Returns the user who granted the privilege
     * @return the user who granted the privilege
     */
    public String getGrantor()
    {
        return grantor;
    }

    /**
     * Returns the user or a role to whom the privilege is granted
     * @return the user or a role to whom the privilege is granted
     */
    public String getGrantee()
    {
        return grantee;
    }

    /**
     * Returns `true` if the grantee can grant the previledge to another user, `false` otherwise
     * @return flag value if the grantee can grant the previledge to another user
     */
    public boolean isGrantable()
    {
        return isGrantable;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (!(other instanceof Grant))
        {
            return false;
        }

        Grant castOther = (Grant) other;

        // Grantor, grantee and the grantable flag together decide equality, so the same pair with
        // a different flag makes two grants.
        return new EqualsBuilder().append(grantor, castOther.grantor).append(grantee, castOther.grantee)
                .append(isGrantable, castOther.isGrantable).isEquals();
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals uses.
        return new HashCodeBuilder().append(grantor).append(grantee).append(isGrantable).toHashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Grant [grantor=");
        builder.append(grantor);
        builder.append(", grantee=");
        builder.append(grantee);
        builder.append(", isGrantable=");
        builder.append(isGrantable);
        builder.append("]");
        return builder.toString();
    }

    private String grantor;
    private String grantee;
    private boolean isGrantable;
}

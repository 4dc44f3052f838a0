package com.zalredex.spiderdb.dbmodel;

/*
 * none,
 * cascade
 */
public enum CheckOption
{
	/**
	 * Declaration order fixes ordinal() and natural ordering, so none sorts before cascade.
	 */
	none, cascade;

	/**
	 * get given value's called {@link CheckOption}
	 * @param val of check option
	 * @return checkoption
	 */
	public static CheckOption getOption(String val)
	{
		// Matching ignores case, and null or any unrecognised text falls back to none rather than
		// failing.
		if (val != null)
		{
			if (val.equalsIgnoreCase("N") || val.equalsIgnoreCase("none"))
			{
				return none;
			}
			else if (val.equalsIgnoreCase("C") || val.equalsIgnoreCase("cascade"))
			{
				return cascade;
			}
			else
			{
				// default return none option
				return none;
			}
		}
		else
		{
			// default return none option
			return none;
		}
	}
}

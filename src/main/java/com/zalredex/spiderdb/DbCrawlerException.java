package com.zalredex.spiderdb;

/**
 * Thrown when the crawl of the schemas fails; the cause is the driver's exception.
 */
public class DbCrawlerException extends Exception {

	/**
	 * Kept fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public DbCrawlerException(final String message, final Throwable cause) {
		super(message, cause);
	}
}

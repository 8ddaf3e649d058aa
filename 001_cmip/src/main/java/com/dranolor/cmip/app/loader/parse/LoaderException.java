/*
 * Checked exception whose message says why the configuration file could not be loaded.
 */
package com.dranolor.cmip.app.loader.parse;

public class LoaderException extends Exception {

	private static final long serialVersionUID = 3892543345053472305L;

	public LoaderException(String message) {
		super(message);
	}
	
}

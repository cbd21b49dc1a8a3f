/*
 * Takes one untyped result; the shown request handlers pass strings.
 */
package com.belvimex.belvimex.api;

public interface ResultCallback {

	public void onResult(Object object);
}

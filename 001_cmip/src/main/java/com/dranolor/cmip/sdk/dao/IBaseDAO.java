/*
 * Declares data access by statement name: each method pairs a statement id with a parameter object
 * for one query, update, insert or delete.
 */
package com.dranolor.cmip.sdk.dao;

import java.util.List;

public interface IBaseDAO {
	public Object queryForObject(String statement, Object condition);

	public List<?> queryForList(String statement, Object condition);

	public Integer update(String statement, Object condition);

	public Object insert(String statement, Object condition);

	public Object delete(String statement, Object condition);
}

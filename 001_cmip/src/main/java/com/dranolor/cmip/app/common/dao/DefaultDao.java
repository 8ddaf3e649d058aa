/*
 * Spring repository that points the inherited data-access methods at the default SQLMAP mapper
 * namespace.
 */
package com.dranolor.cmip.app.common.dao;

import com.dranolor.cmip.sdk.dao.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class DefaultDao extends BaseDao {
	//使用默认的SQLMAP命名空间
	@Override
	public String getIbatisMapperNamesapce() {
        return "SQLMAP";
    }
}

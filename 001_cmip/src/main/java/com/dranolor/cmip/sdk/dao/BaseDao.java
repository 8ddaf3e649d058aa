/*
 * Base for MyBatis DAOs. Each operation prefixes the statement id with the subclass namespace from
 * getIbatisMapperNamesapce and runs it through one SqlSessionTemplate. That template is built
 * lazily from the injected SqlSessionFactory unless setSqlSessionTemplate supplied one first.
 * Spring's DaoSupport calls checkDaoConfig during initialization, so a missing factory fails at
 * startup. Errors are logged with the statement name and rethrown unchanged.
 */
package com.dranolor.cmip.sdk.dao;

import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.log4j.Logger;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.dao.support.DaoSupport;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

@Repository
public abstract class BaseDao extends DaoSupport implements IBaseDAO {

	private static Logger logger = Logger.getLogger(BaseDao.class);

	@Resource
    private SqlSessionFactory sqlSessionFactory;

	private SqlSessionTemplate sqlSessionTemplate;
	
	@Override  
    protected void checkDaoConfig() {  
        Assert.notNull(this.sqlSessionFactory, "sqlSessionFactory must be not null");
    }  

	/**
	 * The template is built once, on first use, and then shared by every statement;
	 * setSqlSessionTemplate can still replace it.
	 */
	public SqlSessionTemplate getSqlSessionTemplate() {
		if (null == this.sqlSessionTemplate) {
			this.sqlSessionTemplate = new SqlSessionTemplate(sqlSessionFactory);
		}
		return this.sqlSessionTemplate;
	}

	public void setSqlSessionTemplate(SqlSessionTemplate sessionTemplate) {
		this.sqlSessionTemplate = sessionTemplate;
	}

	@Override
	public Object queryForObject(String statement, Object condition) {
		Object object = null;
		try {
			// With namespace com.example.UserMapper and statement getById, the id becomes
			// com.example.UserMapper.getById. selectOne returns null for no row and throws if
			// several rows match.
			object = getSqlSessionTemplate().selectOne(getIbatisMapperNamesapce()
					+ "." + statement, condition);
		} catch (Exception e) {
			logger.error("执行" + statement + "语句异常", e);
			throw e;
		}
		return object;
	}

	@Override
	public List<?> queryForList(String statement, Object condition) {
		List<?> list = null;
		try {
			list = getSqlSessionTemplate().selectList(getIbatisMapperNamesapce()
					+ "." + statement, condition);
		} catch (Exception e) {
			logger.error("执行" + statement + "语句异常", e);
			throw e;
		}
		return list;
	}

	@Override
	public Integer update(String statement, Object condition) {
		Integer affectCount = 0;
		try {
			affectCount = getSqlSessionTemplate().update(getIbatisMapperNamesapce()
					+ "." + statement, condition);
		} catch (Exception e) {
			logger.error("执行" + statement + "语句异常", e);
			throw e;
		}
		return affectCount;
	}

	@Override
	public Object insert(String statement, Object condition) {
		// Returns the affected-row count boxed as an Integer, not the inserted object or a
		// generated key.
		int affectCount = 0;
		try {
			affectCount = getSqlSessionTemplate().insert(getIbatisMapperNamesapce()
					+ "." + statement, condition);
		} catch (Exception e) {
			logger.error("执行" + statement + "语句异常", e);
			throw e;
		}
		return affectCount;
	}

	@Override
	public Object delete(String statement, Object condition) {
		int affectCount = 0;
		try {
			affectCount = getSqlSessionTemplate().delete(getIbatisMapperNamesapce()
					+ "." + statement, condition);
		} catch (Exception e) {
			logger.error("执行" + statement + "语句异常", e);
			throw e;
		}
		return affectCount;
	}

	public abstract String getIbatisMapperNamesapce();

}

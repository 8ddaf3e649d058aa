/*
 * Loads the real Spring context once for the class and checks the SQL session factory, the DAO and
 * LoggerUtil against its database. The tests share that database, so each expected row count
 * assumes no other test here writes the same table.
 */
package com.dranolor.cmip.app.loader.global;

import static org.junit.Assert.assertEquals;

import com.dranolor.cmip.app.common.dao.DefaultDao;
import com.dranolor.cmip.app.listener.ApplicationContextHelper;
import com.dranolor.cmip.app.logger.LoggerUtil;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSession;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApplicationContextLoaderTest {

	@BeforeClass
	public static void init() throws Exception {
		// Must be set before the context loads; ServerWebappTest finds the H2 database under this
		// folder, so a fresh folder per run starts every table empty.
		System.setProperty("upload.filedir", Files.createTempDirectory("cmip").toString());
		ApplicationContextLoader.initContext("applicationContext.xml");
	}

	/**
	 * Counts rows over plain JDBC on the context's dataSource; the table name is pasted straight
	 * into the SQL.
	 */
	private static int count(String table) throws Exception {
		DataSource dataSource = (DataSource) ApplicationContextHelper.getBean("dataSource");
		try (Connection conn = dataSource.getConnection();
				ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void factoryRunsSqlmapStatement() throws Exception {
		Map<String, Object> asset = new HashMap<String, Object>();
		asset.put("src", "interface");
		asset.put("name", "info.log");
		// openSession(true) autocommits, so count's separate connection already sees the row.
		try (SqlSession session = ApplicationContextLoader.getSqlSessionFactory().openSession(true)) {
			assertEquals(1, session.insert("SQLMAP.insertLogAssetEntity", asset));
		}
		assertEquals(1, count("LM_LOGASSET"));
	}

	@Test(expected = RuntimeException.class)
	public void daoFailureReachesTheCaller() {
		((DefaultDao) ApplicationContextHelper.getBean("defaultDao")).queryForObject("noSuchStatement", null);
	}

	@Test
	public void loggerUtilStoresOperationAndExceptionLogsOnly() throws Exception {
		LoggerUtil loggerUtil = (LoggerUtil) ApplicationContextHelper.getBean("loggerUtil");
		ReqHeader header = new ReqHeader();
		header.setUserId("u1");
		// Three calls with opTypes 1, 0 and 2 yield one LM_OPERLOG row and one LM_EXLOG row, so
		// one of the three calls is stored in neither table.
		for (String opType : new String[] { "1", "0", "2" }) {
			loggerUtil.initLog(header, "interface", "info", opType, "demo/ExampleAdapter", "echo", "{}", "", "", "", true);
		}
		assertEquals(1, count("LM_OPERLOG"));
		assertEquals(1, count("LM_EXLOG"));
	}
}

/*
 * Holds process-wide static state: the context and deploy paths set by the startup listener, and a
 * MyBatis SqlSessionFactory taken from a Spring context that initContext builds. Each getter
 * returns null until its setter or initContext has run.
 */
package com.dranolor.cmip.app.loader.global;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * spring ApplicationContext 加载器（单例）
 */
public class ApplicationContextLoader {
	
	private static String contextPath = null;
	
	private static String deployPath = null;
	
	private static SqlSessionFactory sqlSessionFactory;
    
    /**
     * 容器初始化（单例）
     * @param applicationContextPath xml文件路径
     */
    public static void initContext(String applicationContextPath){
    	// Each call builds a new Spring context, and only the "sqlSessionFactory" bean is kept,
    	// replacing any earlier factory.
    	ApplicationContext context = new ClassPathXmlApplicationContext(applicationContextPath);
    	sqlSessionFactory = (SqlSessionFactory) context.getBean("sqlSessionFactory");
    }

	public static SqlSessionFactory getSqlSessionFactory() {
		return sqlSessionFactory;
	}
    
    public static String getDeployPath() {
		return deployPath;
	}

	public static void setDeployPath(String deployPath) {
		ApplicationContextLoader.deployPath = deployPath;
	}

	public static String getContextPath() {
		return contextPath;
	}

	public static void setContextPath(String contextPath) {
		ApplicationContextLoader.contextPath = contextPath;
	}
	
	
}

/*
 * Runs once at web application startup. It loads the third-party config file through the shared
 * reader, then derives the context and deploy paths from the servlet context and stores them in
 * static fields of ApplicationContextLoader. A config load failure is only logged, so the path
 * setup still runs.
 */
package com.dranolor.cmip.app.listener;

import com.dranolor.cmip.app.loader.global.ApplicationContextLoader;
import com.dranolor.cmip.app.loader.parse.LoaderException;
import com.dranolor.cmip.app.loader.parse.ThirdPartyXMLReader;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * 容器初始化时执行
 * 初始化第三方依赖
 */
public class InitContextListener implements ServletContextListener {
	
	private static final String THIRDPARTY_CONFIGFILEPATH = "config.xml";
	
	private static Logger logger = Logger.getLogger(InitContextListener.class);
	
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }
    
    @Override
    public void contextInitialized(ServletContextEvent sce) {
    	// 读取第三方应用依赖包配置文件
    	ThirdPartyXMLReader reader = null;
		try {
			reader = ThirdPartyXMLReader.getInstance();
			reader.loadConfig(THIRDPARTY_CONFIGFILEPATH);
		} catch (LoaderException e) {
			logger.error(e.getMessage());
		}
		
		//初始化ContextPath、DeployPath
		ServletContext context = sce.getServletContext();
		// Backslashes become forward slashes so the "/"-based context path can be found inside
		// Windows-style real paths.
		String realPath = context.getRealPath("/").replaceAll("\\\\", "/");
		String contextPath = context.getContextPath();
		// The deploy path is everything before the last occurrence of the context path; e.g. real
		// path "/srv/apps/shop/" with context "/shop" gives index 9 and "/srv/apps".
		String deployPath = realPath.substring(0, realPath.lastIndexOf(contextPath));
		
		ApplicationContextLoader.setContextPath(contextPath);
		ApplicationContextLoader.setDeployPath(deployPath);
    }

}

/*
 * Keeps the Spring ApplicationContext in a static field once the container hands it over, so
 * objects the container does not build, such as RouterServlet, can fetch beans by name.
 */
package com.dranolor.cmip.app.listener;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有Spring上下文，供容器外按名称取Bean
 */
@Component
public class ApplicationContextHelper implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		ApplicationContextHelper.context = applicationContext;
	}

	public static Object getBean(String name) {
		// Throws NullPointerException if called before setApplicationContext has run.
		return context.getBean(name);
	}
}

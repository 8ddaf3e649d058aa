/*
 * Stand-in for the Baidu channel push SDK, which no registry serves.
 */
package com.baidu.yun.core.log;

public interface YunLogHandler {

	void onHandle(YunLogEvent event);
}

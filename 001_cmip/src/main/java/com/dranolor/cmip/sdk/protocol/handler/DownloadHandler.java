/*
 * Serves a download request as a zip attachment. The adapter, called through InvokeUtil, names a
 * directory in header param3. That directory, plus a data.json entry holding the response with an
 * encrypted body, is zipped into a temporary file, which is streamed to the client. The finally
 * block deletes both the temp zip and the directory. A failure before anything is sent falls back
 * to a JSON error reply.
 */
package com.dranolor.cmip.sdk.protocol.handler;

import com.dranolor.cmip.app.logger.LoggerFileUtil;
import com.dranolor.cmip.sdk.common.define.Macro;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.utils.DateUtil;
import com.dranolor.cmip.sdk.common.utils.MessageUtil;
import com.dranolor.cmip.sdk.common.utils.file.FileUtil;
import com.dranolor.cmip.sdk.common.utils.reflect.InvokeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 下载操作响应处理
 */
@Component
public class DownloadHandler extends BaseHandler {

	private static Logger logger = Logger.getLogger(DownloadHandler.class);

	@Resource
	private LoggerFileUtil loggerFileUtil;

	/**
	 * opType, logInfo and logLevel start as success values and are switched in the catch block;
	 * after finally, opType "0" decides whether a JSON error reply is sent.
	 */
	@Override
	public void handleAttach(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		logger.info("下载处理开始");

		ServletOutputStream out = null;
		String tempZipPath = null;
		String dir = null;
		FileInputStream fis = null;
		ZipOutputStream zos = null;
		
		String opType = "1";
		String logType = "interface";
		String logInfo = "下载业务请求";
		String logLevel = "info";
		
		ReqTransEntity requestEntity = (ReqTransEntity) request.getAttribute("param");
		RespTransEntity responseEntity = MessageUtil.req2respEntity(requestEntity);
		
		try {
			//请求头返回码为1或2时直接返回响应报文
			if ("1".equals(requestEntity.getHeader().getRetCode()) || 
					"2".equals(requestEntity.getHeader().getRetCode())) {
				// No zip is built on this path: the entity goes back as plain JSON and is logged
				// here, and the return skips both the error reply and the closing log after
				// finally.
				response.getWriter().print(JSONObject.fromObject(responseEntity));
				loggerFileUtil.initLog(
						requestEntity, responseEntity, opType, logType, logInfo, logLevel, true);
				return;
			}
			
			//调用适配器方法
			responseEntity = (RespTransEntity) InvokeUtil.invokeAdapterMethod(requestEntity, responseEntity);
			
			//获取下载文件目录
			dir = responseEntity.getHeader().getParam3();
			// Cleared so the server-side directory path is not serialized into data.json, whose
			// header is this same header.
			responseEntity.getHeader().setParam3("");
			
			//文件临时目录
			String filepath = System.getProperty("java.io.tmpdir");
			FileUtil.mkDir(filepath);
			
			//生成临时zip路径
			tempZipPath = filepath + File.separator + UUID.randomUUID() + ".zip";
			File tempZip = new File(tempZipPath);
			//创建临时文件
			tempZip.createNewFile();
			zos = new ZipOutputStream(new FileOutputStream(tempZip));
			//若存在下载文件
			if (dir != null && !("").equals(dir)) {
				File tempDir = new File(dir);
				//将下载文件压缩到zip流中
				FileUtil.Files2Zip(tempDir, zos, "");
			}
			// The encrypted body goes on a new entity and responseEntity's body field is not
			// reassigned, so the closing log still sees the adapter's body.
			RespTransEntity retRespEntity = new RespTransEntity();
			retRespEntity.setHeader(responseEntity.getHeader());
			retRespEntity.setBody(
					MessageUtil.encryptBody(responseEntity.getBody()));
			
			//设置响应时标
			retRespEntity.getHeader().setResponseDateTime(
					DateUtil.current(DateUtil.TIMESTAMP_FORMAT_SSS));
			
			//将返回报文封装为data.json输出到zip流中
			ZipEntry dataEntity = new ZipEntry("data.json");
			zos.putNextEntry(dataEntity);
			zos.write(JSONObject.fromObject(retRespEntity).toString()
					.getBytes(Macro.RESPONSE_CHARSET_ENCODING));
			//关闭zip流
			zos.close();
			// The zip stream was closed just above, so the archive is complete and
			// tempZip.length() gives its final size.
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment; filename="
					+ (new String(tempZip.getName().getBytes(Macro.RESPONSE_CHARSET_ENCODING))));
			response.setCharacterEncoding("UTF-8");
			// The int cast truncates archives above 2 GB, so the declared length would then be wrong.
			//设置文件大小
			response.setContentLength((int) tempZip.length());
			fis = new FileInputStream(tempZip);
			out = response.getOutputStream();
	
			byte[] buffer = new byte[FileUtil.LENGTH];
			int size = 0;
			while ((size = fis.read(buffer)) != -1) {
				out.write(buffer, 0, size);
				out.flush();
			}
		} catch (Exception e) {
			//SocketException不记为错误
			if (!(e instanceof SocketException)) {
				// Because opType stays "1" for a SocketException, a request cut off by a socket
				// error is still logged as a success and gets no error reply.
				opType = "0";
				logInfo = "下载业务Servlet处理请求时发生异常";
				logLevel = "error";
				logger.error("下载处理异常:" + e.getMessage(), e);
			}
		} finally {
			try {
				// Covers paths that threw before the close inside try; ZipOutputStream ignores a
				// second close.
				if (zos != null) {
					zos.close();
					zos = null;
				}
			} catch (IOException e) {
				logger.error("下载处理关闭流异常:" + e);
			}

			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			} catch (IOException e) {
				logger.error("下载处理关闭流异常:" + e);
			}

			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException e) {
				logger.error("下载处理关闭流异常:" + e);
			}
			//删除临时zip文件
			FileUtil.deleteFiles(tempZipPath);
			//删除文件目录
			FileUtil.deleteFiles(dir);
		}
		logger.info("下载处理结束");
		//下载失败且尚未输出时返回错误报文
		if ("0".equals(opType) && !response.isCommitted()) {
			// Reached only after a non-socket failure while nothing was committed, e.g. when the
			// adapter call threw; once streamed bytes are committed, no JSON can be added.
			responseEntity.getHeader().setRetCode("1");
			responseEntity.getHeader().setRetMsg(logInfo);
			response.getWriter().print(JSONObject.fromObject(responseEntity));
		}

		System.out.println("返回报文：" + responseEntity.getBody());
		
		// 初始化日志
		loggerFileUtil.initLog(
				requestEntity, responseEntity, opType, logType, logInfo, logLevel, true);
	}

	@Override
	public String getRequestType() {
		return "download";
	}
}

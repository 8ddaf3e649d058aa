/*
 * Sample business module, reached when a request body names bizType ExampleAdapter. The method is
 * picked by methodName and receives the request and its prepared response; the returned object
 * becomes the response body.
 */
package com.dranolor.cmip.example;

import com.dranolor.cmip.sdk.adapter.ExcuteBaseAdapter;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * 示例业务模块：报文体 bizType 为 ExampleAdapter，methodName 为以下方法名
 */
@Component
public class ExampleAdapter extends ExcuteBaseAdapter {

	// 普通请求：返回请求报文体
	public Object echo(ReqTransEntity req, RespTransEntity resp) {
		return req.getBody();
	}

	// 上传请求：返回附件的原名与存放路径
	public Object upload(ReqTransEntity req, RespTransEntity resp) {
		return req.getHeader().getParam1();
	}

	// 下载请求：在新目录中写一个文件，由DownloadHandler压缩后删除该目录
	public Object download(ReqTransEntity req, RespTransEntity resp) throws IOException {
		// A fresh random folder under the system temp directory keeps parallel downloads from
		// writing into each other's files.
		File dir = new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID().toString());
		byte[] content = ("hello " + req.getHeader().getUserId()).getBytes(StandardCharsets.UTF_8);
		// Either failure ends in an IOException, so param3 is set only once hello.txt exists.
		if (!FileUtil.mkDir(dir.getPath()) || !FileUtil.WriteFile(content, new File(dir, "hello.txt").getPath())) {
			throw new IOException("写下载文件失败：" + dir);
		}
		// The response header carries the folder on to the download handler; the reply zip then
		// holds hello.txt.
		resp.getHeader().setParam3(dir.getPath());
		return Collections.singletonMap("fileName", "hello.txt");
	}
}

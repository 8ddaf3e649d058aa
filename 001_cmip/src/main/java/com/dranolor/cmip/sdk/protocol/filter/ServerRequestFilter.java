/*
 * Prepares requests to the /server endpoint for the business layer. It parses the body with the
 * RequestParser bean and validates it with MessageUtil.checkMessage, then runs the session check.
 * Problems are recorded in header.retCode (1 for a bad or unreadable message, 2 for an expired
 * session) and header.retMsg. The header is bound to ReqHeader and the decoded body to Body; both
 * are stored as request attributes before the chain continues. For any other path, chain.doFilter
 * is not called.
 */
package com.dranolor.cmip.sdk.protocol.filter;

import com.dranolor.cmip.app.listener.ApplicationContextHelper;
import com.dranolor.cmip.sdk.common.define.Macro;
import com.dranolor.cmip.sdk.common.entity.Body;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.exception.BizException;
import com.dranolor.cmip.sdk.common.utils.MessageUtil;
import com.dranolor.cmip.sdk.common.utils.StringUtil;
import com.dranolor.cmip.sdk.common.utils.verify.RandomType;
import com.dranolor.cmip.sdk.common.utils.verify.VerifyCodeEntity;
import com.dranolor.cmip.sdk.common.utils.verify.VerifyRandomCode;

import java.io.IOException;
import java.util.Calendar;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServerRequestFilter implements Filter {
    private static Logger logger = Logger.getLogger(ServerRequestFilter.class);

    
    @Override
    public void doFilter(ServletRequest request,
                         ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        logger.info("请求拦截器拦截到一个来自于" + request.getRemoteAddr() + "的请求");
        response.setCharacterEncoding(Macro.RESPONSE_CHARSET_ENCODING);
        JSONObject buJson = null;
        HttpServletRequest re = (HttpServletRequest) request;
        // Slashes are removed and case is ignored on both sides. With context /app, the URIs
        // /app/server, /app/server/ and /APP/Server all match.
        if ((re.getContextPath() + "/server").replaceAll("/", "").toLowerCase()
                .equals(re.getRequestURI().replaceAll("/", "").toLowerCase())) {
        	
        	String sessionId = "";
        	try {
        		RequestParser requestParser = (RequestParser) ApplicationContextHelper.getBean("requestParser");
        		buJson = requestParser.getJsonFromRequest(request);
				String chkResult = MessageUtil.checkMessage(buJson);
				if (!StringUtils.isEmpty(chkResult)) {
					logger.info(chkResult);
					buJson.getJSONObject("header").put("retCode", "1");
					buJson.getJSONObject("header").put("retMsg", chkResult);
				} else {
					chkResult = checkSession(buJson);
					if (!StringUtils.isEmpty(chkResult)) {
						logger.info(chkResult);
						buJson.getJSONObject("header").put("retCode", "2");
						buJson.getJSONObject("header").put("retMsg", chkResult);
					}
				}
        	} catch (BizException e) {
        		logger.error(e.getMessage(),e);
        		// On a parse failure, a header-only JSON takes over, so the steps below still
        		// build an entity and the request continues with retCode 1.
        		buJson = new JSONObject();
        		buJson.put("header", new JSONObject());
        		buJson.getJSONObject("header").put("retCode", "1");
        		buJson.getJSONObject("header").put("retMsg", e.getErrorCode());
        		buJson.getJSONObject("header").put("sessionId",sessionId);
        	}
        	ReqTransEntity requestEntity = new ReqTransEntity();
        	ReqHeader header = (ReqHeader) JSONObject.toBean(buJson.getJSONObject("header"), ReqHeader.class);
        	header.setIp(request.getRemoteAddr() + ":" + request.getRemotePort());
        	// optString gives an empty string instead of throwing when there is no body.
        	String bodyStr = MessageUtil.decodeMessage(buJson.optString("body"));
        	logger.info("请求报文:" + bodyStr);
        	JSONObject jsonObj = JSONObject.fromObject(bodyStr);
        	Body body = (Body) JSONObject.toBean(jsonObj, Body.class);
        	requestEntity.setHeader(header);
        	requestEntity.setBody(body);
        	request.setAttribute("param", requestEntity);
        	request.setAttribute("body", jsonObj);
        	logger.info("拦截器处理完毕，转入业务层处理。");
        	chain.doFilter(request, response);
        }
    }
   
    
    /**
     * Keys the session on deviceType + userId + deviceId; ios, 42 and abc give ios42abc. A
     * non-empty sessionId for a known key must match within 7200 seconds. A match refreshes the
     * creation time, which gives a sliding window. A timeout removes the entry, so the next
     * request gets a new code. An empty sessionId or unknown key stores a fresh CHARATER code of
     * length 20 and writes it into the header.
     */
    private String checkSession(JSONObject jsonObj) {
		String result = "";
		JSONObject headerObj = jsonObj.getJSONObject("header");
		String sessionId = headerObj.getString("sessionId");
		String keyNumber = headerObj.getString("deviceType") + headerObj.getString("userId")+headerObj.getString("deviceId");
		if (!StringUtil.isEmpty(sessionId) && VerifyRandomCode.getRandoms().containsKey(keyNumber)) {
			if (VerifyRandomCode.verifyRandom(keyNumber, sessionId,
					7200)) {
				VerifyCodeEntity codeEntity = (VerifyCodeEntity) VerifyRandomCode.getRandoms().get(keyNumber);
				codeEntity.setCreateTime(Calendar.getInstance().getTime());
			} else {
				result = "登录超时，请重新登录！";
			}
		} else {
			sessionId = VerifyRandomCode.genRandomCode(keyNumber,RandomType.CHARATER, 20);
			headerObj.put("sessionId", sessionId);
		}
		return result;
	}
    
    @Override
    public void init(FilterConfig fConfig) throws ServletException {
        // Macro fields are static, so these values apply to the whole application. doFilter sets
        // the response charset on every request, including those to other paths.
        Macro.REQUEST_CHARSET_ENCODING = fConfig.getInitParameter("requestCharset");
        Macro.RESPONSE_CHARSET_ENCODING = fConfig.getInitParameter("responseCharset");
        logger.info("配置交互字符集为，request：" + Macro.REQUEST_CHARSET_ENCODING + "\t|\t response:" +
            Macro.RESPONSE_CHARSET_ENCODING);
    }

    @Override
    public void destroy() {
    }

}

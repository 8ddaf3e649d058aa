/*
 * Routes each incoming HTTP request to one of three injected handlers, chosen by the requestType
 * field of the request's parsed JSON body. After injection, init puts the handlers in a list;
 * route reads the type, getHandler finds the handler by a case-insensitive match on its request
 * type and caches it per exact string, and the chosen handler then processes the raw request and
 * response.
 */
package com.dranolor.cmip.sdk.protocol.router;

import com.dranolor.cmip.sdk.protocol.handler.BaseHandler;
import com.dranolor.cmip.sdk.protocol.handler.DownloadHandler;
import com.dranolor.cmip.sdk.protocol.handler.GeneralHandler;
import com.dranolor.cmip.sdk.protocol.handler.UploadHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.ServletException;

import org.springframework.stereotype.Component;

/**
 * HTTP请求路由
 */
@Component
public class RequestRouter {

    /**
     * 处理器
     */
    private List<BaseHandler> baseHandlers = new ArrayList<>();

    /**
     * 请求到处理器的映射
     */
    private Map<String, BaseHandler> request2Handlers = new ConcurrentHashMap<>();

    public RequestRouter() {
    }

    @Resource
    private GeneralHandler generalHandler;
    @Resource
    private DownloadHandler downloadHandler;
    @Resource
    private UploadHandler uploadHandler;

    /**
     * 初始化
     */
    @PostConstruct
    public void init() {
        // Order matters: when two handlers report request types equal ignoring case, the first one
        // added wins the lookup.
        baseHandlers.add(generalHandler);
        baseHandlers.add(downloadHandler);
        baseHandlers.add(uploadHandler);
    }

    /**
     * HTTP请求路由
     *
     * @param requestModel
     * @throws ServletException
     * @throws IOException
     */
    public void route(RequestModel requestModel) throws ServletException, IOException {
        // A body without requestType, such as the filter's answer to an unreadable request, goes to
        // the general handler, which returns the header's error.
        String cmipSubUrl = requestModel.getJsonObj().optString("requestType", "general");

        BaseHandler baseHandler = getHandler(cmipSubUrl);
        // An unknown requestType yields null here, so the router itself writes nothing to the
        // response.
        if (baseHandler != null) {
            baseHandler.process(requestModel.getRequest(), requestModel.getResponse());
        }
    }

    /**
     * 路由处理器映射
     *
     * @param cmipSubUrl
     * @return
     */
    private BaseHandler getHandler(String cmipSubUrl) {
        // Cache keys are the exact strings received, so "Upload" and "upload" become separate
        // entries for the same handler.
        BaseHandler handler = request2Handlers.get(cmipSubUrl);
        // Misses are never cached, so each request with an unknown type rescans the whole list.
        if (handler == null) {
            for (BaseHandler h : baseHandlers) {
                if (cmipSubUrl.equalsIgnoreCase(h.getRequestType())) {
                    handler = h;
                    request2Handlers.put(cmipSubUrl, handler);
                    break;
                }
            }
        }
        return handler;
    }
}

/*
 * Runs a business module chosen at run time: a BaseAdapter bean looked up by name, or a method
 * picked by name on an object. invokeAdapterMethod reads bizCode and bizType from the request
 * body, then passes the request and response entities to invoke. invoke fetches the bean named
 * after bizType and calls its excute with them. methodInvoke takes the method name from the
 * request body and calls the matching (ReqTransEntity, RespTransEntity) method on the instance or
 * its direct superclass.
 */
package com.dranolor.cmip.sdk.common.utils.reflect;

import com.dranolor.cmip.app.listener.ApplicationContextHelper;
import com.dranolor.cmip.sdk.adapter.BaseAdapter;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.exception.OtherException;
import com.dranolor.cmip.sdk.common.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class InvokeUtil
{
    private static Logger logger = Logger.getLogger(InvokeUtil.class);

    /**
     * Only params[0] and params[1] are passed on, so the array needs at least two elements. A
     * shorter array, a lookup failure or a bean that is not a BaseAdapter all end as
     * OTHER_INVOKE_002.
     */
    public static Object invoke(String className, Object[] params)
        throws OtherException
    {
        try
        {
            // className is reassigned here, so the log lines and the exception report the adjusted
            // name, not the raw argument.
            className = StringUtil.toFirstLetterLowerCase(className.trim());
            BaseAdapter extJarClass = (BaseAdapter) ApplicationContextHelper
                .getBean(className);

            logger.info("正在执行模块" + className);
            return extJarClass.excute(params[0], params[1]);
        }
        catch (Exception e)
        {
            logger.error("业务模块反射时出错，类名:" + className, e);
            throw new OtherException("OTHER_INVOKE_002", className, e);
        }
    }

    public static Object methodInvoke(Object instance, Object req, Object resp)
        throws OtherException
    {
        ReqTransEntity reqEntity = (ReqTransEntity) req;
        String methodName = "";
        Method method = null;

        try
        {
            methodName = reqEntity.getBody().getMethodName().trim();
            try
            {
                // getDeclaredMethod sees only methods declared on that exact class. An inherited
                // method is found only by the fallback below, and only on the direct superclass;
                // one declared higher up ends as OTHER_INVOKE_002.
                method = instance.getClass().getDeclaredMethod(methodName,
                    ReqTransEntity.class, RespTransEntity.class);
            }
            catch(NoSuchMethodException e){
                logger.info("执行反射，给定类中未找到方法，将在父类中查找");
                method = instance.getClass().getSuperclass().getDeclaredMethod(methodName,
                        ReqTransEntity.class, RespTransEntity.class);
            }
            // An exception thrown inside the target method arrives wrapped in
            // InvocationTargetException and is reported as OTHER_INVOKE_003.
            return method.invoke(instance, req, resp);
        }
        catch (NoSuchMethodException e)
        {
            logger.error("未找到对应的方法，类名:" + instance.getClass() + ",方法名:"
                + methodName, e);
            throw new OtherException("OTHER_INVOKE_002", methodName, e);
        }
        catch (Exception e)
        {
            logger.error("反射时出错,类名:" + instance.getClass() + ",方法名:"
                + methodName, e);
            throw new OtherException("OTHER_INVOKE_003", methodName, e);
        }
    }
    
    public static Object invokeAdapterMethod(ReqTransEntity te, RespTransEntity respte)
        throws OtherException
    {
        Object ret = null;
        try
        {
            JSONObject buJson = JSONObject.fromObject(te.getBody());
            String bizCode = buJson.getString("bizCode");
            String bizType = buJson.getString("bizType");
            List<Object> paramList = new ArrayList<Object>();
            paramList.add(te);
            paramList.add(respte);
            logger.info("调用" + bizCode + "的" + bizType + "模块开始");
            ret = InvokeUtil.invoke(bizType, paramList.toArray());
            logger.info("调用" + bizCode + "的" + bizType + "模块结束");

        }
        catch (Exception e)
        {
            logger.error("反射初始化异常", e);
            // An OtherException from invoke is rethrown unchanged so its error code survives.
            // Anything else, such as a missing bizType key, is wrapped.
            if (!OtherException.class.isAssignableFrom(e.getClass()))
            {
                throw new OtherException(e);
            }
            throw (OtherException) e;
        }
        return ret;
    }
}

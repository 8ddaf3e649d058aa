/*
 * Spring injects a DefaultDao into a static field so non-managed code can fetch it statically; the
 * getter returns null until that injection runs.
 */
package com.dranolor.cmip.app.common.util;

import com.dranolor.cmip.app.common.dao.DefaultDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceDaoUtils {
    private static DefaultDao defaultDao;

    public static DefaultDao getDefaultDao() {
        return defaultDao;
    }

    @Autowired(required = true)
    public void setDefaultDao(DefaultDao defaultDao) {
        // A null argument falls back to a newly constructed DefaultDao, so after injection the
        // static field is non-null.
        if(null == defaultDao) ServiceDaoUtils.defaultDao = new DefaultDao();
        else ServiceDaoUtils.defaultDao = defaultDao;
    }
}

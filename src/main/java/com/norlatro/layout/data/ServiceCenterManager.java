/*
 * Process-wide holder for the customer-service configuration. It also holds a separate loaded flag
 * that callers set once the data arrives.
 */
package com.norlatro.layout.data;

import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;

/**
 * 客服中心配置 (登录后由服务器下发)
 */
public class ServiceCenterManager {
    private static final ServiceCenterManager instance = new ServiceCenterManager();
    private ServiceCenterBean serviceCenterBean;
    /**
     * Set only through setLoaded, independent of the bean. Nothing here makes loaded follow
     * whether serviceCenterBean is set.
     */
    private boolean loaded;

    public static ServiceCenterManager getInstance() {
        return instance;
    }

    public ServiceCenterBean getServiceCenterBean() {
        return serviceCenterBean;
    }

    public void setServiceCenterBean(ServiceCenterBean serviceCenterBean) {
        this.serviceCenterBean = serviceCenterBean;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isServiceDataLoaded() {
        return loaded;
    }
}

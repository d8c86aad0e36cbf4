/*
 * Lazily creates a single ServiceApi through CreateTaskFactory on the first getService call, then
 * keeps returning that same static instance on every later call.
 */
package com.pribevan.xsb_service.application;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_service.api.ServiceApi;

public class ServiceApplication extends XSBCoreApplication {
    private static ServiceApi service;

    public static ServiceApi getService()
    {
        if (service == null)
        {
            service = CreateTaskFactory.createService(ServiceApi.class);
        }
        return service;
    }

}

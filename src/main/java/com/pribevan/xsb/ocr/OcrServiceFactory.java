package com.pribevan.xsb.ocr;

import com.pribevan.xsb.ocr.mvp.OcrService;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * The OCR API on the network core; the core puts the app's API address before the relative paths.
 */
public class OcrServiceFactory {

    private static OcrService service;

    /**
     * The service is made on the first call and then shared by every caller.
     */
    public static OcrService getService() {
        if (service == null) {
            service = CreateTaskFactory.createService(OcrService.class);
        }
        return service;
    }
}

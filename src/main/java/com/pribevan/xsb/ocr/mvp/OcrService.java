/*
 * Declares the POST call to ocr/getResult that turns an OcrRequest into an OcrResponse task.
 */
package com.pribevan.xsb.ocr.mvp;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.basebean.RT;

public interface OcrService {

    @POST("ocr/getResult")
    BaseTask<RT<OcrResponse>> getResult(OcrRequest request);
}

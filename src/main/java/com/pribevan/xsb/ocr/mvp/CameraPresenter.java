/*
 * Sends the image path, key and scale parameter as an OcrRequest to the OCR service and hands the
 * resulting task to getHttpData under request code 1.
 */
package com.pribevan.xsb.ocr.mvp;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb.ocr.CameraPreviewActivity;
import com.pribevan.xsb.ocr.OcrServiceFactory;

public class CameraPresenter extends IBasePresenter<CameraPreviewActivity> {
    public void getOrcResult(String path,String key,String scaleParam){
        getHttpData(OcrServiceFactory.getService().getResult(new OcrRequest(path, key, scaleParam)), 1);
    }
}

package com.pribevan.xsb.ocr.mvp;

/**
 * Body of ocr/getResult: one camera frame and where the backend should send it for recognition.
 */
public class OcrRequest {
    //Base64 of the JPEG frame
    public String image;
    //the recognition service's address, from the screen's extras
    public String api_url;
    //the parameters for that service, from the screen's extras
    public String api_params;

    /**
     * Values are stored as given, null included; image must already be Base64.
     */
    public OcrRequest(String image, String api_url, String api_params) {
        this.image = image;
        this.api_url = api_url;
        this.api_params = api_params;
    }
}

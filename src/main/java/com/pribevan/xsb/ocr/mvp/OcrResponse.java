package com.pribevan.xsb.ocr.mvp;

/**
 * Answer of ocr/getResult: whether the frame was recognised and what the result dialog shows.
 */
public class OcrResponse {
    //true when the frame was recognised
    public boolean result;
    //text of the dialog
    public String middle_content;
    //picture of the dialog, may be empty
    public String middle_image;
    //label of the dialog's button
    public String button_content;
    //what the button does: "close" or "continue"
    public String button_action;
}

/*
 * Pairs each file type with the uppercase hex string of its leading bytes, read through getValue;
 * FileUtils.getFileType, used by ViewUtils.saveImage, returns one of these constants.
 */
package com.pribevan.utils;

/**
 * 文件类型与其文件头（十六进制，大写）；前缀相同的类型里较长的在前
 */
public enum FileType {
    JPEG("FFD8FF"),
    PNG("89504E47"),
    GIF("47494638"),
    TIFF("49492A00"),
    BMP("424D"),
    PDF("255044462D312E"),
    ZIP("504B0304"),
    RAR("52617221"),
    DOC("D0CF11E0"),
    MP3("494433"),
    XML("3C3F786D6C"),
    HTML("68746D6C3E");

    private final String value;

    FileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

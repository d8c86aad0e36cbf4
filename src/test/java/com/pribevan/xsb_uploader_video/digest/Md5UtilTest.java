package com.pribevan.xsb_uploader_video.digest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Md5Util gives the 32-digit lower-case MD5, zero-padded, and an empty string for no input. */
public class Md5UtilTest {

    @Test
    public void digestsToPaddedLowerHexAndNothingForNoInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // its digest has bytes below 0x10, which must keep their leading zero
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
        // An empty string and null both give an empty result rather than a 32-digit value.
        assertEquals("", Md5Util.md5(""));
        assertEquals("", Md5Util.md5(null));
    }
}

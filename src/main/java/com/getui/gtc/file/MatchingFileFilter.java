package com.getui.gtc.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files and folders whose name contains the given text.
 */
final class MatchingFileFilter implements FileFilter {
    private final String ext;

    MatchingFileFilter(String ext) {
        this.ext = ext;
    }

    @Override
    public boolean accept(File file) {
        // Matches the text anywhere in the name, not only as an ending; null text accepts nothing.
        return ext != null && file.getName().contains(ext);
    }
}

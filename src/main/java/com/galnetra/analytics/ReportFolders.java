/*
 * Keeps pending report files in one folder per Level under files/shw_report. init must run first,
 * since getDir builds on the root it sets; until then getBatches returns an empty map. getBatches
 * lists each level's folder, sorts the files and wraps them in a SinkBatch.
 */
package com.galnetra.analytics;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Where report files wait for upload: one folder per level under the app's files folder.
 */
public final class ReportFolders {

    public enum Level {
        PRIORITIZED("prioritized"), NORMAL("normal");

        final String folder;

        Level(String folder) {
            this.folder = folder;
        }
    }

    private static File root;

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "shw_report");
    }

    public static File getDir(Level level) {
        File dir = new File(root, level.folder);
        // mkdirs creates the folder on demand and its return value is ignored, so an existing
        // folder and a failure both pass through; on failure, listFiles later returns null.
        dir.mkdirs();
        return dir;
    }

    /**
     * The files waiting in each level's folder, oldest name first.
     */
    public static Map<Level, SinkBatch> getBatches() {
        Map<Level, SinkBatch> batches = new EnumMap<>(Level.class);
        if (root == null) {
            return batches;
        }
        for (Level level : Level.values()) {
            File[] files = getDir(level).listFiles();
            ArrayList<File> list = new ArrayList<>();
            // listFiles returns null when the folder is missing or unreadable; that level still
            // gets an empty batch, so once init has run the map has one entry per level.
            if (files != null) {
                // File sorts by path name, so "oldest first" holds only when names sort by age, as
                // fixed-width timestamps do; "100" sorts before "99".
                Arrays.sort(files);
                list.addAll(Arrays.asList(files));
            }
            batches.put(level, new SinkBatch(list));
        }
        return batches;
    }

    /**
     * Keeps the collection it is given, not a copy.
     */
    public static final class SinkBatch {
        private final Collection<File> files;

        SinkBatch(Collection<File> files) {
            this.files = files;
        }

        public Collection<File> getFiles() {
            return files;
        }
    }
}

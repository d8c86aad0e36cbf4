/*
 * Checks the round trip of PerfFileUtils in a temporary folder. Saving twice to one path merges
 * records that share a key by summing their counts and values, and loading skips lines it can't
 * parse. A missing file loads as an empty list.
 */
package com.xiaomi.perf;

import com.xiaomi.core.ReportItem;
import com.xiaomi.perf.data.PerfRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PerfFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only key, count and value vary between records, and type, code and level are fixed.
     */
    private static PerfRecord record(String key, long count, long value) {
        PerfRecord r = new PerfRecord();
        r.type = 1;
        r.key = key;
        r.code = 200;
        r.level = 3;
        r.count = count;
        r.value = value;
        return r;
    }

    @Test
    public void recordsAreMergedSavedAndReadBack() throws Exception {
        String path = new File(tmp.getRoot(), "perf").getPath();
        PerfFileUtils.savePerfRecords(path, new ReportItem[]{record("launch", 3, 120), record("feed", 1, 40),
                record("skip", 0, 10)});
        // Launch becomes 3+2 = 5 and 120+30 = 150, as asserted below, and neither the null entry
        // nor the zero-count "skip" record shows up among the two lines loaded.
        PerfFileUtils.savePerfRecords(path, new ReportItem[]{record("launch", 2, 30), null});

        List records = PerfFileUtils.loadPerfRecords(path);
        assertEquals(2, records.size());
        assertEquals(true, records.contains(
                "{\"type\":1,\"key\":\"launch\",\"code\":200,\"level\":3,\"count\":5,\"value\":150}"));
        assertEquals(true, records.contains(
                "{\"type\":1,\"key\":\"feed\",\"code\":200,\"level\":3,\"count\":1,\"value\":40}"));
        assertFalse(new File(path + ".lock").exists());
    }

    @Test
    public void malformedLinesAreSkippedAndAMissingFileReadsEmpty() throws Exception {
        File file = tmp.newFile("perf2");
        // Only the first line is well formed: the second has a key without the type#key#code#level
        // parts, and the third has a non-numeric count.
        org.apache.commons.io.FileUtils.writeStringToFile(file,
                "1#ok#200#3%%%2#7\nbad-key%%%1#1\n1#x#200#3%%%n#1\n", "UTF-8");
        List records = PerfFileUtils.loadPerfRecords(file.getPath());
        assertEquals(1, records.size());
        assertEquals(0, PerfFileUtils.loadPerfRecords(new File(tmp.getRoot(), "none").getPath()).size());
    }
}

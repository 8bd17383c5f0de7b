// Stand-in for Huawei HMS Scan Kit (com.huawei.hms.ml.scan.HmsScanAnalyzerOptions): holds only the members the app calls.
package com.huawei.hms.ml.scan;

/**
 * Which code formats a scan accepts, as a bit mask of HmsScan.*_SCAN_TYPE (0 = all).
 */
public class HmsScanAnalyzerOptions {
    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {
        private int mode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            for (int t : moreTypes) mode |= t;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}

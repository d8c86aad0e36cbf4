package cn.torvavel.news.listen;

import android.app.Activity;

/** Pages the float is shown over or kept off, in the two ways FloatManager reads. */
class ListenPages {
    /** Availability pages show the float only while isAvailable() is false. */
    public static class AvailabilityPage extends Activity implements Availability {
        /**
         * This is static, so a test sets it before the page starts and must reset it afterwards.
         */
        static boolean available;

        @Override
        public boolean isAvailable() {
            return available;
        }
    }

    /** Pages without the interface are read by reflection. */
    public static class FlagPage extends Activity {
        static boolean disable;

        /**
         * Read by name through reflection, so keep this name as it is.
         */
        public Boolean isAudioFloatDisable() {
            return disable;
        }
    }
}

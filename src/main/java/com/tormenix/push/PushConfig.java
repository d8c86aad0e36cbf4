/*
 * Holds push settings that are fixed once built: two notification icon resources, the listener for
 * client ids and pass-through messages, and a set of activity names to filter. Values go onto
 * Builder in any order, then build() copies them into final fields.
 */
package com.tormenix.push;

import com.tormenix.theme.PushMessageListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送配置：通知图标、消息回调、收到推送时不弹应用内通知的页面
 */
public class PushConfig {
    public final int smallIcon;
    public final int largeIcon;
    public final PushMessageListener pushListener;
    public final Set<String> filterActivities;

    private PushConfig(Builder builder) {
        smallIcon = builder.smallIcon;
        largeIcon = builder.largeIcon;
        pushListener = builder.pushListener;
        filterActivities = builder.filterActivities;
    }

    public static class Builder {
        private int smallIcon;
        private int largeIcon;
        private PushMessageListener pushListener;
        /**
         * Starts as an empty set, so a config built without setFilterActivities still has a
         * non-null set.
         */
        private Set<String> filterActivities = new HashSet<>();

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setLargeIcon(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setPushListener(PushMessageListener pushListener) {
            this.pushListener = pushListener;
            return this;
        }

        public Builder setFilterActivities(Set<String> filterActivities) {
            // A null argument is ignored and the previous set is kept. A non-null set is stored as
            // given rather than copied, so later changes to it show through the built config.
            if (filterActivities != null) this.filterActivities = filterActivities;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}

/*
 * Declares a single check for whether something is available.
 */
package cn.torvavel.news.listen;

public interface Availability {
            boolean isAvailable();
        }

/*
 * Five sort orders: none, or ascending or descending by title or by date.
 */
package com.android.player.offlinedl;

public enum SortType {
    NONE,
    TITLE_ASC,
    TITLE_DESC,
    DATE_ASC,
    DATE_DESC
}

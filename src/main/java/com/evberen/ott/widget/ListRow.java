/*
 * Plain subclass of Row that adds no members.
 */
package com.evberen.ott.widget;

public class ListRow extends Row {
}

package com.evberen.ott.widget;

/**
 * Base of the list rows (ListRow); it holds nothing of its own.
 */
public class Row {
}

/*
 * The three states a Resource carries: data ready, failed, or still loading.
 */
package com.obtevik.playerui.utils

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}

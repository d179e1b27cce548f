/*
 * Declares an empty interface with no methods to implement.
 */
package com.vallevel.rbtsdkui.util

interface ImageLoaderCallback

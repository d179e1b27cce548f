/*
 * Declares an empty class with no members or behavior.
 */
package com.vallevel.rbtsdkui.util

class CustomShadowEffect {
}

/*
 * Declares a class whose companion object holds no members.
 */
package com.vallevel.rbtsdkui.application

class SharedPrefProviderConstants {
    companion object {
    }
}

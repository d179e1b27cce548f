/*
 * Declares a package-private class that has no members.
 */
package com.pelvedor.orichat;

class OriConstants {
}

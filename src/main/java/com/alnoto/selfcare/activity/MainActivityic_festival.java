/*
 * Empty class holding only a public no-argument constructor, with no state.
 */
package com.alnoto.selfcare.activity;

class MainActivityic_festival {
    public MainActivityic_festival() {
    }
}

/*
 * Empty class with a public no-argument constructor and no fields or behavior.
 */
package com.alnoto.selfcare.activity;

class MainActivityic_independence {
    public MainActivityic_independence() {
    }
}

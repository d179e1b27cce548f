/*
 * Stateless empty class whose only member is a public no-argument constructor.
 */
package com.alnoto.selfcare.activity;

class MainActivityic_launcher {
    public MainActivityic_launcher() {
    }
}

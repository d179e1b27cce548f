/*
 * An empty class whose only content is the data binding build-info annotation.
 */
package com.alnoto.selfcare.activity;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}

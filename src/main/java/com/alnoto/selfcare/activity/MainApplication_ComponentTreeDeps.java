/*
 * Empty marker class whose only content is Hilt's component-tree-dependencies annotation.
 */
package com.alnoto.selfcare.activity;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

@ComponentTreeDeps
class MainApplication_ComponentTreeDeps {
  public MainApplication_ComponentTreeDeps() {
  }
}

// Stands in for ImmersionBar 2.x's keyboard listener: the served 3.x one under the old name.
package com.gyf.barlibrary;

public interface OnKeyboardListener extends com.gyf.immersionbar.OnKeyboardListener {
}

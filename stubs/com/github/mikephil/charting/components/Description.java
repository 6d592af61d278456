/* Stand-in for MPAndroidChart's chart Description (the registry does not serve the library). */
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}

/*
 * Stand-in for de.nitri.gauge.Gauge, which the registry does not serve: a plain View that keeps
 * the value it is given and draws no dial.
 */
package de.nitri.gauge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Gauge extends View {
    private float value;

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }
}

// Stand-in for MPAndroidChart's legend (not served): only its enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

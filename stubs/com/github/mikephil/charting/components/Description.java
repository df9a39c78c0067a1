// Stand-in for MPAndroidChart's chart description (not served): only its enabled flag.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

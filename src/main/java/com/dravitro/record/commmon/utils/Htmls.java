/*
 * HTML snippets: line break, non-breaking space, and a colored-text format template.
 */
package com.dravitro.record.commmon.utils;

public interface Htmls {
	String br = "<br>";
	String color = "<font color='%s'>%s</font>";
	String space = "&nbsp;";
}

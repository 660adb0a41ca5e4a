package com.obvatra.Acva;

/**
 * The attribute sets that the custom preferences read by index, as aapt generates them in R.
 */
public final class Styleables
{
	public static final int[] MainPreference = R.styleable.MainPreference;

	public static final int[] ImageWidgetListImage = R.styleable.ImageWidgetListImage;
}

package com.sollalix.SollalixSSP;

/**
 * Size modes passed to BaseAdView.setADViewSize; SollalixBanner.init always uses FIT_SCREEN.
 */
public class SollalixADSize
{
	public static final int FIT_SCREEN = 0;
}

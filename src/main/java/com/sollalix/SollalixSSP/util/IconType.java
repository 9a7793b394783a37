package com.sollalix.SollalixSSP.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The SDK's icons, shipped as PNG files in the jar beside this class.
 */
public enum IconType {
	ICON_CLOSE("close.png");

	private final String fileName;

	IconType(String fileName) {
		this.fileName = fileName;
	}

	public Drawable getDrawable(Context context) {
		// The file name is resolved relative to this class's package, so the PNG must sit in the
		// same package directory.
		return new BitmapDrawable(context.getResources(), IconType.class.getResourceAsStream(fileName));
	}
}

package com.lh.app;

import android.view.View;

import java.io.File;

import org.robolectric.annotation.GraphicsMode;

/** The start with a PNG of the window: Robolectric's native graphics (Linux x86_64). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPng extends Start {

	@Override
	protected void save(View root, File file) throws Exception {
		drawPng(root, file);
	}
}

/*
 * Three execute overloads take a flag, a bitmap or a filename, and each body is empty.
 */
package org.cocos2dx.callback;

import android.graphics.Bitmap;

public class callbackUsing {
	public void execute(boolean flag) {

	}

	public void execute(Bitmap bmp) {

	}

	public void execute(String filename) {

	}
}

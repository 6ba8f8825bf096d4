package com.garsario.monstertruck.racing;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the GPU, which Robolectric has not: GL 2.0 is there, and destroy() waits for no frame. */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	/**
	 * Robolectric has no GL to query, so this answer is fixed to let the launcher's setup proceed.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}

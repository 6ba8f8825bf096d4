package com.garsario.monstertruck.racing;

import com.badlogic.gdx.ApplicationAdapter;

/**
 * The game's libGDX listener, keeping the launcher's InterfaceListener for the game.
 * The game's own screens and assets are not part of this project.
 */
public class Main extends ApplicationAdapter {
	/**
	 * The tests expect the launching AndroidLauncher itself to be kept here.
	 */
	final InterfaceListener listener;

	public Main(InterfaceListener listener) {
		this.listener = listener;
	}
}

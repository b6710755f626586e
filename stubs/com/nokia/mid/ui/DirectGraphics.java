/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only what
 * SpriteRenderer calls. The flip is real, drawn through MIDP 2.0 Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

	public static final int FLIP_HORIZONTAL = 0x2000;

	private final Graphics graphics;

	DirectGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	/**
	 * Draws the whole image at x, y, mirrored left to right when manipulation is FLIP_HORIZONTAL.
	 * An anchor of 0 means TOP | LEFT.
	 */
	public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
		int transform = (manipulation == FLIP_HORIZONTAL) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
				anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}

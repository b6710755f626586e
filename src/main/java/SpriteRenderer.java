import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteRenderer {
	
	private static final int SCREEN_WIDTH = 176;
	private static final int SCREEN_HEIGHT = 208;

	private static DirectGraphics directGraphics;

	private SpriteRenderer() {
	}

	/**
	 * Carga imagen desde res
	 */
	static Image loadImage(String name) {
		try {
			return Image.createImage("/res/" + name + ".png");
		} catch (IOException e) {
			e.printStackTrace();
			// Callers get null when the image is missing.
			return null;
		}
	}
	
	/**
	 * Dibuja un stack de "frames" invertido hacia los lados con información proveniente de un array de short con la siguiente estructura:
	 * [0]Frame X,
	 * [1]Frame Y,
	 * [2]Width,
	 * [3]Height,
	 * [4]Izquierda (Real),
	 * [5]Derecha (Invertido)
	 * [6]piso,
	*/
	static final void drawFrames(Graphics g, Image image, int x, int y, short[] framesInfo, boolean left) {
		if (left) {
			// Each frame takes seven shorts, so the array length must be a multiple of seven.
			for (int i = 0; i < framesInfo.length; i += 7) {
				// Subtracting the height puts the frame's bottom edge at y plus the floor offset.
				drawImageRegion(g, image, x + framesInfo[i + 4], y - framesInfo[i + 3] + framesInfo[i + 6], framesInfo[i], framesInfo[i + 1], framesInfo[i + 2], framesInfo[i + 3]);
			}
		} else {
			for (int i = 0; i < framesInfo.length; i += 7) {
				drawImageFlipped(g, image, x + framesInfo[i + 5], y - framesInfo[i + 3] + framesInfo[i + 6], framesInfo[i], framesInfo[i + 1], framesInfo[i + 2], framesInfo[i + 3]);
			}
		}
	}

	/**
	 * Dibuja región normal en MIDP
	 */
	static final void drawImageRegion(Graphics g, Image image, int x, int y, int sx, int sy, int w, int h) {
		g.setClip(x, y, w, h);
		g.drawImage(image, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
		// Resets the clip to the whole 176x208 screen, dropping any clip the caller had set.
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/**
	 * Dibuja imagen invertida
	 */
	static final void drawImageFlipped(Graphics g, Image image, int x, int y, int sx, int sy, int w, int h) {
		g.setClip(x, y, w, h);
		directGraphics = DirectUtils.getDirectGraphics(g);
		// Flipping mirrors the whole image, so the source region starts at width minus sx minus w.
		// For example, width 100, sx 10 and w 20 put it at 70, drawn at x minus 70.
		directGraphics.drawImage(image, x - (image.getWidth() - sx - w), y - sy, 0, DirectGraphics.FLIP_HORIZONTAL);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

}

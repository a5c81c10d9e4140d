// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

/** A line of text, a square of the font size a character; nothing is drawn. */
public class CCLabel extends CCNode {
	private final float fontSize;
	private String text;

	private CCLabel(float fontSize) {
		this.fontSize = fontSize;
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		CCLabel label = new CCLabel(fontSize);
		label.setString(text);
		return label;
	}

	public void setString(String text) {
		this.text = text;
		setContentSize(text.length() * fontSize, fontSize);
	}

	public void setColor(ccColor3B color) {
	}

	/** The text shown. */
	@Override
	public String toString() {
		return text;
	}
}

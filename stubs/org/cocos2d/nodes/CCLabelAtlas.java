// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.nodes;

/** Text drawn from a strip of equal character cells in assets/; nothing is drawn. */
public class CCLabelAtlas extends CCNode {
	private final int itemWidth, itemHeight;
	private String text;

	private CCLabelAtlas(int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		CCSprite.sprite(charMapFile);
		CCLabelAtlas label = new CCLabelAtlas(itemWidth, itemHeight);
		label.setString(text);
		return label;
	}

	public void setString(String text) {
		this.text = text;
		setContentSize(text.length() * itemWidth, itemHeight);
	}

	/** The text shown. */
	@Override
	public String toString() {
		return text;
	}
}

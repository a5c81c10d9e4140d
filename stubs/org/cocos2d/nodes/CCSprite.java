// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** An image from assets/, sized from its PNG header, anchored at its centre. */
public class CCSprite extends CCNode {
	public static CCSprite sprite(String assetName) {
		CCSprite sprite = new CCSprite();
		sprite.setAnchorPoint(0.5f, 0.5f);
		byte[] header = new byte[24];
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(assetName)) {
			new DataInputStream(in).readFully(header);
		} catch (IOException e) {
			throw new IllegalArgumentException("no image " + assetName, e);
		}
		ByteBuffer size = ByteBuffer.wrap(header, 16, 8);
		sprite.setContentSize(size.getInt(), size.getInt());
		return sprite;
	}
}

package com.melnovio.booster.clean.master;

import android.graphics.Movie;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's GIF decoder: Robolectric has none, so Movie.decodeStream gives null. This reads a
 * GIF's size from its screen descriptor and its duration from the frame delays of its graphic
 * control extensions, as a device's decoder reports them; it draws nothing. Registered for every
 * run in robolectric.properties.
 */
@Implements(Movie.class)
public class ShadowGifMovie {

	private int width;
	private int height;
	private int duration;

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(is);
			byte[] signature = new byte[6];
			in.readFully(signature);
			if (!new String(signature, "US-ASCII").startsWith("GIF")) {
				return null;
			}
			Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
			ShadowGifMovie gif = Shadow.extract(movie);
			gif.width = word(in);
			gif.height = word(in);
			int flags = in.readUnsignedByte();
			in.readUnsignedShort(); // background colour index, pixel aspect ratio
			skipColorTable(in, flags);
			for (int block = in.read(); block != 0x3B && block != -1; block = in.read()) {
				if (block == 0x21 && in.readUnsignedByte() == 0xF9) {
					in.readUnsignedByte(); // block size: 4
					in.readUnsignedByte(); // disposal flags
					gif.duration += word(in) * 10; // delay in hundredths of a second
					in.readUnsignedByte(); // transparent colour index
					skipSubBlocks(in);
				} else if (block == 0x21) {
					skipSubBlocks(in);
				} else if (block == 0x2C) {
					in.readFully(new byte[8]); // left, top, width, height
					skipColorTable(in, in.readUnsignedByte());
					in.readUnsignedByte(); // LZW minimum code size
					skipSubBlocks(in);
				} else {
					break;
				}
			}
			return movie;
		} catch (IOException e) {
			return null;
		}
	}

	@Implementation
	protected int width() {
		return width;
	}

	@Implementation
	protected int height() {
		return height;
	}

	@Implementation
	protected int duration() {
		return duration;
	}

	@Implementation
	protected boolean setTime(int relativeMilliseconds) {
		return true;
	}

	private static int word(DataInputStream in) throws IOException {
		return in.readUnsignedByte() | in.readUnsignedByte() << 8;
	}

	private static void skipColorTable(DataInputStream in, int flags) throws IOException {
		if ((flags & 0x80) != 0) {
			in.readFully(new byte[3 << ((flags & 7) + 1)]);
		}
	}

	private static void skipSubBlocks(DataInputStream in) throws IOException {
		for (int size = in.readUnsignedByte(); size > 0; size = in.readUnsignedByte()) {
			in.readFully(new byte[size]);
		}
	}
}

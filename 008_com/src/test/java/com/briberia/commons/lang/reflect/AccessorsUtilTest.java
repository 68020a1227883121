/*
 * Checks AccessorsUtil.snapPrimitiveContent, which writes one line of name=value pairs read
 * through the getters of a given interface, after an optional prefix and minus a set of excluded
 * names.
 */
package com.briberia.commons.lang.reflect;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/**
 * The one-line dumps of the data entities list the simple values of their interface's getters.
 */
public class AccessorsUtilTest {

	public enum Format { HD, SD }

	public interface Video {
		int getWidth();
		boolean isProgressive();
		Format getFormat();
		Object getFrame();
		String getName();
	}

	@Test
	public void snapshotListsSimpleGettersByName() {
		// getFrame returns a plain Object and is left out of the output; getHidden is not on the
		// Video interface and is never read.
		Video v = new Video() {
			public int getWidth() { return 1920; }
			public boolean isProgressive() { return true; }
			public Format getFormat() { return Format.HD; }
			public Object getFrame() { return new Object(); }
			public String getName() { return "in1"; }
			@SuppressWarnings("unused")
			public int getHidden() { return 7; }
		};
		// The prefix comes first, then the properties sorted by name, each after "; "; the "is" of
		// isProgressive is dropped the same way as "get".
		assertEquals("URI=x; format=HD; name=in1; progressive=true; width=1920",
				AccessorsUtil.snapPrimitiveContent(Video.class, v, null, "URI=x"));
		// Excluding "name" removes that pair, and with a null prefix the line starts with the
		// separator.
		assertEquals("; format=HD; progressive=true; width=1920",
				AccessorsUtil.snapPrimitiveContent(Video.class, v, Collections.singleton("name"), null));
	}
}

/*
 * Checks the build's resources two ways: reflection over every nested class of R confirms each id
 * resolves to a resource of the same type and name, and every layout is loaded under portrait and
 * landscape qualifiers, as a drawable when its root is a selector and as an inflated view
 * otherwise.
 */
package com.pv.verizon.mod31.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.StateListDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.ModTestRunner;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** The packed resources match the checked-in R.java, and every layout loads. */
@RunWith(ModTestRunner.class)
public class ResourcesTest {

	/**
	 * Layouts whose XML the app loads as drawables; they are checked again by id after the
	 * reflective pass.
	 */
	private static final int[] LAYOUTS_USED_AS_DRAWABLES = { R.layout.menu_button, R.layout.dropdown_button_close,
			R.layout.dropdown_button_open, R.layout.more_button_small, R.layout.preview_button };

	@Test
	public void everyFieldOfRNamesItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String where = type.getSimpleName() + "." + f.getName();
				// Resource names read package:type/entry, so R.id.list must resolve to
				// com.pv.android.verizon.mod:id/list.
				assertEquals(where, "com.pv.android.verizon.mod:" + type.getSimpleName() + "/" + f.getName(), res.getResourceName(id));
				assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
				count++;
			}
		}
		// The total of fields across all R classes; adding or removing a resource changes it, and
		// this count must follow.
		assertEquals(1208, count);
	}

	@Test
	public void everyLayoutLoadsInBothOrientations() throws Exception {
		for (String qualifiers : new String[] { "port", "land" }) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			// The theme wrapper lets layouts resolve theme attributes when inflated or drawn.
			Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Black_NoTitleBar);
			Resources res = context.getResources();
			LayoutInflater inflater = LayoutInflater.from(context);
			for (Field f : R.layout.class.getFields()) {
				int id = f.getInt(null);
				String where = qualifiers + " layout " + f.getName();
				// A selector root makes the file a state list drawable, which cannot be inflated
				// as a view.
				if ("selector".equals(rootTag(res, id))) {
					assertTrue(where, res.getDrawable(id, context.getTheme()) instanceof StateListDrawable);
				} else {
					// The FrameLayout parent supplies layout params for the root, and false keeps
					// the view unattached.
					assertNotNull(where, inflater.inflate(id, new FrameLayout(context), false));
				}
			}
			for (int id : LAYOUTS_USED_AS_DRAWABLES) {
				assertTrue(res.getResourceEntryName(id), res.getDrawable(id, context.getTheme()) instanceof StateListDrawable);
			}
		}
	}

	private static String rootTag(Resources res, int id) throws Exception {
		try (XmlResourceParser parser = res.getLayout(id)) {
			// Skips the start-of-document event to reach the first element, whose tag name is
			// returned.
			while (parser.next() != XmlPullParser.START_TAG) {
			}
			return parser.getName();
		}
	}
}

/*
 * Robolectric tests that check the app's manifest and resources agree with each other and with the
 * generated R class. They cover the manifest's label, icon, banner, theme and Play services
 * meta-data, string lookups, the windowNoTitle flag of two themes, the AdsAttrs styleable, and the
 * id-to-name mapping of every R field. All tests share one Application from RuntimeEnvironment and
 * the helpers info() and noTitle(), and they need no particular order.
 */
package com.valrelor.cp760li;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * GET_META_DATA is needed here, or metaData would come back null and the version test would
	 * fail at getInt.
	 */
	private ApplicationInfo info() throws Exception {
		return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
	}

	/**
	 * A fresh theme per call keeps styles applied in earlier calls from leaking in. The hasValue
	 * check stops an unset attribute from passing as false through the getBoolean default.
	 */
	private boolean noTitle(int style) {
		Resources.Theme theme = app.getResources().newTheme();
		theme.applyStyle(style, true);
		TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle});
		assertTrue(a.hasValue(0));
		return a.getBoolean(0, false);
	}

	@Test
	public void manifestTakesIdentityFromResources() throws Exception {
		ApplicationInfo info = info();
		assertEquals("Program", info.loadLabel(app.getPackageManager()).toString());
		assertEquals(R.drawable.app_icon, info.icon);
		assertEquals(R.drawable.app_banner, info.banner);
		assertEquals(R.style.UnityThemeSelector, info.theme);
	}

	@Test
	public void stringsResolve() {
		assertEquals("Unknown issue", app.getString(R.string.common_google_play_services_unknown_issue));
		assertEquals("Program", app.getString(R.string.app_name));
		int[] s = {R.string.s1, R.string.s2, R.string.s3, R.string.s4, R.string.s5, R.string.s6, R.string.s7};
		// Index i maps to resource s(i+1); for example i = 0 expects R.string.s1 to read "s1".
		for (int i = 0; i < s.length; i++)
			assertEquals("s" + (i + 1), app.getString(s[i]));
	}

	@Test
	public void manifestCarriesPlayServicesVersion() throws Exception {
		int version = app.getResources().getInteger(R.integer.google_play_services_version);
		// The same integer is read once from resources and once from manifest meta-data, so the
		// two sources must match.
		assertEquals(version, info().metaData.getInt("com.google.android.gms.version"));
	}

	@Test
	public void themesApply() {
		assertTrue(noTitle(R.style.Theme_IAPTheme));
		assertFalse(noTitle(R.style.UnityThemeSelector));
	}

	@Test
	public void adViewReadsAdsAttrs() {
		AttributeSet set = Robolectric.buildAttributeSet().addAttribute(R.attr.adSize, "BANNER")
				.addAttribute(R.attr.adSizes, "BANNER,FULL_BANNER").addAttribute(R.attr.adUnitId, "unit").build();
		TypedArray a = app.obtainStyledAttributes(set, R.styleable.AdsAttrs);
		assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
		assertEquals("BANNER,FULL_BANNER", a.getString(R.styleable.AdsAttrs_adSizes));
		assertEquals("unit", a.getString(R.styleable.AdsAttrs_adUnitId));
	}

	@Test
	public void everyIdNamesItsResource() throws Exception {
		// R.styleable is skipped because its int fields are indices into attribute arrays, not
		// resource ids.
		for (Class<?> type : R.class.getClasses())
			for (Field f : type.getFields())
				if (f.getType() == int.class && type != R.styleable.class) {
					int id = f.getInt(null);
					// Dots in entry names become underscores in R field names, so style
					// "Theme.IAPTheme" must match field Theme_IAPTheme.
					String name = app.getResources().getResourceEntryName(id).replace('.', '_');
					assertEquals(type.getSimpleName() + "/" + f.getName(), app.getResources().getResourceTypeName(id) + "/" + name);
				}
	}
}

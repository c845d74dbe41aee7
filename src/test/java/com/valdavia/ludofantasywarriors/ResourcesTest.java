/*
 * Checks under Robolectric that the app's packaged resources are wired correctly: ids in both
 * generated R classes map back to matching resources, the manifest refers to the expected label,
 * images, theme and Play services version, the two themes set the window flags, LoadingImageView
 * attributes parse, and a formatted string takes its argument. Every test reads from the shared
 * Context and Resources fields and stands alone.
 */
package com.valdavia.ludofantasywarriors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResourcesTest {
    /**
     * JUnit builds a new instance for each test, so these are fetched after Robolectric has set up
     * that test's application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfBothRClassesResolvesToItsResource() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.valdavia.ludofantasywarriors.resources.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable fields hold int arrays and attribute indexes rather than resource ids,
                // so getInt and the lookups below would not apply to them.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    String name = res.getResourceEntryName(id);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    // Dots in resource names become underscores in R field names, so
                    // UnityThemeSelector.Translucent is stored as UnityThemeSelector_Translucent.
                    assertEquals(field.getName(), name.replace('.', '_'));
                    // Both R classes are looked up under the app package name, so the second
                    // class's resources must be merged into the app package.
                    assertEquals(id, res.getIdentifier(name, type.getSimpleName(), context.getPackageName()));
                }
            }
        }
    }

    @Test
    public void applicationCarriesItsResources() throws Exception {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        int version = res.getInteger(R.integer.google_play_services_version);
        // A value of 0 would also match a missing meta-data key, because getInt returns 0 for an
        // absent key.
        assertNotEquals(0, version);
        assertEquals(version, info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void themesGiveFullScreenAndTranslucentWindows() {
        // TypedArray indexes follow this array, so 0 is translucency and 1 is fullscreen.
        int[] window = {android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen};
        TypedArray base = new ContextThemeWrapper(context, R.style.UnityThemeSelector)
                .obtainStyledAttributes(window);
        TypedArray translucent = new ContextThemeWrapper(context, R.style.UnityThemeSelector_Translucent)
                .obtainStyledAttributes(window);
        assertFalse(base.getBoolean(0, false));
        assertTrue(base.getBoolean(1, false));
        assertTrue(translucent.getBoolean(0, false));
        assertTrue(translucent.getBoolean(1, false));
    }

    @Test
    public void loadingImageViewAttributesAreRead() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleCrop, "true")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_width")
                .build();
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.LoadingImageView);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        // A delta of 0 works because 1.5 is exactly representable as a float.
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        // The enum name adjust_width must resolve to the value 1.
        assertEquals(1, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
    }

    @Test
    public void unknownIssueMessageNamesTheApp() {
        String message = res.getString(R.string.common_google_play_services_unknown_issue, "Example");
        // The trailing space checks that the argument is substituted whole at the start of the
        // message.
        assertTrue(message, message.startsWith("Example "));
    }
}

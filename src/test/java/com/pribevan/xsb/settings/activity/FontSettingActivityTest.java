/*
 * Checks the font settings screen. The text-size choices save a size that WebTextSizeUtils turns
 * into a percentage. The typeface choices set the FontManager's current font, which text views
 * created afterwards pick up. The before-step clears the saved size and the current font so each
 * test starts from the defaults.
 */
package com.pribevan.xsb.settings.activity;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.FontManager;
import com.pribevan.view.RoundTextView;
import com.pribevan.web.weblistener.WebTextSizeUtils;
import com.pribevan.xsb.choiceview.item.SingleChoiceItemViewH;
import com.pribevan.xsb.settings.SettingsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FontSettingActivityTest {
    private FontManager fonts;

    @Before
    public void defaults() {
        SPUtil.get().remove(SettingsConstants.FONT_SIZE_KEY);
        fonts = FontManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Null clears the current font, giving the system-font state the typeface test starts
        // from.
        fonts.setCurrentFont(null);
    }

    @Test
    public void choosingASizeSavesFontSizeThatTheArticlePageReads() {
        FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        ViewGroup sizes = activity.mFontSizeChoiceView;
        // nothing saved: the default size (medium) is checked
        assertTrue(((SingleChoiceItemViewH) sizes.getChildAt(2)).isChecked());

        // Child 4 is the largest size row. Its click checks it, unchecks the default and saves
        // SIZE_LARGE under font_size, which the article page reads as 120.
        sizes.getChildAt(4).performClick();
        assertTrue(((SingleChoiceItemViewH) sizes.getChildAt(4)).isChecked());
        assertFalse(((SingleChoiceItemViewH) sizes.getChildAt(2)).isChecked());
        int saved = SPUtil.get().getInt("font_size", -1);
        assertEquals(SettingsConstants.SIZE_LARGE, saved);
        assertEquals(120, WebTextSizeUtils.getTextSize(saved));

        // The smallest row, child 0, saves a size read back as 90.
        sizes.getChildAt(0).performClick();
        assertEquals(90, WebTextSizeUtils.getTextSize(SPUtil.get().getInt("font_size", -1)));
        // reopened, the page checks the saved size
        FontSettingActivity again = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        assertTrue(((SingleChoiceItemViewH) again.mFontSizeChoiceView.getChildAt(0)).isChecked());
    }

    @Test
    public void theChosenTypefaceAppliesToTextShownAfterwards() {
        FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        ViewGroup choices = activity.mFontChoiceView;
        // The serif entry of the font map is the instance both the row and the manager must hold.
        Typeface serif = fonts.getFontMap().get("衬线体");
        // each row previews its own font; the system row is last and checked
        SingleChoiceItemViewH first = (SingleChoiceItemViewH) choices.getChildAt(0);
        assertEquals("衬线体", first.getTitle().getText().toString());
        assertSame(serif, first.getTitle().getTypeface());
        assertTrue(((SingleChoiceItemViewH) choices.getChildAt(4)).isChecked());

        first.performClick();
        assertEquals("衬线体", fonts.getCurrentFont());
        assertSame(serif, fonts.getTypeface());
        // A view created after the choice, attached and laid out by idling, must already use
        // serif.
        RoundTextView text = new RoundTextView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(serif, text.getTypeface());
        // the preview rows keep their own font
        assertSame(fonts.getFontMap().get("等宽体"), ((SingleChoiceItemViewH) choices.getChildAt(2)).getTitle().getTypeface());

        // The last row is the system font: choosing it clears the current font, returns
        // Typeface.DEFAULT and removes current_font from the preferences.
        choices.getChildAt(4).performClick();
        assertNull(fonts.getCurrentFont());
        assertSame(Typeface.DEFAULT, fonts.getTypeface());
        assertNull(SPUtil.get().getString("current_font", null));
    }
}

/*
 * Keeps one app-wide font choice: display names map to typefaces built lazily from two parallel
 * string-array resources, the chosen name is saved through SPUtil, and its Typeface is applied to
 * TextViews. The constructor restores the saved name only if it is still in the map, so a removed
 * or stale name falls back to Typeface.DEFAULT. setCurrentFont updates the name, the typeface and
 * the saved value together, and applyFontTo previews a font without changing the choice.
 */
package com.pribevan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.utils.SPUtil;

import java.util.LinkedHashMap;

/**
 * 应用字体：当前选用的字体（未选用时为系统默认字体）
 */
public class FontManager {
    private static final String CURRENT_FONT_KEY = "current_font";
    private static FontManager instance;
    private final Context context;
    private Typeface typeface = Typeface.DEFAULT;
    private LinkedHashMap<String, Typeface> fontMap;
    private String currentFont;

    private FontManager(Context context) {
        this.context = context;
        // context must already be set at this point, because getFontMap reads the resources
        // through it.
        String font = SPUtil.get().getString(CURRENT_FONT_KEY, null);
        if (font != null && getFontMap().containsKey(font)) {
            currentFont = font;
            typeface = getFontMap().get(font);
        }
    }

    public static synchronized FontManager getInstance(Context context) {
        // The application context is stored, not an Activity, so the singleton does not hold a
        // screen; after the first call, the context argument is ignored.
        if (instance == null)
            instance = new FontManager(context.getApplicationContext());
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * 可选的字体，按资源里的顺序：显示名 -> 字体
     */
    public LinkedHashMap<String, Typeface> getFontMap() {
        if (fontMap == null) {
            fontMap = new LinkedHashMap<>();
            Resources res = context.getResources();
            String[] names = res.getStringArray(R.array.app_font_names);
            String[] families = res.getStringArray(R.array.app_font_families);
            // Names and families are paired by index, and the loop stops at the shorter array, so
            // any extra entries are dropped. A repeated name keeps its first position but takes
            // the later typeface.
            for (int i = 0; i < names.length && i < families.length; i++) {
                fontMap.put(names[i], Typeface.create(families[i], Typeface.NORMAL));
            }
        }
        return fontMap;
    }

    /**
     * 当前字体的显示名，系统字体时为 null
     */
    public String getCurrentFont() {
        return currentFont;
    }

    /**
     * 选用字体并保存；null 或不认识的名字为系统字体
     */
    public void setCurrentFont(String font) {
        Typeface chosen = font == null ? null : getFontMap().get(font);
        currentFont = chosen == null ? null : font;
        typeface = chosen == null ? Typeface.DEFAULT : chosen;
        // The resolved name is saved, not the argument, so an unknown name is saved the same way
        // as null.
        SPUtil.get().put(CURRENT_FONT_KEY, currentFont);
    }

    public void applyCurrentFont(View view) {
        // Views that are not TextViews are left as they are.
        if (view instanceof TextView) ((TextView) view).setTypeface(typeface);
    }

    /**
     * 用指定的字体显示（预览），null 为系统字体
     */
    public void applyFontTo(TextView view, String font) {
        Typeface chosen = font == null ? null : getFontMap().get(font);
        view.setTypeface(chosen == null ? Typeface.DEFAULT : chosen);
    }
}

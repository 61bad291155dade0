package cm.adwa.kiwoti.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontUtils {

    /**
     * Overrides a particular font path with the path provided
     * @param context to get access to {@link android.content.res.AssetManager}
     *                instance
     * @param defaultFontNameToOverride the name of the font to override e.g serif
     * @param customFontFileNameInAssets the path of the new font to use that is relative to
     *                                   the assets folder
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            // The argument must match a static field name declared in Typeface, e.g. "SERIF";
            // otherwise the exception is logged and the font stays unchanged.
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // A null target works because the field is static, and every later lookup of that
            // default gets the custom typeface.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e(FontUtils.class.getSimpleName(), "overrideFont: "+e.getMessage() );
        }
    }

}

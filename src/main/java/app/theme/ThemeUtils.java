package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.app.brazilnoticias.R;

public final class ThemeUtils {

  /**
   * Index 0 is read as android:theme and index 1 as theme, so keep this order.
   */
  public static final int[] themeAttrs =
      new int[] {
        android.R.attr.theme,
        R.attr.theme
      };

  public static final int[] overlayAttrs =
      new int[] {
        R.attr.materialThemeOverlay
      };

  /**
   * Wraps the context in a context wrapper that applies the theme overlay set by
   * materialThemeOverlay, unless there is none or the context already uses it.
   *
   * @param context The context for the application or activity.
   * @param attrs The attributes for the view.
   * @param defStyleAttr The default style attribute.
   * @param defStyleRes A resource identifier of a style resource that supplies default values for
   *     the view, used only if defStyleAttr is 0 or can not be found in the theme.
   * @return The wrapped context, or the given context if no overlay is applied.
   */
  public static Context createThemedContext(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr,
            defStyleRes);
    // 0 means no materialThemeOverlay is set, and the context is returned unwrapped.
    int themeId = overlayArray.getResourceId(0, 0);
    overlayArray.recycle();
    // A context that already wraps the same overlay is not wrapped again, so repeated calls do not
    // stack overlays.
    boolean shouldBeWrapped =
        !(context instanceof ContextThemeWrapper) ||
        ((ContextThemeWrapper) context).getThemeResId() != themeId;

    if (themeId == 0 || !shouldBeWrapped) {
      return context;
    }
    ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, themeId);

    // A theme set with android:theme or theme is applied on top of the overlay.
    TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
    int androidThemeResId = themeArray.getResourceId(0, 0);
    int legacyAppCompatThemeResId = themeArray.getResourceId(1, 0);
    themeArray.recycle();

    // android:theme takes precedence over theme when both are set.
    int themeResId = androidThemeResId != 0 ? androidThemeResId : legacyAppCompatThemeResId;
    if (themeResId != 0) {
      // With force set to true, the view's theme overrides values that the overlay defines.
      wrappedContext.getTheme().applyStyle(themeResId, true);
    }
    return wrappedContext;
  }
}

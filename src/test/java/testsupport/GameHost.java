package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanneza.third.fx.shiyi.SplashActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays the host's part: launches the launcher activity, follows the splash to MAIN_ACT, agrees to updates. */
public final class GameHost {
    private GameHost() {
    }

    /** Starts the launcher activity and the activity its splash hands over to. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The launcher is set up and the test waits until its splash starts the next activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Loop.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main class is taken from the intent, so the test follows whatever activity the
        // splash names.
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, next).setup();
    }

    /** Waits for a new engine to load its page, pressing "更新" whenever the update prompt shows. */
    public static EgretNativeAndroid awaitEngine(Activity game, EgretNativeAndroid before) {
        // Presses "更新" on every round, because the prompt can appear only after the check
        // finishes.
        Loop.until(() -> {
            Button update = findButton(game.findViewById(android.R.id.content), "更新");
            if (update != null) {
                update.performClick();
            }
            EgretNativeAndroid engine = EgretNativeAndroid.latest();
            // A new engine counts only once its url is set, meaning its page is loading.
            return engine != before && engine != null && engine.url != null;
        });
        return EgretNativeAndroid.latest();
    }

    /**
     * Depth-first search, returning the first Button whose text equals the given text, or null.
     */
    public static Button findButton(View view, String text) {
        // contentEquals compares the CharSequence from getText without converting it first.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of a type under a view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the first match in depth-first order
        // is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

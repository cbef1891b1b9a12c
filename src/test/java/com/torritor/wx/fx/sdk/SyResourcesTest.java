/*
 * Checks the SDK's resources under Robolectric in three ways. Each listed layout must inflate and
 * hold every looked-up view id as an instance of the expected class. The strings, dimension,
 * colours, animations and drawables the code reads must resolve. Every entry pinned in public.xml
 * must have the same id in the resource table and in one of the two compiled id classes. The
 * LAYOUTS rows drive the first test through inflate and expect. The themed exit layouts share one
 * id set, and the guidance layouts share another. All inflation and resource reads go through one
 * ContextThemeWrapper on sy_web_activity_style.
 */
package com.torritor.wx.fx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torritor.sy.sdk.core.web.SDKWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sy SDK's resources: each layout inflates by its committed R id with the views the code looks up, of the types
 *  it casts to; the resource table agrees with com.torritor.wx.fx.sdk.R wherever it has the name. */
@RunWith(RobolectricTestRunner.class)
public class SyResourcesTest {

    /**
     * Short aliases keep the LAYOUTS rows readable; each is the class a looked-up view is cast to.
     */
    private static final Class<?> V = View.class, T = TextView.class, I = ImageView.class, F = FrameLayout.class,
            L = LinearLayout.class, B = Button.class;
    /**
     * The four themed exit popups share one set of ids, so they are checked in one loop instead of
     * four rows.
     */
    private static final int[] THEMED_EXIT = {R.layout.sy_popup_exit_ysmdsl, R.layout.sy_popup_exit_dhcl,
            R.layout.sy_popup_exit_dhmx, R.layout.sy_popup_exit_ssxcz};
    /**
     * The base guidance layout and its four themed variants share the same title, content and two
     * button ids.
     */
    private static final int[] GUIDANCE = {R.layout.wx_lib_view_guidance, R.layout.wx_lib_view_guidance_ysmdsl,
            R.layout.wx_lib_view_guidance_dhcl, R.layout.wx_lib_view_guidance_dhmx, R.layout.wx_lib_view_guidance_ssxcz};

    /** layout, then pairs of view id and the type the code casts it to */
    private static final Object[][] LAYOUTS = {
            {R.layout.sy_activity_web_container, R.id.sy_fl_web_container, F, R.id.sy_fl_panel, V},
            {R.layout.sy_activity_scroll_container, R.id.sy_fl_scroll_container, F, R.id.sy_fl_web_container, F},
            {R.layout.sy_fragment_web_view, R.id.syWebView, SDKWebView.class},
            {R.layout.sy_fragment_sign_up_prompt},
            {R.layout.wx_lib_protocol_container, R.id.wx_protocol_container, F},
            {R.layout.sy_popup_exit, R.id.sy_exit_iv_picture, I, R.id.sy_exit_btn_continue, T, R.id.sy_exit_btn_close, T},
            {R.layout.sy_popup_switch, R.id.sy_ll_switch_account, L, R.id.sy_ll_switch_bottom, L,
                    R.id.sy_tv_switch_account_title, T, R.id.sy_tv_switch_account_content, T,
                    R.id.sy_start_switch_btn_continue, T, R.id.sy_start_switch_btn_switch, T},
            {R.layout.sy_popup_silent_tip, R.id.sy_txt_silent_login_tip, T},
            {R.layout.sy_box_download_install_dialog, R.id.tvMessage, T, R.id.tvCancel, T, R.id.tvDownload, T},
            {R.layout.sy_box_sdk_skip_wxbox_dialog, R.id.ll_wechat_login_type, L, R.id.ll_box_login, L,
                    R.id.wx_btn_wechat_login, B, R.id.wx_btn_box_login, B, R.id.wx_iv_btbox_logo, I,
                    R.id.wx_tv_other_login_type, T},
            {R.layout.sy_box_install_box_yes_dialog, R.id.sdk_dialog_title, T, R.id.sdk_cancel, T, R.id.sdk_start, T},
            {R.layout.sy_float_ball_view, R.id.sy_float_container, V, R.id.sy_float_fall_iv, I, R.id.sy_float_red_point, V},
            {R.layout.sy_float_hide_prompt, R.id.sy_float_prompt_ll, L, R.id.sy_float_prompt_iv, I,
                    R.id.sy_float_prompt_tv_tip, T},
            {R.layout.sy_float_hide_flip_prompt, R.id.sy_iv_float_flip_prompt_icon, I, R.id.sy_btn_cancel, B,
                    R.id.sy_btn_dismiss, B},
            {R.layout.sy_fragment_splash_picture, R.id.sy_splash_iv, I},
            {R.layout.sy_fragment_splash_video, R.id.sy_splash_video, VideoView.class},
    };

    /**
     * Every inflation and resource lookup in the tests goes through this themed context, so all of
     * them see the same theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.sy_web_activity_style);

    /**
     * With attachToRoot true, inflate returns the new FrameLayout parent, not the layout's own
     * root; findViewById still searches down through the inflated views.
     */
    private View inflate(int layout) {
        // attached to a FrameLayout, as the float views and the fragment containers have them
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), true);
    }

    /**
     * Walks the arguments in pairs: index i is the id and i + 1 is the class. A missing view gives
     * null, and isInstance(null) is false, so an absent id fails the same assertion, with the id's
     * entry name as the message.
     */
    private static void expect(View root, Object... idsAndTypes) {
        Resources res = root.getResources();
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            View view = root.findViewById((int) idsAndTypes[i]);
            assertTrue(res.getResourceEntryName((int) idsAndTypes[i]), ((Class<?>) idsAndTypes[i + 1]).isInstance(view));
        }
    }

    @Test
    public void syLayoutsInflateWithTheViewsTheCodeLooksUp() {
        for (Object[] row : LAYOUTS) {
            // Copies everything after the layout id; a row with no pairs, such as
            // sy_fragment_sign_up_prompt, gives an empty array, so that layout is only checked to
            // inflate.
            Object[] views = new Object[row.length - 1];
            System.arraycopy(row, 1, views, 0, views.length);
            expect(inflate((int) row[0]), views);
        }
        for (int layout : THEMED_EXIT) {
            expect(inflate(layout), R.id.btn_exit_or_switch_left, T, R.id.btn_exit_or_switch_right, T,
                    R.id.tv_exit_or_switch_top, T, R.id.tv_exit_or_switch_content, T);
        }
        for (int layout : GUIDANCE) {
            expect(inflate(layout), R.id.tx_title, T, R.id.tv_content, T, R.id.btn_agree, B, R.id.btn_refuse, B);
        }
        // ActionFloatView casts the red point's params; BoxOneKeyLoginDialog sets the buttons' margins
        View ball = inflate(R.layout.sy_float_ball_view);
        // A view's layout params are built by its parent, so this holds only if the red point sits
        // in a parent producing FrameLayout.LayoutParams.
        assertTrue(ball.findViewById(R.id.sy_float_red_point).getLayoutParams() instanceof FrameLayout.LayoutParams);
        View box = inflate(R.layout.sy_box_sdk_skip_wxbox_dialog);
        // The box login button's params must carry margins, so its parent must produce
        // MarginLayoutParams.
        assertTrue(box.findViewById(R.id.wx_btn_box_login).getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        // The web view is checked against WebView too, besides the SDKWebView check in LAYOUTS.
        assertTrue(inflate(R.layout.sy_fragment_web_view).findViewById(R.id.syWebView) instanceof WebView);
    }

    @Test
    public void valuesTheCodeReads() {
        Resources res = context.getResources();
        // The format argument must appear in the result, so the string has a placeholder that
        // takes it.
        String tip = context.getString(R.string.sy_box_download_install_tip_str, "BT盒子");
        assertTrue(tip, tip.contains("BT盒子"));
        // Both arguments must come out as href targets, the first and then the second link in the
        // message.
        String protocol = context.getString(R.string.wx_person_provider_guidance_protocol_msg, "http://u/", "http://p/");
        assertTrue(protocol, protocol.contains("<a href=\"http://u/\">") && protocol.contains("<a href=\"http://p/\">"));
        assertNotNull(context.getString(R.string.wx_person_provider_guidance_welcome_msg));
        assertTrue(res.getDimension(R.dimen.sy_float_ball_size) > 0);
        // The colour values are not compared; a missing colour fails by throwing
        // Resources.NotFoundException.
        res.getColor(R.color.default_background_color);
        res.getColor(R.color.sy_float_select_color);
        res.getColor(R.color.sy_height_weight_color);
        assertNotNull(AnimationUtils.loadAnimation(context, R.anim.sy_fade_in));
        assertNotNull(AnimationUtils.loadAnimation(context, R.anim.sy_fade_out));
        // Each drawable must load through the themed context; the entry name is the message when
        // one gives null.
        for (int drawable : new int[]{R.drawable.sy_age_eight, R.drawable.sy_age_twelve, R.drawable.sy_age_sixteen,
                R.drawable.sy_exit_default_image, R.drawable.sy_float_air_bubbles_default_background,
                R.drawable.sy_float_fall_icon, R.drawable.sy_float_fall_icon_dhmx, R.drawable.sy_float_hide_gif_01,
                R.drawable.sy_float_hide_gif_03, R.drawable.sy_tg2_bg, R.drawable.sy_tg2_bg2, R.drawable.sy_tg2_white,
                R.drawable.sy_tg2_switch_switch_btn}) {
            assertNotNull(res.getResourceEntryName(drawable), context.getDrawable(drawable));
        }
    }

    /** every pin of public.xml is in the resource table and in one of the committed R classes, at the same value */
    @Test
    public void resourceTableAgreesWithTheCommittedR() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // folder that holds src/main/res.
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // Only entries written with type, name and id in that order, in double quotes, match; the
        // id is read as hex after 0x.
        Matcher pin = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(pins);
        int count = 0;
        while (pin.find()) {
            String type = pin.group(1), name = pin.group(2);
            // parseUnsignedInt reads the hex digits as an unsigned value, so 7f010000 becomes
            // 2130771968, and ids with the top bit set still fit an int.
            int id = Integer.parseUnsignedInt(pin.group(3), 16);
            assertEquals(type + "/" + name, id, context.getResources().getIdentifier(name, type, context.getPackageName()));
            // Stays null unless a nested class named like the type has the field, and then the
            // assertion below fails.
            Integer committed = null;
            // Both id classes are searched; a match in the second overwrites one in the first, so
            // a name present in both is compared with the second class's value.
            for (Class<?> r : new Class<?>[]{R.class, com.lanneza.third.fx.shiyi.R.class}) {
                for (Class<?> t : r.getDeclaredClasses()) {
                    if (t.getSimpleName().equals(type)) {
                        try {
                            // The fields are static, so the receiver passed to getInt is null.
                            committed = t.getField(name).getInt(null);
                        } catch (NoSuchFieldException ignored) {
                            // in the other R class
                        }
                    }
                }
            }
            assertEquals(type + "/" + name, Integer.valueOf(id), committed);
            count++;
        }
        // More than 100 pins must have matched, so a file the pattern fails to read cannot pass
        // with no checks made.
        assertTrue(count > 100);
    }
}

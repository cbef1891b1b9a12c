/*
 * Inflates the demo page layout under the app theme and checks that each listed button id resolves
 * to a Button. It also checks that both input ids resolve to a TextInputLayout holding an
 * EditText, and that the two release label strings resolve under their ids.
 */
package com.lanneza.third.fx.shiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** public.xml and the committed R classes agree: the resource table carries the committed ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void demoPageInflatesByCommittedIds() {
        // TextInputLayout needs a Material or AppCompat theme to inflate, hence the wrapper
        // carrying AppTheme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.welrebex.R.style.AppTheme);
        // A null parent inflates the layout on its own, without layout params from any container.
        View page = LayoutInflater.from(context).inflate(R.layout.wxfx_activity_main, null);

        int[] buttons = {R.id.btn_config_switch, R.id.btn_config_switch_platform, R.id.btn_host_show,
                R.id.btn_host_show_platform, R.id.btn_login, R.id.btn_logout, R.id.btn_vip_check, R.id.btn_vip,
                R.id.btn_switch_account, R.id.btn_pay, R.id.btn_float_show, R.id.btn_float_dismiss, R.id.btn_report,
                R.id.btn_report_server_page, R.id.btn_report_create_role_page, R.id.btn_report_create_role,
                R.id.btn_report_enter_game, R.id.btn_report_upgrade_level, R.id.btn_stimulate_ad};
        for (int id : buttons) {
            View button = page.findViewById(id);
            // The resource entry name is the failure message, so a failing check names the id that
            // broke.
            assertTrue(context.getResources().getResourceEntryName(id), button instanceof Button);
        }
        for (int id : new int[]{R.id.edit_level, R.id.edit_money}) {
            // The cast checks the view's type, and getEditText checks that an edit text sits
            // inside it.
            assertNotNull(((TextInputLayout) page.findViewById(id)).getEditText());
        }
        assertEquals("当前环境：正式", context.getString(R.string.sy_demo_btn_release));
        assertEquals("平台通知：正式", context.getString(R.string.sy_demo_btn_platform_release));
    }
}

/*
 * Checks LoginActivity's first-time tips dialog and agreement tick on their own. Agreeing must be
 * stored in the xiakeqimi_user_first_login preference so the dialog is not shown again, and
 * refusing must close login and leave the flag set. open() is shared with LoginFlowTest.
 */
package com.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.app.AppTestCase;
import com.app.Screens;
import com.app.login.activity.LoginActivity;
import com.app.login.dialog.LoginTipsDialog;
import com.pribenex.app.util.XPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginScreenTest extends AppTestCase {

    /**
     * Package-private for LoginFlowTest; setup() drives the activity through create, start and
     * resume, so the tips dialog already shows on first open.
     */
    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void firstTimeTipsAgreeIsRemembered() {
        LoginActivity login = open();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof LoginTipsDialog && tips.isShowing());
        tips.findViewById(R.id.tv_submit).performClick();
        assertFalse(tips.isShowing());
        assertFalse(login.isFinishing());
        // The preference is read with a default of true, so false here can only come from
        // agreeing.
        assertFalse(XPreferencesUtils.getBooleanValue(login, "xiakeqimi_user_first_login", true));

        // Clearing ShadowDialog's record makes a null latest dialog prove that the second open
        // showed none.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTheTipsClosesLogin() {
        LoginActivity login = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(login.isFinishing());
        // Refusing leaves the flag at true, so the tips come back on the next open.
        assertTrue(XPreferencesUtils.getBooleanValue(login, "xiakeqimi_user_first_login", true));
    }

    @Test
    public void wechatNeedsTheTickedAgreement() {
        LoginActivity login = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        ImageView select = login.findViewById(R.id.iv_select);

        login.findViewById(R.id.tv_login_wechat).performClick();
        assertEquals("请阅读并同意协议", Screens.toast());

        select.performClick();
        // Each tap flips the tick, swapping the drawable between the radio_true and radio_false
        // mipmaps.
        assertEquals(com.pribenex.app.R.mipmap.radio_true, shadowOf(select.getDrawable()).getCreatedFromResId());
        select.performClick();
        assertEquals(com.pribenex.app.R.mipmap.radio_false, shadowOf(select.getDrawable()).getCreatedFromResId());
    }
}

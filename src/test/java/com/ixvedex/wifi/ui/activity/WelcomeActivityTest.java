/*
 * Checks where WelcomeActivity leads after its delay: to LoginAndRegActivity with a deep link's
 * userName and pwd passed on as extras and the terms shown, to HomeActivity when a login is
 * stored, and nowhere when back is pressed on the splash.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvedex.wifi.AppJobs;

import org.junit.Test;

/** Job 1: the splash leads to the login-or-register screen, or home when a token is stored. */
public class WelcomeActivityTest extends AppJobs {

    @Test
    public void loggedOutGoesToLoginOrRegisterWithTheDeepLinkAndTheTerms() {
        phone.launch("ixvedexwifi://login?userName=13800000001&pwd=secret1&gwid=GW10001");
        assertEquals(WelcomeActivity.class, phone.top().getClass());
        // The splash is still on top right after launch; one second is enough for it to move on.
        phone.waitFor(1000);
        Activity top = phone.top();
        assertEquals(LoginAndRegActivity.class, top.getClass());
        assertEquals("13800000001", top.getIntent().getStringExtra("userName"));
        assertEquals("secret1", top.getIntent().getStringExtra("pwd"));
        assertTrue(phone.screenTexts().contains("同意"));
    }

    @Test
    public void loggedInGoesHome() {
        loggedIn("13800000002", "secret2");
        phone.launch(null);
        phone.waitFor(2000);
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        phone.launch(null);
        // Back before the delay ends must drop the pending navigation, leaving no activity on top
        // at all.
        phone.back();
        phone.waitFor(1000);
        assertNull(phone.top());
    }
}

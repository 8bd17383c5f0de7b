/*
 * Drives the get-an-account page end to end. The first test goes from the start screen's get
 * button into NewWebviewActivity, then calls the page's bridge methods directly, as the page's
 * script would. It checks three results: a picked album picture ends in a callback naming an
 * uploaded file, a failed WeChat answer reaches the page as appPayCallback('fail'), and a wrong
 * then right login lands on HomeActivity. The second test opens the page directly to check link
 * routing, that a non-back key leaves it open, and that a dismissed file chooser still answers.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.constant.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zhihu.matisse.Matisse;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 30: the H5 get-an-account page and its JS bridge: picture upload to the server, pay (WeChat's answer back to the page), then login. */
public class NewWebviewActivityTest extends AppJobs {

    @Test
    public void pageUploadsAnIdPictureThenLogsIn() throws Exception {
        // The account must exist on the server before launch so the later toLogin with this
        // password succeeds; its last argument is the gwid the page URL is checked for.
        server.addAccount("13800000006", "abc12345", "钱七", "GW10001");
        agreed();
        phone.launch(null);
        assertTrue(phone.waitForText("一键领卡", 10000));
        Activity start = phone.top();
        phone.accessPoint("acmewifi", "AA:BB:CC:10:00:01", -50, 2437);
        phone.tap("tvGet");
        phone.tap("继续");
        assertTrue(phone.waitForText("实名认证领上网账号", 10000)); // the title its caller sends
        NewWebviewActivity page = (NewWebviewActivity) phone.top();
        assertTrue(page.webView.getUrl().contains("gwid=GW10001"));

        // A real PNG in the app's cache gives the album a readable file to pick; a 64x40 blue
        // bitmap is enough for the upload.
        File pic = new File(phone.app.getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.BLUE);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album is set before picturePicker so the picker offers this one picture, and it is
        // set back to null once the upload is checked.
        Matisse.setAlbum(Collections.singletonList(Uri.fromFile(pic)));
        page.picturePicker(); // as the page calls android.picturePicker()
        phone.settle();
        phone.tap("open_album");
        android.webkit.WebView web = (android.webkit.WebView) page.webView.getView();
        // Polls up to 50 times at 100 ms, about 5 s, for the callback script; String.valueOf turns
        // a null URL, before anything has loaded, into text that startsWith can check.
        for (int i = 0; i < 50 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:pictureP"); i++) {
            phone.waitFor(100);
        }
        // The callback argument must begin with the server's upload path, which shows the picture
        // went to the server and not just a local file.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:picturePickeCallback('" + server.url() + "/stub/upload/"));
        Matisse.setAlbum(null);

        // placeCardOrder returns the six pay values joined by '|', passed in that order to pay.
        String[] order = server.placeCardOrder("13800000006").split("\\|");
        page.pay(order[0], order[1], order[2], order[3], order[4], order[5]); // as the page calls android.pay(...)
        phone.wechatAnswers(BaseResp.ErrCode.ERR_COMM, server.lastPrepayId());
        phone.waitFor(1500);
        assertEquals("支付失败", ((TextView) phone.find("tvPayStatus")).getText().toString());
        phone.tap("tvBack");
        // Going back from the result screen is what sends the failure to the page's script.
        assertEquals("javascript:appPayCallback('fail')", shadowOf(web).getLastLoadedUrl());

        // A wrong password first brings up the error dialog, which must be dismissed before the
        // second attempt.
        page.toLogin("13800000006", "wrong");
        assertTrue(phone.waitForText("账号或密码错误", 10000));
        phone.tap("确定");
        page.toLogin("13800000006", "abc12345");
        assertTrue(phone.waitForText("138****0006", 10000));
        assertEquals(HomeActivity.class, phone.top().getClass());
        assertEquals("13800000006", MyApplication.getMyApplication().getUserInfo().phone);
        // Login closes both the account page and the start screen, so back from home cannot return
        // to them.
        assertTrue(page.isDestroyed() && start.isDestroyed());
    }

    @Test
    public void otherSitesOpenInTheBrowserKeysOtherThanBackStayAndADismissedChooserAnswersThePage() {
        agreed();
        NewWebviewActivity page = (NewWebviewActivity) phone.open(new Intent(phone.app, NewWebviewActivity.class)
                .putExtra("url", "http://h5.example/views/register?platform=android&gwid=GW10001&app=wifi"));
        // A link on the page's own host stays in the WebView (false); another host is handed out
        // (true) and ends up in phone.outside.
        assertFalse(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://h5.example/views/register/agreement"));
        assertTrue(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://other.example/offer"));
        phone.settle();
        assertEquals(Uri.parse("https://other.example/offer"), phone.outside.get(phone.outside.size() - 1).getData());

        // Only the back key may finish the page; volume-up must leave it open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());

        List<Uri> answers = new ArrayList<>();
        page.webView.getWebChromeClient().openFileChooser(answers::add, "image/*", "");
        phone.settle();
        assertTrue(answers.toString(), phone.find("open_album") != null);
        phone.back(); // the chooser goes, no picture chosen
        // A dismissed chooser still answers exactly once, with a single null, so the page is not
        // left waiting for a file.
        assertEquals(Collections.singletonList(null), answers);
        assertEquals(page, phone.top());
    }
}

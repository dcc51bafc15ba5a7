/*
 * Displays the school authentication process screen, whose layout holds a web view that is pointed
 * at the school-authentication tips page path as soon as the activity is created.
 */
package com.drarotix.qun.activity.weibo;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.WebView;

import com.drarotix.qun.R;

public class SchoolAuthenticationProcessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_authentication_process);

        WebView wv= findViewById(R.id.wv_activity_school_authentication_process);
        wv.loadUrl("/m/tips.php?act=school_authentication");
    }
}

/*
 * An activity that finishes during onCreate, so opening it shows no screen.
 */
package cn.net.lanvador.blindservice.module;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class NavActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

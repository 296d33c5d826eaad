/*
 * Shared base for the app's screens. It turns on fullscreen before the framework creates the
 * activity, gives any installed toolbar an up arrow with no title, and makes both the back key and
 * the up arrow simply finish the activity. Subclasses read the content area's pixel height through
 * getContentHeight.
 */
package com.dalbenex.mindgames.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalbenex.mindgames.component.FullscreenHelper;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        // Must follow super.setSupportActionBar, since getSupportActionBar returns this toolbar
        // only after it is installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected int getContentHeight(){
        // Returns 0 until the content view has been laid out.
        return findViewById(android.R.id.content).getHeight();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FullscreenHelper.enableFullscreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }
}

/*
 * Entry activity that passes clicks on to BaseActivity and sets up its views once creation has
 * finished.
 */
package com.lanrolia.pianochordhelper;

import android.os.Bundle;
import android.view.View;

import com.lanrolia.pianochordhelper.ui.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after super.onPostCreate, by which point onCreate and onStart have completed.
        setUpViews();
    }
}

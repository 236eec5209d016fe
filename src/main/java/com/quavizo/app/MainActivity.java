/*
 * Entry activity whose whole content area is given to SubMainFragment.
 */
package com.quavizo.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavizo.app.audit.sub.SubMainFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // had, and adding one again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SubMainFragment()).commit();
        }
    }
}

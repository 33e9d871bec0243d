/*
 * Shows the notifications layout with its toolbar set as the action bar, and the floating action
 * button shows a long snackbar when tapped.
 */
package pt.fenbevio.grid.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.base.BaseActivity;

public class NotificationsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout must contain the toolbar and fab ids, because findViewById returns null
        // otherwise and the calls here would fail.
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show());
    }
}

package com.lantavo.in;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: it sets the screen's layout, makes the layout's Toolbar the action bar,
 * and leads the toolbar's Up arrow to the parent that the screen names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** @return whether the parent named in getParentClassNamesArray() can be opened through Up */
    protected abstract boolean isParentReachable();

    /** @return whether the layout's Toolbar (id toolbar) becomes the action bar */
    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    /** @return class names of the screens that Up may lead to; the first that loads is used */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    /** Sets this screen's layout. */
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent(this, ParentChecker.parentClass(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen's parent exists in this app.
     */
    public static class ParentChecker {

        /**
         * @param navigationStyle the style of the Up navigation; every screen here uses "material"
         */
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            return parentClass(activity) != null;
        }

        /** @return the first class named by the activity's parents that loads, other than its own */
        static Class<?> parentClass(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
            return null;
        }
    }
}

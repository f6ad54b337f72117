package com.ObtaLio.fahmidromo;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's activities. It sets the content view through {@link #setContentView()}
 * and sets up the action bar from the hooks that each activity overrides.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Sets the activity's content view.
	 */
	protected abstract void setContentView();

	/**
	 * Returns a string for use in referencing the activity in analytics.
	 */
	protected abstract String getActivityTitleForAnalytics();

	/**
	 * Returns a string that describes the type of activity.
	 */
	protected abstract String getActivityTypeForAnalytics();

	/**
	 * Returns true if the activity shows the details of a single item.
	 */
	protected abstract boolean isDetailActivity();

	/**
	 * Returns true if the up arrow leads to a parent activity.
	 */
	protected abstract boolean isParentReachable();

	/**
	 * Returns true if the activity sets its own window colour.
	 */
	protected abstract boolean getHandleCustomWindowColor();

	/**
	 * Returns the class names of the app's top-level activities.
	 */
	public abstract String[] getParentClassNamesArray();

	/**
	 * Returns true if the action bar is shown.
	 */
	protected abstract boolean isToolbarEnabled();

	/**
	 * Sets the content view, then shows the action bar when {@link #isToolbarEnabled()} and its
	 * up arrow when {@link #isParentReachable()}.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	/**
	 * Sets the title shown in the action bar.
	 *
	 * @param titleId The string resource of the title.
	 */
	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * Tells whether an activity has a parent to navigate up to.
	 */
	public static class NavigationHelper {

		/**
		 * @param activity The activity to navigate up from.
		 * @param style The navigation style of the app.
		 * @return True if the activity's parent class names name a class other than its own.
		 */
		public boolean isParentReachable(AndromoActivity activity, String style) {
			for (String className : activity.getParentClassNamesArray()) {
				if (!className.equals(activity.getClass().getName())) {
					return true;
				}
			}
			return false;
		}
	}
}

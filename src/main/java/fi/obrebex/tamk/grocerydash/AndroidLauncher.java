/*
 * Android activity that, when created, starts GroceryDashPrototype through the libGDX Android
 * backend with a default configuration.
 */
package fi.obrebex.tamk.grocerydash;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Runs after super.onCreate because the activity must be set up before libGDX creates its
		// view.
		initialize(new GroceryDashPrototype(), config);
	}
}

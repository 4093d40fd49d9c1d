package de.elneren.power.cubetris;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Options screen: sound, background, vibration and player name, stored in the default preferences
 * that GameActivity reads.
 */
public class OptionsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

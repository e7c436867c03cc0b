package com.org.joomusiclive.app;

import android.app.Activity;

/**
 * The Live TV screen, titled "Live TV" by the manifest; the project holds nothing yet of what it shows.
 */
public class LiveTVActivity extends Activity 
{
}

package com.org.joomusiclive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import drawsfeed.DrawsFeed;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private HttpServer feed;

	@Before
	public void startFeed() throws Exception
	{
		feed = DrawsFeed.start("stubs/feed/draws.csv");
	}

	@After
	public void stopFeed()
	{
		feed.stop(0);
	}

	/** Runs the main looper, for at most five seconds, until the table has rows. */
	static TableLayout waitForRows(Activity activity) throws InterruptedException
	{
		TableLayout tl = (TableLayout) activity.findViewById(R.id.main_table);
		for (int i = 0; i < 100 && tl.getChildCount() == 0; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return tl;
	}

	static String cells(TableLayout tl, int row)
	{
		TableRow tr = (TableRow) tl.getChildAt(row);
		String[] texts = new String[tr.getChildCount()];
		for (int i = 0; i < texts.length; i++)
		{
			texts[i] = ((TextView) tr.getChildAt(i)).getText().toString();
		}
		return Arrays.toString(texts);
	}

	@Test
	public void launcherButtonOpensRoyalDC()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.org.joomusiclive.app");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		main.findViewById(R.id.btnRoyalDC).performClick();
		assertEquals(RoyalDCActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void opensWithTheLatestDraws() throws Exception
	{
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading source..", shadowOf(dialog).getMessage());
		TableLayout tl = waitForRows(activity);
		assertFalse(dialog.isShowing());
		assertEquals(4, tl.getChildCount());
		assertEquals("[Time, 1, 2, 2, 2]", cells(tl, 0));
		assertEquals("[10:00 AM, 3394, 5671, 8820, 1146]", cells(tl, 1));
		assertEquals("[06:00 PM, 9023, 6614, 1738, 5590]", cells(tl, 3));
		assertNull(tl.getChildAt(1).getBackground());
		assertEquals(0xFF9C9C9C, ((ColorDrawable) tl.getChildAt(2).getBackground()).getColor());
	}

	@Test
	public void dateFieldOpensPickerOnTodayAndWritesThePickedDate()
	{
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		EditText field = (EditText) activity.findViewById(R.id.select_date);
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR), picker.getDatePicker().getYear());
		assertEquals(today.get(Calendar.MONTH), picker.getDatePicker().getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
		picker.updateDate(2026, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-01-05", field.getText().toString());
	}

	@Test
	public void showFetchesThePickedDate() throws Exception
	{
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		TableLayout tl = waitForRows(activity);
		EditText field = (EditText) activity.findViewById(R.id.select_date);

		field.setText("2026-12-10");
		activity.findViewById(R.id.btn_display).performClick();
		assertEquals(0, tl.getChildCount());
		waitForRows(activity);
		assertEquals(3, tl.getChildCount());
		assertEquals("[02:00 PM, 6630, 2248, 9105, 0473]", cells(tl, 2));

		// Unpicked: the table is cleared and no request is made.
		Dialog lastFetch = ShadowDialog.getLatestDialog();
		field.setText("Select Date");
		activity.findViewById(R.id.btn_display).performClick();
		assertEquals(0, waitForRows(activity).getChildCount());
		assertSame(lastFetch, ShadowDialog.getLatestDialog());

		// A date without draws: the feed answers an empty body.
		field.setText("2026-11-01");
		activity.findViewById(R.id.btn_display).performClick();
		waitForRows(activity);
		assertEquals("Don't have data !", ShadowToast.getTextOfLatestToast());
		assertEquals(1, tl.getChildCount());
	}

	@Test
	public void noConnectionFetchesNothing()
	{
		ConnectivityManager connec = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connec).setDefaultNetworkActive(false);
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		assertEquals("Not conencted to internet", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		activity.findViewById(R.id.btn_display).performClick();
		assertEquals("Not conencted to internet", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedFetchBuildsNoTable() throws Exception
	{
		feed.stop(0);
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		assertEquals(0, waitForRows(activity).getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void assertOpensAndCloses(int button, Class<?> target)
	{
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		if (button == 0)
		{
			activity.onBackPressed();
		}
		else
		{
			activity.findViewById(button).performClick();
		}
		assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refreshStartsTheScreenAfresh()
	{
		assertOpensAndCloses(R.id.btnRefresh, RoyalDCActivity.class);
	}

	@Test
	public void homeAndBackOpenMain()
	{
		assertOpensAndCloses(R.id.btnHome, MainActivity.class);
		assertOpensAndCloses(0, MainActivity.class);
	}

	@Test
	public void liveTvOpensItsScreen()
	{
		assertOpensAndCloses(R.id.btnLiveTv, LiveTVActivity.class);
		assertEquals("Live TV", Robolectric.setupActivity(LiveTVActivity.class).getTitle().toString());
	}

	@Test
	public void aboutShowsTheDialog()
	{
		RoyalDCActivity activity = Robolectric.setupActivity(RoyalDCActivity.class);
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.about)));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("JOOMUSIC", shadowOf(about).getTitle().toString());
		assertTrue(shadowOf(about).getMessage().toString().startsWith("Welcome to JooMusic Application !!"));
		assertEquals("OK", about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}

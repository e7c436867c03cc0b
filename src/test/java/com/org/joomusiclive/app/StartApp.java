package com.org.joomusiclive.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TableLayout;

import com.sun.net.httpserver.HttpServer;

import drawsfeed.DrawsFeed;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run as `mvn -q test -Dtest=StartApp`: the feed stand-in, the launcher, a tap on
 * its button, then the RoyalDC screen's table printed and its picture saved as target/royaldc.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		HttpServer feed = DrawsFeed.start("stubs/feed/draws.csv");
		try
		{
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.org.joomusiclive.app");
			MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
			main.findViewById(R.id.btnRoyalDC).performClick();
			Intent tapped = shadowOf(main).getNextStartedActivity();
			RoyalDCActivity screen = Robolectric.buildActivity(RoyalDCActivity.class, tapped).setup().get();
			TableLayout tl = AppTest.waitForRows(screen);
			for (int row = 0; row < tl.getChildCount(); row++)
			{
				System.out.println(AppTest.cells(tl, row));
			}
			View decor = screen.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(picture));
			FileOutputStream out = new FileOutputStream("target/royaldc.png");
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: target/royaldc.png");
		}
		finally
		{
			feed.stop(0);
		}
	}
}

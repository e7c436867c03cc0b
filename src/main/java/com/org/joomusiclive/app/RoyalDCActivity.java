/*
 * Shows draw results from a web feed as a table for a chosen date. onCreate starts a LongOperation
 * with an empty date, and the Display button starts another with the date picked in the dialog.
 * Each LongOperation downloads the body on a background thread and turns it through parseJSON into
 * RoyalDC objects stored in the shared rcList field. onPostExecute then runs on the UI thread and
 * fills tl through addRowAndColumn followed by addRows. The refresh, home and live TV buttons and
 * the back key each start an activity and finish this one.
 */
package com.org.joomusiclive.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoyalDCActivity extends Activity 
{
	
	/**
	 * Table that receives the header row and one row per draw; dateWiseDisplay empties it before
	 * each dated fetch.
	 */
	TableLayout tl=null;
    /**
     * Written by LongOperation.doInBackground on a worker thread and read by addRows on the UI
     * thread in onPostExecute; it stays null until a fetch reaches parseJSON.
     */
    ArrayList<RoyalDC> rcList=null;
    private Button btnShow;
    private EditText selectDate;
    private DatePickerDialog selectedDatePickerDialog;
    /**
     * Formats the picked day as a four-digit year, two-digit month and two-digit day joined by
     * hyphens; Locale.US keeps the digits ASCII for the query string.
     */
    private SimpleDateFormat dateFormatter;
	private AdView mAdView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.royaldc);
		
		// Requests a banner ad into the layout's AdView on every creation.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
	
		btnShow=(Button)findViewById(R.id.btn_display);
		tl=(TableLayout)findViewById(R.id.main_table);
		
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		
		selectDate = (EditText) findViewById(R.id.select_date);
    	// TYPE_NULL keeps the soft keyboard away, so the text only changes through the date picker
    	// set up in setDateTimeField.
    	selectDate.setInputType(InputType.TYPE_NULL);
    	selectDate.requestFocus();
    	

		
		//CHECK FOR INTERNET CONNECTIVITY AND DISPLAY DETAILS
		boolean success = checkInternetConnection();
	    if (success)
	    {	    	
	    	// The first load sends the date parameter empty; dateWiseDisplay later appends a
	    	// yyyy-MM-dd value to the same query.
	    	String serverURL = "http://www.draws-feed.example/androidjoomusic.php?type=RoyalDC&date=";
	    	new LongOperation().execute(serverURL);
	    	
	    }
	    else
	    {
	    	// Without a connection nothing is fetched, so the table stays empty until the user
	    	// retries.
	    	Toast.makeText(this, "Not conencted to internet", Toast.LENGTH_SHORT).show();
	    }
	    
	    btnShow.setOnClickListener(new View.OnClickListener() 
	    {			
			@Override
			public void onClick(View v) 
			{
				// Runs the connectivity check again and fetches for the picked date.
				dateWiseDisplay();
			}
		});
	    
	    ImageButton btnRefresh=(ImageButton)findViewById(R.id.btnRefresh);
	    btnRefresh.setOnClickListener(new View.OnClickListener() 
	    {
			
			@Override
			public void onClick(View v) 
			{
				// Starting a fresh copy and finishing this one reruns onCreate, which repeats the
				// undated fetch and rebuilds the date picker.
				Intent refresh=new Intent(RoyalDCActivity.this,RoyalDCActivity.class);//Intent is used to switch from one Activity to another.
		           startActivity(refresh);
		           finish();
			}
		});
	    
        ImageButton btnHome=(ImageButton)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				Intent home=new Intent(RoyalDCActivity.this,MainActivity.class);//Intent is used to switch from one Activity to another.
		           startActivity(home);
		           finish();
			}
		});
        
        ImageButton btnLiveTv=(ImageButton)findViewById(R.id.btnLiveTv);
        btnLiveTv.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				Intent liveTv=new Intent(RoyalDCActivity.this,LiveTVActivity.class);//Intent is used to switch from one Activity to another.
		           startActivity(liveTv);
		           finish();
			}
		});
        
        // Must run after selectDate is assigned, because it attaches the click listener to that
        // field and builds the dialog it opens.
        setDateTimeField();  
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.royal_dc, menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		 // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the about item is handled here; other items go to the default handling.
        if (id == R.id.about) 
        {
          aboutDisplay();	
          return true;
        }
        
		return super.onOptionsItemSelected(item);
	}
    
    @Override
    public void onBackPressed()
    {
      // Back opens MainActivity and finishes this activity instead of returning to whatever was
      // below it in the stack.
      Intent back=new Intent(RoyalDCActivity.this,MainActivity.class);//Intent is used to switch from one Activity to another.
      startActivity(back);
      finish();
    }
    
    public void aboutDisplay()
    {
    	// The OK listener is empty; pressing the button only dismisses the dialog, as AlertDialog
    	// buttons do by default.
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        
        // Setting Dialog Title
        alertDialog.setTitle("JOOMUSIC");
 
        // Setting Dialog Message
        alertDialog.setMessage("Welcome to JooMusic Application !!\n Joo Music Application is for getting Silver 3\n,Kalyaans and RoyalDC Draws information "
        			     + " \n Watch Movies using Live Tv Feature ");
        
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
 
            }
        });
 
        // Showing Alert Message
        alertDialog.show();
    }
    
    /**
     * Looks up the date field and applies the same keyboard-suppressing setup that onCreate
     * performs.
     */
    private void findViewsById() 
	{
		selectDate = (EditText) findViewById(R.id.select_date);
		selectDate.setInputType(InputType.TYPE_NULL);
		selectDate.requestFocus();
	}
    
    
    /**
     * Clears the table first, then fetches only when the field holds something other than "Select
     * Date"; with that text still in place the table is left empty and no request is made.
     */
    private void dateWiseDisplay()
    {
    	//CHECK THE INTERNET CONNECTIVITY AND DISPLAY WHILE USER CLICK BUTTON
	    boolean success = checkInternetConnection();
		    if (success)
		    {
		    	tl.removeAllViews();
		    	String date=selectDate.getText().toString();
		    	if(!date.equals("Select Date"))
		    	{
		    		// The date is appended as typed into the field, for example a yyyy-MM-dd
		    		// string written by the picker.
		    		String serverURL = "http://www.draws-feed.example/androidjoomusic.php?type=RoyalDC&date="+date;
		    	    new LongOperation().execute(serverURL);
		    	    selectDate.setText(date);
		    	}
		    }
		    else
		    {
		    	Toast.makeText(this, "Not conencted to internet", Toast.LENGTH_SHORT).show(); 
		    }
    }
    
    /**
     * The click listener and the dialog share selectedDatePickerDialog, so the dialog must exist
     * before the first click; it is created later in this method but before any click can arrive.
     */
    private void setDateTimeField() 
	{
		selectDate.setOnClickListener(new View.OnClickListener() 
		{
		public void onClick(View v) 
			{
				if(v==selectDate) 
				{
					selectedDatePickerDialog.show();
				}
			}
		});
		// The dialog opens on the day the activity was created, not on the last day picked.
		Calendar newCalendar = Calendar.getInstance();

		selectedDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() 
					{
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) 
									{
										Calendar newDate = Calendar.getInstance();
										// The picker's month is zero-based like Calendar's, so it
										// is passed straight through; the formatter then prints it
										// one-based, turning picker month 0 into "01".
										newDate.set(year, monthOfYear, dayOfMonth);
										selectDate.setText(dateFormatter.format(newDate.getTime()));
									}

							}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));

		}
    
    /**
     * Returns true when at least one network reports CONNECTED; a null ConnectivityManager or a
     * null network array gives false, and the loop keeps scanning after a match without changing
     * the result.
     */
    private boolean checkInternetConnection()
    {
		// get Connectivity Manager object to check connection
		boolean internet=false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		
		// Check connection
		if (connec != null)
		{
			NetworkInfo[] info = connec.getAllNetworkInfo();
			if (info != null) 
			{
				for (int i = 0; i < info.length; i++) 
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						internet=true;
					}
				}
			}
		}
		else 
		{
			internet=false;
		}
		return internet;
	}
    
    /**
     * Builds the header row with five labels; each column width is a fifth of the table width, so
     * a 500 px table gives w = 100, a 105 px time column, 100 px for the others and 25 px side
     * padding.
     */
    public void addRowAndColumn()
    {
    	//HEADING ROW
		TableRow tr_head = new TableRow(this);
		tr_head.setId(R.id.s1Id);
		tr_head.setBackgroundColor(Color.parseColor("#868686"));
		// tl.addView below passes its own TableLayout.LayoutParams, which replace these on the
		// row.
		tr_head.setLayoutParams(new ViewPager.LayoutParams());
		
		//TEXTVIEW OF TABLE 
		int tw=tl.getWidth();
        // Depends on tl having been laid out; before layout getWidth returns 0, which makes every
        // column width and padding 0.
        int w=tw/5;
        
		//1 COLUMN
		TextView label_time = new TextView(this);
		label_time.setId(R.id.t1Id);
		label_time.setText("Time");
		label_time.setTextColor(Color.DKGRAY);
		// The time column gets 5 px more than the other four.
		label_time.setWidth(w+5);
		label_time.setPadding(w/4,5,w/4, 5);
		tr_head.addView(label_time);//ADD TO ROW
		
		//2 COLUMN
		TextView label_first1 = new TextView(this);
		label_first1.setId(R.id.sv1Id);
		label_first1.setText("1");
		label_first1.setTextColor(Color.DKGRAY);
		label_first1.setWidth(w);
		label_first1.setPadding(w/4,5,w/4,5);
	    tr_head.addView(label_first1);//ADD TO ROW
		
	    //3 COLUMN
	    TextView label_second1 = new TextView(this);
		label_second1.setId(R.id.x1Id);
		label_second1.setText("2");
		label_second1.setTextColor(Color.DKGRAY);
		label_second1.setWidth(w);
		label_second1.setPadding(w/4,5,w/4,5);
	    tr_head.addView(label_second1);//ADD TO ROW
		
	    //4 COLUMN
	    TextView label_second2 = new TextView(this);
		label_second2.setId(R.id.v1Id);
		label_second2.setText("2");
		label_second2.setTextColor(Color.DKGRAY);
		label_second2.setWidth(w);
		label_second2.setPadding(w/4,5,w/4,5);
	    tr_head.addView(label_second2);//ADD TO ROW
		
	    //5 COLUMN
		TextView label_second3 = new TextView(this);
		label_second3.setId(R.id.x2Id);
		label_second3.setText("2");
		label_second3.setTextColor(Color.DKGRAY);
		label_second3.setWidth(w);
		label_second3.setPadding(w/4,5,w/4,5);
	    tr_head.addView(label_second3);//ADD TO ROW
		
		
		
		//ADD TABLE ROW TO TABLE LAYOUT
		tl.addView(tr_head, new TableLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Adds one row per RoyalDC in rcList order; a successful doInBackground has already set rcList
     * to a non-null list, and an empty list adds no rows, leaving only the header.
     */
    public void addRows()
	{
		int count=0;
    	for(RoyalDC rdc:rcList)
    	{	
    		     	     		
    		String time=rdc.getTime();
    		String first1=rdc.getFirst1();
    		String second1=rdc.getSecond1();
    		String second2=rdc.getSecond2();
    		String second3=rdc.getSecond3();
    		
    		 //TABLE ROW
             int tw=tl.getWidth();
             int w=tw/5;
             
    		TableRow tr=new TableRow(this);
    		
    		// Odd-indexed rows get a grey background while even ones keep the default, so rows 0,
    		// 2, 4 are plain and 1, 3 are grey.
    		if((count%2)!=0)
    		{
    			tr.setBackgroundColor(Color.parseColor("#9C9C9C"));
    		}
    		// Row ids run 100, 101, … in list order.
    		tr.setId(100 + count);
    		tr.setLayoutParams(new ViewPager.LayoutParams());
    		
    		//1 COLUMN
          	TextView labelTime = new TextView(this);
            labelTime.setId(200 + count);
            labelTime.setText(time);
            labelTime.setWidth(w+5);
            labelTime.setPadding(w/4,0,w/4,0);
            labelTime.setTextColor(Color.DKGRAY);
            tr.addView(labelTime);
            
            //2 COLUMN
    		TextView labelFirst = new TextView(this);
            labelFirst.setId(200+count);
            labelFirst.setText(first1);
            labelFirst.setTextColor(Color.DKGRAY);
            labelFirst.setWidth(w);
            labelFirst.setPadding(w/4,0,w/4,0);
            tr.addView(labelFirst);
            
            //3 COLUMN
            TextView labelSecond1 = new TextView(this);
            labelSecond1.setId(200+count);
            labelSecond1.setText(second1);
            labelSecond1.setTextColor(Color.DKGRAY);
            labelSecond1.setWidth(w);
            labelSecond1.setPadding(w/4,0,w/4,0);
            tr.addView(labelSecond1);
            
            //4 COLUMN
    		TextView labelSecond2 = new TextView(this);
            labelSecond2.setId(200+count);
            labelSecond2.setText(second2);
            labelSecond2.setTextColor(Color.DKGRAY);
            labelSecond2.setWidth(w);
            labelSecond2.setPadding(w/4,0,w/4,0);
            tr.addView(labelSecond2);
            
            //5 COLUMN
            TextView labelSecond3 = new TextView(this);
            labelSecond3.setId(200+count);
            labelSecond3.setText(second3);
            labelSecond3.setTextColor(Color.DKGRAY);
            labelSecond3.setWidth(w);
            labelSecond3.setPadding(w/4, 0, w/4, 0);
            tr.addView(labelSecond3);
            
            //ADD ROW TO TABLE LAYOUT
            tl.addView(tr, new TableLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT));
            
            count+=1; //INCREMENT THE COUNT      		
    	}
	}
    
    //PARSE THE JSON DATA 
    @SuppressLint("NewApi")
	public ArrayList<RoyalDC> parseJSON(String result)
	{    
    	ArrayList<RoyalDC> list=new ArrayList<RoyalDC>();
    	if(!result.isEmpty())
    	{
		    try
			{  
		         JSONArray jArray = new JSONArray (result);
		         for(int i = 0; i < jArray.length(); i ++)
		         {	
		               // Each element must be an object with an integer "id" and string "ctime",
		               // "first1", "second1", "second2" and "second3"; a missing key makes getInt
		               // or getString throw JSONException.
		               JSONObject json_data = jArray.getJSONObject(i);    
		               RoyalDC rdc=new RoyalDC ();
		               
		               
		               rdc.setId(json_data.getInt("id"));
		               // The feed's "ctime" value becomes the text of the Time column.
		               rdc.setTime(json_data.getString("ctime"));
		               rdc.setFirst1(json_data.getString("first1"));
		               rdc.setSecond1(json_data.getString("second1"));
		               rdc.setSecond2(json_data.getString("second2"));
		               rdc.setSecond3(json_data.getString("second3"));
		               list.add(rdc);  
		         }          
			}
		    catch(JSONException e)
		    {
		         Log.e("log_tag", "Error parsing data "+e.toString());
		    }
    	}			    	 			    	
    	else
    	{
    		// parseJSON is called from the background task, so the toast goes to the UI thread
    		runOnUiThread(new Runnable()
    		{
    			// The empty list is still returned, so onPostExecute draws the header row with no
    			// data rows beneath it.
    			public void run()
    			{
    				Toast.makeText(RoyalDCActivity.this ,"Don't have data !", Toast.LENGTH_SHORT).show();
    			}
    		});
    	}
	    return list; 
				
	}
    
    /**
     * RoyalDC holds one draw row as parsed from the feed.
     */
    public class RoyalDC 
	{
		/**
		 * Stored from the feed but not shown by addRows.
		 */
		int id;
		String time;
		String first1,second1,second2,second3;
		
		public String getTime() 
		{
			return time;
		}
		public void setTime(String time) 
		{
			this.time = time;
		}
		public String getFirst1() 
		{
			return first1;
		}
		public void setFirst1(String first1) 
		{
			this.first1 = first1;
		}
		public String getSecond1()
		{
			return second1;
		}
		public void setSecond1(String second1)
		{
			this.second1 = second1;
		}
		public String getSecond2() 
		{
			return second2;
		}
		public void setSecond2(String second2) 
		{
			this.second2 = second2;
		}
		public String getSecond3() 
		{
			return second3;
		}
		public void setSecond3(String second3) 
		{
			this.second3 = second3;
		}
		
		public int getId()
		{
			return id;
		}
		public void setId(int id)
		{
			this.id = id;
		}
	}
    
	/**
	 * Each execute needs a new instance, since an AsyncTask runs only once; onPreExecute shows the
	 * progress dialog, doInBackground fetches and parses, and then either onPostExecute builds the
	 * table or onCancelled reports the error.
	 */
	private class LongOperation extends AsyncTask <String, Void, Void> //CONNECT TO INTERNET AND PARSE THE RECEIVED DATA
	{
		
		/**
		 * Each task builds its own client, so no connection state is shared between fetches.
		 */
		private final HttpClient Client = new DefaultHttpClient();
		private String Content; 
		private String Error = null;
		/**
		 * Created when the task is constructed, which happens on the UI thread in onCreate or
		 * dateWiseDisplay.
		 */
		private ProgressDialog Dialog =new ProgressDialog (RoyalDCActivity.this);

		protected void onPreExecute()
	    {
			// NOTE: You can call UI Element here.
			Dialog.setMessage("Downloading source..");
			Dialog.show();
			 
	    }

	    // Call after onPreExecute method
	    protected Void doInBackground(String... urls)
	    {
	    	try 
	    	{	
	    		
				// Call long running operations here 
	    		HttpGet httpget = new HttpGet(urls[0]);			
	    		// BasicResponseHandler returns the body as a String and throws an
	    		// HttpResponseException, a ClientProtocolException, for status codes of 300 and
	    		// above.
	    		ResponseHandler<String> responseHandler = new BasicResponseHandler();	   		
	    		Content = Client.execute(httpget, responseHandler);				
	    		// Trimming makes a whitespace-only body count as empty in parseJSON.
	    		Content = Content.trim(); 
	    		// Parsing runs on the worker thread, and its result is handed to the UI thread
	    		// only through the rcList field.
	    		rcList = parseJSON(Content);
	    		
			} 
	    	catch (ClientProtocolException e) 
			{
				Error = e.getMessage();
				// cancel(true) makes the framework call onCancelled instead of onPostExecute after
				// this method returns.
				cancel(true);
			}
	    	catch (IOException e) 
			{
				Error = e.getMessage();
				cancel(true);
			}
	    	return null;
	    }

	    protected void onPostExecute(Void unused)
	    {	    
	    	Dialog.dismiss();	    		    		
	    	
	        if (Error != null) 
	        {    
	              
	        } 
	        else
	        {  
	        	// The header is added before the data rows so it sits at the top of the table.
	        	addRowAndColumn();
				addRows();	
	        }	      
	    }

	    // Called instead of onPostExecute when doInBackground cancelled the task on a failed fetch.
	    protected void onCancelled()
	    {
	    	// Shows the exception message saved by doInBackground after closing the progress
	    	// dialog.
	    	Dialog.dismiss();
	    	Toast.makeText(RoyalDCActivity.this, Error, Toast.LENGTH_SHORT).show();
	    }

	}
}

package com.selvefen.memozy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.selvefen.memozy.model.UserData;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * First-launch screen that offers either opening the account-creation screen or registering a user
 * built in code.
 */
public class FirstRunActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_run);
	}

	/**
	 * The public (View) signature is the form a layout onClick attribute needs to bind this
	 * handler.
	 */
	public void onCreateAccountClick(View v){
		Intent intent = new Intent(this, NewAccountActivity.class);
		startActivity(intent);
	}
	
	public void onAlreadyAccountClick(View v){
		final UserData user = new UserData("user@mail.example");
		user.setPassword("PASSWORD_PLACEHOLDER");
		user.setBirthday("01/01/1970");
		user.setFirst_name("Alex");
		user.setMiddle_name("");
		user.setLast_name("Doe");
		user.setFacebook_id("123456789");
		user.setGoogle_id("");
		sendRegisterUser(user);
	}
	
	/**
	 * Sends the user's fields as one JSON body on a new thread, keeping the network call off the
	 * main thread. Exceptions are only printed, and nothing is reported back to the caller. The
	 * thread ends once the post is done and its connection released.
	 */
	protected void sendRegisterUser(UserData user) {
		final UserData userData = user;
			Thread t = new Thread() {
			public void run() {
				String URL = "https://api.example/register-user";
				// Looper.loop at the end needs a Looper prepared on this same thread first.
				Looper.prepare(); //For Preparing Message Pool for the child Thread
				HttpClient client = new DefaultHttpClient();
				// Connection timeout in milliseconds: 5000 means 5 seconds.
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000); //Timeout Limit
				HttpResponse response;
				JSONObject json = new JSONObject();
				try {
					HttpPost post = new HttpPost(URL);
					json.put("user_id", userData.getUser_id());
					json.put("password", userData.getPassword());
					json.put("birthday", userData.getBirthday());
					json.put("first_name", userData.getFirst_name());
					json.put("middle_name", userData.getMiddle_name());
					json.put("last_name", userData.getLast_name());
					json.put("facebook_id", userData.getFacebook_id());
					json.put("google_id", userData.getGoogle_id());

					StringEntity se = new StringEntity( json.toString(), "UTF-8"); 
					se.setContentType(new BasicHeader("Content-Type", "application/json"));
					post.setEntity(se);
					response = client.execute(post);

					/*Checking response */
					if(response!=null){
						response.getEntity().getContent(); //Get the data in the entity
					}

				} catch(Exception e) {
					e.printStackTrace();
				}            
				client.getConnectionManager().shutdown();

				// Quit first, so the loop runs what is queued and then returns.
				Looper.myLooper().quitSafely();
				Looper.loop(); //Loop in the message queue
			}
		};

		t.start();        
	}
}

/*
 * Reads the three typed fields of the form when the connect button is pressed and hands a UserData
 * built from them to the inherited sendRegisterUser. It then starts UpdateAccountActivity with the
 * same values as extras, so the details screen can show them. Registration is started before the
 * details screen opens.
 */
package com.selvefen.memozy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvefen.memozy.model.UserData;

/**
 * Account form: registers the typed user, then shows the account details.
 */
public class NewAccountActivity extends FirstRunActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_account);

		findViewById(R.id.buttonConnect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String givenName = ((EditText)findViewById(R.id.editTextGivenName)).getText().toString();
				String familyName = ((EditText)findViewById(R.id.editTextFamilyName)).getText().toString();
				String email = ((EditText)findViewById(R.id.editTextEmail)).getText().toString();

				// The typed email becomes the user id; birthday, password and the Facebook and
				// Google ids are left null.
				UserData user = new UserData(email);
				user.setFirst_name(givenName);
				user.setLast_name(familyName);
				sendRegisterUser(user);

				Intent intent = new Intent(NewAccountActivity.this, UpdateAccountActivity.class);
				intent.putExtra("IsFacebookAccount", false);
				intent.putExtra("FirstName", givenName);
				intent.putExtra("LastName", familyName);
				intent.putExtra("Email", email);
				startActivity(intent);
			}
		});
	}
}

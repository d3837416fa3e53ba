/*
 * An activity that fills an account form from the launching intent's extras. First name, last name
 * and email go into three edit fields when it is created.
 */
package com.selvefen.memozy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class UpdateAccountActivity extends Activity {

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_update_account );

        //受け取り処理
        Bundle extras = getIntent().getExtras();

        // getExtras returns null when no extras were sent, so this needs the launcher to pass
        // some.
        Boolean inIsFacebookAccount = extras.getBoolean("IsFacebookAccount");
        String  inFirstName         = extras.getString("FirstName");
        String  inMiddleName        = extras.getString("MiddleName");
        String  inLastName          = extras.getString("LastName");
        String  inEmail             = extras.getString("Email");

        EditText textGivenName;
        EditText textFamilyName;
        EditText textEmail;

        textGivenName = (EditText)findViewById(R.id.editTextGivenName );
        // The given-name field takes FirstName and the family-name field takes LastName.
        textGivenName.setText( inFirstName );

        textFamilyName = (EditText)findViewById(R.id.editTextFamilyName );
        textFamilyName.setText( inLastName );

        textEmail = (EditText)findViewById(R.id.editTextEmail );
        textEmail.setText( inEmail );


    }




}

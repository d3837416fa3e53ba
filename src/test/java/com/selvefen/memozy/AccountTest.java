/*
 * Drives the account screens under Robolectric, starting from the board's register button. A local
 * RegisterUserServer is started on port 443 before each test and stopped after it, and it collects
 * the request bodies it receives. Each test opens the next screen by building the activity that
 * the previous one started, and finds buttons by their string resource. It then checks the single
 * JSON body the server got and the fields shown on the details screen. setUp resets static state
 * and sets the tutorial flag before the launcher starts, so each test begins from the same state.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvefen.memozy.utils.Settings;

import example.api.RegisterUserServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screens from the board's register button. The register-user service is the stand-in
 * in stubs/, on this machine: the test run maps api.example to it and trusts its certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created in setUp and stopped in tearDown, so each test uses its own server instance.
     */
    private RegisterUserServer service;
    private Activity board;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        Settings.setNewtutorial(true);
        // The keystore path and its password come from system properties set for the test run; 443
        // is the default HTTPS port.
        service = new RegisterUserServer(System.getProperty("stub.keystore"), System.getProperty("stub.storepass"), 443);
        service.start();
        board = AppTestSupport.startLauncher().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private Activity open(Activity from) throws Exception {
        // getNextStartedActivity hands back the pending started intent and removes it from the
        // queue, and build then creates and resumes that activity. If nothing was started, the
        // intent is null and this fails.
        return AppTestSupport.build(shadowOf(from).getNextStartedActivity()).get();
    }

    private Button button(Activity activity, int text) {
        // Matches the shown text against the string resource rather than a view id, so buttons are
        // found however they are laid out; a missing one fails with the expected text.
        for (Button button : AppTestSupport.findAll(activity.getWindow().getDecorView(), Button.class)) {
            if (activity.getString(text).equals(button.getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no button " + activity.getString(text));
    }

    private JSONObject received() throws Exception {
        // Polls for up to 200 × 50 ms, about ten seconds, because the post is made off the main
        // thread and can arrive after the click returns. Exactly one body is then required, so a
        // repeated post fails the test.
        for (int i = 0; i < 200 && service.getBodies().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, service.getBodies().size());
        return new JSONObject(service.getBodies().get(0));
    }

    @Test
    public void alreadyHaveAnAccountRegistersTheBuiltInUser() throws Exception {
        board.findViewById(R.id.buttonShowRegisterForm).performClick();
        Activity firstRun = open(board);
        button(firstRun, R.string.Login_button_signup).performClick();
        // Reading the started intent here also removes it from the queue, so the login click below
        // is checked on its own.
        assertEquals(NewAccountActivity.class.getName(), shadowOf(firstRun).getNextStartedActivity().getComponent().getClassName());

        // This login button sends a fixed built-in user, not typed fields; the expected values
        // below are that user's.
        button(firstRun, R.string.Login_button_login).performClick();
        JSONObject user = received();
        assertEquals("user@mail.example", user.getString("user_id"));
        assertEquals("Alex", user.getString("first_name"));
        assertEquals("Doe", user.getString("last_name"));
        assertEquals("01/01/1970", user.getString("birthday"));
        assertEquals("123456789", user.getString("facebook_id"));

        // the sending thread ends once the post is done
        for (int i = 0; i < 100 && registerThreadAlive(); i++) {
            Thread.sleep(50);
        }
        // After waiting up to 100 × 50 ms, no thread of a FirstRunActivity inner class may still
        // be alive.
        assertFalse(registerThreadAlive());
    }

    private static boolean registerThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Nested and anonymous classes of FirstRunActivity have names that begin with its name
            // plus $, so any live thread of such a class counts.
            if (thread.getClass().getName().startsWith(FirstRunActivity.class.getName() + "$") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theNewAccountFormRegistersItsUserAndShowsTheDetails() throws Exception {
        board.findViewById(R.id.buttonShowRegisterForm).performClick();
        Activity firstRun = open(board);
        button(firstRun, R.string.Login_button_signup).performClick();
        Activity form = open(firstRun);
        ((EditText) form.findViewById(R.id.editTextGivenName)).setText("Zo\u00eb");
        ((EditText) form.findViewById(R.id.editTextFamilyName)).setText("N\u00fa\u00f1ez");
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("kim@mail.example");
        // The names carry non-ASCII letters, so both the posted JSON and the extras must pass them
        // through unchanged.
        form.findViewById(R.id.buttonConnect).performClick();

        JSONObject user = received();
        assertEquals("kim@mail.example", user.getString("user_id"));
        assertEquals("Zo\u00eb", user.getString("first_name"));
        assertEquals("N\u00fa\u00f1ez", user.getString("last_name"));

        // The details screen is the activity the form started after its click, built from the
        // extras the form put on the intent.
        Activity details = open(form);
        assertEquals(UpdateAccountActivity.class, details.getClass());
        assertEquals("Zo\u00eb", AppTestSupport.text(details.getWindow().getDecorView(), R.id.editTextGivenName));
        assertEquals("N\u00fa\u00f1ez", AppTestSupport.text(details.getWindow().getDecorView(), R.id.editTextFamilyName));
        assertEquals("kim@mail.example", AppTestSupport.text(details.getWindow().getDecorView(), R.id.editTextEmail));
    }

    @Test
    public void accountDetailsShowTheExtrasGiven() {
        // Builds the details screen straight from an intent that has no IsFacebookAccount extra,
        // showing that the three text extras alone fill the fields.
        Intent intent = new Intent(board, UpdateAccountActivity.class)
                .putExtra("FirstName", "Ann").putExtra("LastName", "Roe").putExtra("Email", "ann@mail.example");
        View details = Robolectric.buildActivity(UpdateAccountActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Ann", AppTestSupport.text(details, R.id.editTextGivenName));
        assertEquals("Roe", AppTestSupport.text(details, R.id.editTextFamilyName));
        assertEquals("ann@mail.example", AppTestSupport.text(details, R.id.editTextEmail));
    }
}

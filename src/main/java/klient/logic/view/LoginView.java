/*
 * The first screen. It reads the three fields, hashes the password and asks the server for a
 * session, using the e-mail request when the company is empty and the company request otherwise.
 * On success it starts a new session in InfisData with the favourites saved for that login, then
 * opens the screen configured for after login. A connection failure and a SOAP fault show
 * different messages.
 */
package klient.logic.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.MessageDigest;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.Connector;
import klient.logic.connect.ErrorHandler;
import klient.logic.connect.GetNewSessionIdRequest;
import klient.logic.connect.GetSessionIdRequest;
import klient.logic.settings.DistributionSettings;

/**
 * The first screen: logs in with company, login and password, or with an e-mail and password
 * when the company is left empty.
 */
public class LoginView extends Activity {

	private EditText company, login, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);

		company = (EditText) findViewById(R.id.loginCompany);
		login = (EditText) findViewById(R.id.loginUser);
		password = (EditText) findViewById(R.id.loginPassword);

		findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logIn();
			}
		});
	}

	private void logIn() {
		final String userLogin = login.getText().toString().trim();
		String companyName = company.getText().toString().trim();
		String passwordHash = md5(password.getText().toString());

		// The login is trimmed but the password length counts every character as typed. With an
		// empty company, a login without "@" is rejected with the empty-fields message before any
		// request is made.
		if (userLogin.length() == 0 || password.length() == 0 || (companyName.length() == 0 && !userLogin.contains("@"))) {
			new ErrorHandler(this, getString(R.string.login_empty)).sendEmptyMessage(0);
			return;
		}

		// The company field alone chooses the request: empty means the login is treated as an
		// e-mail.
		Connector<String> request = (companyName.length() == 0)
				? new GetNewSessionIdRequest(userLogin, passwordHash)
				: new GetSessionIdRequest(companyName, userLogin, passwordHash);

		new ConnectExecutor<String>(request, null, new ConnectAction<String>() {
			public void onSucces(String sessionId) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginView.this);
				// Favourites are kept in the default shared preferences under the key login +
				// "_FAVORITES"; when nothing is saved, "" is passed.
				InfisData.newSession(sessionId, userLogin, prefs.getString(userLogin + "_FAVORITES", ""));
				startActivity(new Intent(LoginView.this, DistributionSettings.LOGIN_INTENT));
			}

			public void onFailure(Exception e) {
				new ErrorHandler(LoginView.this, getString(R.string.connection_error)).sendEmptyMessage(0);
			}

			// A SOAP fault means the server answered and refused, so it shows the login error
			// rather than the connection error.
			public void onSoapFault(Exception e) {
				new ErrorHandler(LoginView.this, getString(R.string.login_error)).sendEmptyMessage(0);
			}
		}, this).run();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger(1, …) reads the digest as a positive number, and %032x pads it to 32
			// lowercase hex digits, so a digest starting with byte 0x0a gives "0a…" instead of
			// losing the leading zero.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this is not expected; the checked
			// exceptions are turned into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}

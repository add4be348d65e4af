// Stand-in for China Mobile's one-click login page com.cmic.sso.sdk.activity.LoginAuthActivity
// (the operator SDK is not served and needs the operator's network). A plain activity.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}

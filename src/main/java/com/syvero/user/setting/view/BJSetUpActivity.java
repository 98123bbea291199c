/*
 * Adds nothing to SetUpActivity; all of its behavior is inherited.
 */
package com.syvero.user.setting.view;

public class BJSetUpActivity extends SetUpActivity {

}

/*
 * Inflates the password form, submits with a null code so LoginModel sends the password, and asks
 * the host to go back to the SMS-code way. There is no presenter: every action goes through the
 * host, which must be a LoginActivity.
 */
package com.syvero.user.login.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * Sign-in by password: mobile, password, the forgotten-password link and the link back to the
 * sign-in by SMS code. setForgetPasswordColor lets the edition restyle the links once they exist.
 */
public class LoginByPasswordFragment extends Fragment {

    /**
     * Protected, so an edition subclass can restyle these links in setForgetPasswordColor.
     */
    protected TextView tvForgetPassword;
    protected TextView tvMessageLogin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_password, container, false);
        final EditText etMobile = (EditText) view.findViewById(R.id.et_mobile);
        final EditText etPassword = (EditText) view.findViewById(R.id.et_password);
        tvForgetPassword = (TextView) view.findViewById(R.id.tv_forget_password);
        tvMessageLogin = (TextView) view.findViewById(R.id.tv_message_login);
        // Passing null as the code is what makes the request carry the password key.
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).signIn(etMobile.getText().toString(), null, etPassword.getText().toString());
            }
        });
        tvMessageLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).switchLoginWay(false);
            }
        });
        // Runs after both link fields are assigned, so an override finds them non-null.
        setForgetPasswordColor();
        return view;
    }

    protected void setForgetPasswordColor() {
    }
}

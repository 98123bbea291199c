/*
 * Inflates the code form, keeps the two restylable links in fields and wires every tap. Send code
 * and both agreements go to the presenter; sign-in and the way switch go to the host. The host
 * must be a LoginActivity, or the casts in the listeners fail.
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
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.login.presenter.BJLoginByCodePresenter;
import com.syvero.user.login.presenter.LoginByCodePresenter;

/**
 * Sign-in by SMS code: mobile, code (sent on request), the agreement links and the link to the
 * sign-in by password. setLoginWayColor lets the edition restyle the links once they exist.
 */
public class LoginByCodeFragment extends Fragment implements IBaseView {

    /**
     * Protected, so an edition subclass can restyle these links in setLoginWayColor.
     */
    protected TextView tvAgreementProtocol;
    protected TextView tvLoginWay;
    protected LoginByCodePresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView, so the listeners always find a presenter. It
        // is a BJLoginByCodePresenter whatever the fragment subclass is.
        mPresenter = new BJLoginByCodePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_code, container, false);
        // final so the anonymous listeners can read the text at tap time rather than at inflation.
        final EditText etMobile = (EditText) view.findViewById(R.id.et_mobile);
        final EditText etCode = (EditText) view.findViewById(R.id.et_code);
        tvAgreementProtocol = (TextView) view.findViewById(R.id.tv_agreement_protocol);
        tvLoginWay = (TextView) view.findViewById(R.id.tv_login_way);
        view.findViewById(R.id.tv_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile is sent as typed; no format check happens here.
                mPresenter.sendCode(etMobile.getText().toString());
            }
        });
        // The code is passed as typed and is never null, so LoginModel signs in by code here even
        // when the field is empty.
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).signIn(etMobile.getText().toString(), etCode.getText().toString(), null);
            }
        });
        view.findViewById(R.id.tv_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_user_protocol opens the shared user agreement, while tvAgreementProtocol
                // opens the edition's own page through openAgreement.
                mPresenter.openUserProtocol();
            }
        });
        tvAgreementProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAgreement();
            }
        });
        tvLoginWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).switchLoginWay(true);
            }
        });
        // Runs last, after both fields are assigned and their listeners set, so an override finds
        // them non-null.
        setLoginWayColor();
        return view;
    }

    /**
     * Empty here; editions override it.
     */
    protected void setLoginWayColor() {
    }
}

/*
 * Chooses its kind from the code: 101 and 102 sign in, 2101, 2108 and 2109 pay, any other code
 * binds. The click reports through ultimateImpl's onLoginResult, onPayResult or onBindResult, with
 * a bind failing when no user is set, and then finishes the host activity.
 */
package com.cysaren.ultimatesdk.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cysaren.ultimatesdk.aggregate.ultimateImpl;
import com.cysaren.ultimatesdk.bean.UserInfo;
import com.cysaren.ultimateutils.FragmentCreatro;
import com.cysaren.ultimateutils.ResUtils;

import java.util.UUID;

/**
 * Stand-in for the SDK's sign-in, bind and Google Pay screens, whose services are not rebuilt
 * here. It names its screen and has one button: a login screen signs in a guest user, a bind
 * screen marks the account (or, for BindEmail, the email) bound, a pay screen answers unpaid.
 * Then the dialog closes.
 */
public class StandInScreen extends BaseFragment {
    private static final String TAG = "StandInScreen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int code = getArguments().getInt(FragmentCreatro.KEY_CODE);
        final String kind = code == 101 || code == 102 ? "Sign in"
                : code == 2101 || code == 2108 || code == 2109 ? "Pay" : "Bind";
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "layout_stand_in_screen"), container, false);
        ((TextView) view.findViewById(ResUtils.getViewId(getActivity(), "tv_stand_in_screen")))
                .setText("Stand-in screen " + code);
        Button button = view.findViewById(ResUtils.getViewId(getActivity(), "btn_stand_in_screen"));
        button.setText(kind);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ultimateImpl sdk = ultimateImpl.getInstance();
                if (kind.equals("Sign in")) {
                    sdk.onLoginResult(ultimateImpl.CODE_SUCCESS, guest());
                } else if (kind.equals("Pay")) {
                    Log.d(TAG, "order " + sdk.order + ": unpaid");
                    sdk.onPayResult(ultimateImpl.CODE_FAIL);
                } else if (sdk.userInfo == null) {
                    sdk.onBindResult(ultimateImpl.CODE_FAIL);
                } else {
                    if (code == 2107) {
                        sdk.userInfo.is_email_bound = true;
                    } else {
                        sdk.userInfo.is_account_bound = true;
                    }
                    sdk.onBindResult(ultimateImpl.CODE_SUCCESS);
                }
                getActivity().finish();
            }
        });
        return view;
    }

    /** A guest user, its uid kept on the device, with nothing bound. */
    private UserInfo guest() {
        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        if (!prefs.contains("guest_uid")) {
            prefs.edit().putString("guest_uid", "guest-" + UUID.randomUUID()).apply();
        }
        UserInfo user = new UserInfo();
        user.cp_uid = prefs.getString("guest_uid", "");
        return user;
    }
}
